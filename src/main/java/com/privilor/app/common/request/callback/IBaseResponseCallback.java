/*
 * Receives the outcome of a request: onStart first, then either onSuccess with the body or
 * onFailure, then onFinish.
 */
package com.privilor.app.common.request.callback;

import org.apache.http.Header;

public abstract class IBaseResponseCallback {

	abstract public void onStart();

	abstract public void onSuccess( byte[] responseBody);

	abstract public void onFailure( int statusCode,  Throwable error, Header[] headers,byte[] responseBody);

	abstract public void onFinish();

}
