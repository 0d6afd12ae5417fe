/*
 * Profile screen that shows the logged-in account's id, name and points, fetched from the server.
 * Both requests send MyApplication.loginName and pick their URL from MyApplication.userType: 1
 * uses the GETWDJF and GETXSWSXX addresses, and any other value uses GETQYWDJF and GETQYWSXX.
 * Replies arrive through RequestClient callbacks, are screened by CheckUtil.isResStrError, parsed
 * with fastjson and written into the TextViews. getData also stores the parsed profile in a static
 * MyApplication field.
 */
package com.privilor.app.module.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.privilor.app.MyApplication;
import com.privilor.app.R;
import com.privilor.app.common.HttpAddressStatic;
import com.privilor.app.common.request.callback.ITextResponseCallback;
import com.privilor.app.module.bean.UserBeanQyObj;
import com.privilor.app.module.bean.UserBenaObj;
import com.privilor.app.module.bean.UserJfbean;
import com.privilor.app.usage.AppManager;
import com.privilor.app.usage.CheckUtil;
import com.privilor.app.usage.RequestClient;
import com.privilor.app.usage.ToastUser;

import org.apache.http.Header;

public class UserActivity extends Activity implements View.OnClickListener {

	private ImageView img_back;

	private TextView tv_xh;
	private TextView tv_xm;
	private TextView tv_title;
	private TextView tv_xh_title;
	private TextView tv_xm_title;
	private TextView tv_integral;

	private Button btn_edit;
	private Button btn_integral;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
		AppManager.getInstance().addActivity(this);
		initView();
		setListener();
		getJf();
	}

	private void initView() {
		img_back=(ImageView) findViewById(R.id.img_back);
		tv_xh=(TextView) findViewById(R.id.tv_xh);
		tv_xm=(TextView) findViewById(R.id.tv_xm);
		tv_integral=(TextView) findViewById(R.id.tv_integral);

		btn_edit=(Button) findViewById(R.id.btn_edit);
		btn_integral=(Button) findViewById(R.id.btn_integral);

		tv_xh_title=(TextView) findViewById(R.id.tv_xh_title);
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_xm_title=(TextView) findViewById(R.id.tv_xm_title);

		// Only userType 2 retitles the labels, so a value other than 1 or 2 would fetch the second
		// set of URLs but keep the layout's default titles.
		if(MyApplication.userType==2){
			tv_title.setText("企业信息");
			tv_xh_title.setText("企业账号:");
			tv_xm_title.setText("企业名称:");
		}
	}

	private void setListener() {
		img_back.setOnClickListener(this);
		btn_edit.setOnClickListener(this);
		btn_integral.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_edit:
			startActivity(new Intent(UserActivity.this, EditUserInformationActivity.class));
			break;
		case R.id.btn_integral:
			startActivity(new Intent(UserActivity.this, IntegralActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 获取用户积分
	 */
	private void getJf() {
		RequestParams params = new RequestParams();
		String url="";
		params.put("loginName",MyApplication.loginName);
		if(MyApplication.userType==1){
			url=HttpAddressStatic.GETWDJF;
		}else{
			url=HttpAddressStatic.GETQYWDJF;
		}
		// The callback runs later, and onStart, onFinish and onFailure do nothing, so a failed
		// request leaves tv_integral unchanged and shows no message.
		RequestClient.request(UserActivity.this, url, params, new ITextResponseCallback() {
			@Override
			public void onSuccess(String responseString) {
				if(CheckUtil.isResStrError(responseString)){
					ToastUser.showToastLong(UserActivity.this, "数据异常");
				}else{
					// UserJfbean parses both the envelope, which supplies isSuccess and
					// getPromptinfo, and the inner data object that holds Wdjf.
					UserJfbean beanJf = JSON.parseObject(responseString, UserJfbean.class);
					if (beanJf.isSuccess()) {
						UserJfbean bean=beanJf.getData();
						tv_integral.setText(bean.getWdjf());
					}else{
						ToastUser.showToastLong(UserActivity.this, beanJf.getPromptinfo());
					}
				}
			}
			@Override
			public void onStart() {
			}
			@Override
			public void onFinish() {
			}
			@Override
			public void onFailure(int statusCode, Throwable throwable,
								  Header[] headers, String responseString) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return to this screen, for example when
		// EditUserInformationActivity or IntegralActivity finishes, so the shown id, name and
		// points are refreshed each time.
		getData();
		getJf();
	}

	private void getData() {
		RequestParams params = new RequestParams();
		String url="";
		params.put("loginName",MyApplication.loginName);
		if(MyApplication.userType==1){
			url=HttpAddressStatic.GETXSWSXX;
		}else{
			url=HttpAddressStatic.GETQYWSXX;
		}
		RequestClient.request(UserActivity.this, url, params, new ITextResponseCallback() {
			@Override
			public void onSuccess(String responseString) {
				// A blank reply, the text "null", or a reply not wrapped in braces is rejected
				// before parsing, so fastjson only sees text shaped like a JSON object.
				if(CheckUtil.isResStrError(responseString)){
					ToastUser.showToastLong(UserActivity.this, "数据异常");
				}else if(MyApplication.userType==1){
					UserBenaObj bean = JSON.parseObject(responseString, UserBenaObj.class);
					if (bean != null) {
						if (bean.isSuccess()) {
							// The envelope's getData holds the profile, and its Txsjbxx part
							// supplies the values shown in tv_xh and tv_xm.
							UserBenaObj b=bean.getData();
							MyApplication.userBenaObj=b;

							tv_xh.setText(b.getTxsjbxx().getXh());
							tv_xm.setText(b.getTxsjbxx().getXm());
						}else{
							ToastUser.showToastLong(UserActivity.this, bean.getPromptinfo());
						}
					}else{
						ToastUser.showToastLong(UserActivity.this, "没有查询到该用户数据");
					}
				}else{
					UserBeanQyObj bean = JSON.parseObject(responseString, UserBeanQyObj.class);
					if (bean != null) {
						if (bean.isSuccess()) {
							UserBeanQyObj b=bean.getData();

							// The account field shows the login name that was sent in the request
							// rather than a value from the reply; only Qymc comes from the parsed
							// data.
							tv_xh.setText(MyApplication.loginName);
							tv_xm.setText(b.getQymc());

							MyApplication.userBeanQyObj=b;
						}else{
							ToastUser.showToastLong(UserActivity.this, bean.getPromptinfo());
						}
					}else{
						ToastUser.showToastLong(UserActivity.this, "没有查询到该用户数据");
					}
				}
			}
			@Override
			public void onStart() {
			}
			@Override
			public void onFinish() {
			}
			@Override
			public void onFailure(int statusCode, Throwable throwable,
								  Header[] headers, String responseString) {
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
