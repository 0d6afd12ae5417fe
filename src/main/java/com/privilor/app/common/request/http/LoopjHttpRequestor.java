/*
 * Sends requests through one static loopj AsyncHttpClient shared by every instance, choosing POST
 * or GET from the parameter. It relays loopj's start, success, failure and finish events to the
 * caller's IBaseResponseCallback. Both helpers build the same adapter handler, and only the HTTP
 * method differs. Results arrive asynchronously through the callback, not as a return value.
 */
package com.privilor.app.common.request.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.privilor.app.common.request.IRequestor;
import com.privilor.app.common.request.callback.IBaseResponseCallback;

import java.io.Serializable;

import org.apache.http.Header;

public class LoopjHttpRequestor implements IRequestor {
	
	private static AsyncHttpClient client = new AsyncHttpClient();
	

	@Override
	public void request(Context mContext, String address, Serializable param, 
			final IBaseResponseCallback responseCallback) {
		// Non-null RequestParams are sent as a POST body, so the second branch only runs for null,
		// which becomes a GET without parameters. Any other Serializable type matches neither
		// branch, so nothing is sent and no callback method is ever invoked.
		if(param!= null && param instanceof RequestParams){
			post(mContext, address, (RequestParams)param, responseCallback);
		}else if(param == null || param instanceof RequestParams){
			get(mContext, address, (RequestParams)param, responseCallback);
		}

	}

	/**
	 * 
	 * @param address
	 * @param params
	 * @param responseCallback
	 */
	private void post(Context mContext, String address, RequestParams params,
			final IBaseResponseCallback responseCallback) {
		client.post(address, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				// called before request is started
				responseCallback.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Only the body is forwarded; the status code and headers of a success are
				// dropped.
				responseCallback.onSuccess(responseBody);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// loopj's argument order (status, headers, body, error) is rearranged into the
				// callback's order (status, error, headers, body).
				responseCallback.onFailure(statusCode, error, headers, responseBody);
			}

			@Override
			public void onFinish() {
				// called when response completed
				responseCallback.onFinish();
			}
		});
	}
	
	/**
	 * 
	 * @param address
	 * @param params
	 * @param responseCallback
	 */
	private void get(Context mContext, String address, RequestParams params,
			final IBaseResponseCallback responseCallback) {
		// Same relay as post; for a GET, loopj sends the params on the URL query string.
		client.get(address, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				// called before request is started
				responseCallback.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				responseCallback.onSuccess(responseBody);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				responseCallback.onFailure(statusCode, error, headers, responseBody);
			}

			@Override
			public void onFinish() {
				// called when response completed
				responseCallback.onFinish();
			}
		});
	}
}
