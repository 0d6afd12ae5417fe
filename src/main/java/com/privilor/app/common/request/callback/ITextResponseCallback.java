/*
 * Adapts the byte-array callbacks of IBaseResponseCallback into String callbacks: subclasses
 * implement only the String versions, and the two overrides below decode the body as UTF-8 before
 * passing it on.
 */
package com.privilor.app.common.request.callback;

import java.nio.charset.StandardCharsets;

import org.apache.http.Header;

/**
 * 以字符串(UTF-8)形式返回响应内容
 */
public abstract class ITextResponseCallback extends IBaseResponseCallback {

	abstract public void onSuccess(String responseString);

	abstract public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString);

	@Override
	public void onSuccess(byte[] responseBody) {
		onSuccess(toText(responseBody));
	}

	@Override
	public void onFailure(int statusCode, Throwable error, Header[] headers, byte[] responseBody) {
		onFailure(statusCode, error, headers, toText(responseBody));
	}

	/**
	 * A null body is passed on as null, not as an empty string, so String handlers must check for
	 * null.
	 */
	private static String toText(byte[] responseBody) {
		return responseBody == null ? null : new String(responseBody, StandardCharsets.UTF_8);
	}

}
