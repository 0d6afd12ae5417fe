/*
 * Builds and shows a loading dialog. The dialog_surveys layout supplies a message TextView and an
 * image, and the image runs the animation resource while the dialog is up. The caller receives the
 * dialog already shown and must dismiss it; cancelable controls whether the back key can close it.
 */
package com.privilor.app.usage;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privilor.app.R;

public class DialogManager {

	public static Dialog showLoadingDialog(Context mContext, String msg, boolean cancelable) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_surveys, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
	    TextView tv_msg=(TextView) v.findViewById(R.id.tv_msg);
	    tv_msg.setText(msg);
		// 加载动画
	    ImageView loadingImage = (ImageView) v.findViewById(R.id.img);// 得到加载view
		Animation loadingAnimation = AnimationUtils.loadAnimation(mContext, R.anim.animation);
		loadingImage.startAnimation(loadingAnimation);
		// 使用自定义样式创建Dialog
		Dialog dialog = new Dialog(mContext, R.style.FullHeightDialog);
		dialog.setCancelable(cancelable);
		dialog.show();
		// The content is set after show, filling the width and wrapping the height.
		dialog.setContentView(layout, new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.FILL_PARENT,
		LinearLayout.LayoutParams.WRAP_CONTENT));
		return dialog;
	}
}
