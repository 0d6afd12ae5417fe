/*
 * Static entry point for network requests that forwards every call to one shared IRequestor. The
 * requestor starts as a LoopjHttpRequestor made by RequestorFactory, and setRequestor replaces it
 * for all later calls from any screen.
 */
package com.privilor.app.usage;

import android.content.Context;

import com.privilor.app.common.request.IRequestor;
import com.privilor.app.common.request.RequestorFactory;
import com.privilor.app.common.request.callback.IBaseResponseCallback;
import com.privilor.app.common.request.http.LoopjHttpRequestor;

import java.io.Serializable;

public class RequestClient {
	
	private static IRequestor requestor=makeARequestor(LoopjHttpRequestor.class);
	
	
	/**
	 * 发送请求
	 * @param context
	 * @param url
	 * @param params
	 * @param responseCallback
	 */
	public static void request(Context context, 
			String url,Serializable params,IBaseResponseCallback responseCallback){
		requestor.request(context, url, params, responseCallback);
	}
	
	/**
	 * 设置请求者
	 * @param requestor2Set
	 */
	public static void setRequestor(Class<? extends IRequestor> requestor2Set){
		requestor=makeARequestor(requestor2Set);
	}
	
	private static IRequestor makeARequestor(Class<? extends IRequestor> requestor2Set){
		IRequestor requestor=null;
		try {
			// Either reflective exception is printed and swallowed, and null is returned, so null
			// becomes the requestor that request calls.
			requestor = RequestorFactory.getRequestor(requestor2Set);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		return requestor;
	}

}
