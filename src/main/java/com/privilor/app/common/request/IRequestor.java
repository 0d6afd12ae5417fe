/*
 * Contract for sending one request to an address with an optional parameter, reporting its
 * progress and outcome through an IBaseResponseCallback.
 */
package com.privilor.app.common.request;

import android.content.Context;

import com.privilor.app.common.request.callback.IBaseResponseCallback;

import java.io.Serializable;

public interface IRequestor {

	public void request(Context mContext,String address,Serializable param,IBaseResponseCallback responseCallback);
	
}
