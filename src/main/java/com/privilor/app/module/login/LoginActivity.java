/*
 * Sign-in screen. Either button calls login with its user type, and login checks that both fields
 * are filled before sending one request through RequestClient. The anonymous callback shows a
 * loading dialog while the request runs and turns a good answer into static login state on
 * MyApplication. It then calls openHome, which picks the next screen from a per-account flag in
 * the default SharedPreferences and finishes this screen. Any failure or refused login keeps this
 * screen open and shows a toast.
 */
package com.privilor.app.module.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.privilor.app.MyApplication;
import com.privilor.app.R;
import com.privilor.app.common.HttpAddressStatic;
import com.privilor.app.common.preference.SharedPreferenceGenerator;
import com.privilor.app.common.request.callback.ITextResponseCallback;
import com.privilor.app.module.BaseObj;
import com.privilor.app.module.main.EditUserInformationActivity;
import com.privilor.app.module.main.MainActivity;
import com.privilor.app.usage.AppManager;
import com.privilor.app.usage.CheckUtil;
import com.privilor.app.usage.DialogManager;
import com.privilor.app.usage.RequestClient;
import com.privilor.app.usage.ToastUser;

import org.apache.http.Header;

/**
 * 登录:学生(userType 1)或企业(userType 2)
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	private EditText et_username;
	private EditText et_userpwd;
	private Button btn_login_xs;
	private Button btn_login_qy;

	/**
	 * Set in the callback's onStart and dismissed in onFinish, so only one login dialog is tracked
	 * at a time.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		AppManager.getInstance().addActivity(this);
		initView();
		setListener();
	}

	private void initView() {
		et_username = (EditText) findViewById(R.id.et_username);
		et_userpwd = (EditText) findViewById(R.id.et_userpwd);
		btn_login_xs = (Button) findViewById(R.id.btn_login_xs);
		btn_login_qy = (Button) findViewById(R.id.btn_login_qy);
	}

	private void setListener() {
		btn_login_xs.setOnClickListener(this);
		btn_login_qy.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Button ids map to the userType sent to the backend: 1 for btn_login_xs, 2 for
		// btn_login_qy; other views do nothing.
		switch (v.getId()) {
		case R.id.btn_login_xs:
			login(1);
			break;
		case R.id.btn_login_qy:
			login(2);
			break;
		default:
			break;
		}
	}

	/**
	 * Empty checks run first and return early, so a missing field never starts a request or shows
	 * the loading dialog.
	 */
	private void login(final int userType) {
		final String loginName = et_username.getText().toString();
		String password = et_userpwd.getText().toString();
		if (CheckUtil.isEmpty(loginName)) {
			ToastUser.showToastShort(this, "请输入账号");
			return;
		}
		if (CheckUtil.isEmpty(password)) {
			ToastUser.showToastShort(this, "请输入密码");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("loginName", loginName);
		params.put("password", password);
		// Sent as a string, so user type 2 goes out as "2".
		params.put("userType", userType + "");
		RequestClient.request(this, HttpAddressStatic.LOGIN, params, new ITextResponseCallback() {

			@Override
			public void onSuccess(String responseString) {
				// A body that CheckUtil rejects is reported as a data error before JSON parsing is
				// tried.
				if (CheckUtil.isResStrError(responseString)) {
					ToastUser.showToastLong(LoginActivity.this, "数据异常");
				} else {
					BaseObj baseObj = JSON.parseObject(responseString, BaseObj.class);
					if (baseObj.isSuccess()) {
						// These static fields are written only after the backend reports success,
						// so a refused login leaves any earlier session values unchanged.
						MyApplication.loginName = loginName;
						MyApplication.userType = userType;
						// The preference key joins type and account, so "20230001" signing in as a
						// student uses "1_20230001", and the same name signing in as an enterprise
						// has a separate flag.
						openHome(userType + "_" + loginName);
					} else {
						ToastUser.showToastLong(LoginActivity.this, baseObj.getPromptinfo());
					}
				}
			}

			@Override
			public void onStart() {
				// Runs before the request is sent, which lets onFinish dismiss the dialog for both
				// success and failure.
				dialog = DialogManager.showLoadingDialog(LoginActivity.this, "正在登录...", false);
			}

			@Override
			public void onFinish() {
				// Checks for null and visibility because onFinish can run when no dialog was
				// created or the dialog has already closed.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
				// Every transport failure gets the same network toast; the status code and body
				// are not inspected.
				ToastUser.showToastLong(LoginActivity.this, "网络不给力");
			}
		});
	}

	/**
	 * 账号在本机首次登录时先完善信息,之后直接进入问卷列表
	 */
	private void openHome(String account) {
		SharedPreferences preferences = SharedPreferenceGenerator.getDefaultSharedPreferences(this);
		// Defaults to false, so an account with no stored key counts as a first login on this
		// device.
		if (preferences.getBoolean(account, false)) {
			startActivity(new Intent(this, MainActivity.class));
		} else {
			// The flag is written as soon as the profile page is opened, not when it is saved, so
			// the next login of this account goes straight to MainActivity even if the profile
			// page was left by back; commit writes synchronously before the screen changes.
			preferences.edit().putBoolean(account, true).commit();
			Intent intent = new Intent(this, EditUserInformationActivity.class);
			intent.putExtra("login", true);
			startActivity(intent);
		}
		// Finishing removes the login screen from the back stack for both branches.
		finish();
	}

}
