/*
 * Shows toasts through one shared Toast built once with the item_toast_bg layout, so each new
 * message rewrites its tv_toast text and duration instead of creating another toast. Every show
 * method does nothing for a null context, and cancel hides the shared toast only if one exists.
 */
package com.privilor.app.usage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.privilor.app.R;

public class ToastUser {
	public static Toast toast=null;
	public static void showToastShort(Context context, String infoString){
		if(context!=null){
			showToastText(context, infoString, Toast.LENGTH_SHORT);
		}
	}
	public static void showToastShort(Context context, int infoStringResId){
		if(context!=null){
			showToastText(context, context.getString(infoStringResId), Toast.LENGTH_SHORT);
		}
	}
	public static void showToastLong(Context context, String infoString){
		if(context!=null){
			showToastText(context, infoString, Toast.LENGTH_LONG);
		}
	}
	public static void showToastLong(Context context, int infoStringResId){
		if(context!=null){
			showToastText(context, context.getString(infoStringResId), Toast.LENGTH_LONG);
		}
	}
	
	public static void cancel(){
		if(toast!=null){
			toast.cancel();
		}
	}
	
	
	private static void setToast(Toast toast2Set){
			toast=toast2Set;
			
	}
	
	private static Toast getToast(Context context){
		if(toast==null){
			toast=new Toast(context.getApplicationContext());
			LayoutInflater inflater= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v=inflater.inflate(R.layout.item_toast_bg, null);
			toast.setView(v);
			setToast(toast);
		}
		// The duration is reset to short on every fetch, and showToastText then overrides it with
		// the caller's value.
		toast.setDuration(Toast.LENGTH_SHORT);
		return toast;
	}
	
	private static void showToastText(Context context,String infoStr,int duration){
		toast=getToast(context);
		// item_toast_bg must contain a TextView with the id tv_toast, because the message is set
		// on that view.
		TextView textView=(TextView) toast.getView().findViewById(R.id.tv_toast);
		textView.setText(infoStr);
		toast.setDuration(duration);
		toast.show();
	}

}
