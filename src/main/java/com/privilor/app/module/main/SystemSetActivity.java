/*
 * Settings screen with three actions, all routed through the single onClick switch on view id. The
 * back image closes it. The help button opens GuideActivity with the boolean extra is_system set
 * to true. The exit button hands this activity to AppManager.AppExit and then starts
 * LoginActivity. onCreate registers the activity with the shared AppManager before wiring the
 * views.
 */
package com.privilor.app.module.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.privilor.app.R;
import com.privilor.app.module.login.LoginActivity;
import com.privilor.app.module.welcome.GuideActivity;
import com.privilor.app.usage.AppManager;

public class SystemSetActivity extends Activity implements View.OnClickListener {

	private Button btn_help;
	private Button btn_exit;

	private ImageView img_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system);
		// Registered with the same shared AppManager instance whose AppExit the exit button calls.
		AppManager.getInstance().addActivity(this);
		initView();
	}

	private void initView() {
		btn_help=(Button) findViewById(R.id.btn_help);
		btn_exit=(Button) findViewById(R.id.btn_exit);
		img_back=(ImageView) findViewById(R.id.img_back);

		btn_help.setOnClickListener(this);
		btn_exit.setOnClickListener(this);
		img_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_help:
			Intent intent=new Intent(SystemSetActivity.this, GuideActivity.class);
			intent.putExtra("is_system", true);
			startActivity(intent);
			break;
		case R.id.btn_exit:
			AppManager appManager =  AppManager.getInstance();
			// AppExit runs first, and LoginActivity is then started with this same activity as the
			// context.
			appManager.AppExit(SystemSetActivity.this);
			startActivity(new Intent(SystemSetActivity.this, LoginActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
