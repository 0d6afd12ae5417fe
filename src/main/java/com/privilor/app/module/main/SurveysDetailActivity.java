/*
 * Runs a questionnaire screen that shows one question at a time, records single-choice,
 * multiple-choice and fill-in answers, and sends them to the server as a draft or a final
 * submission. onCreate first fetches the user's saved answers (getDaAnData), and only when that
 * request finishes does it fetch the questions (getData). This order lets earlier answers fill
 * allstates and fillBlanksMap before any question is drawn. Every move between questions calls
 * setSaveTemporaryData before setContentData replaces the view, so the current answers are kept.
 * allnonexz lists required questions still unanswered and controls whether submitting is allowed;
 * submitSurveys flattens both answer maps into strings for httpSubmit.
 */
package com.privilor.app.module.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.privilor.app.MyApplication;
import com.privilor.app.R;
import com.privilor.app.common.HttpAddressStatic;
import com.privilor.app.common.request.callback.ITextResponseCallback;
import com.privilor.app.module.BaseObj;
import com.privilor.app.module.adapter.MyAdapter;
import com.privilor.app.module.bean.SurveysDaAn;
import com.privilor.app.module.bean.SurveysDetailBeanObj;
import com.privilor.app.module.bean.SurveysDetailBeanObj.Flwt;
import com.privilor.app.module.bean.SurveysDetailBeanObj.Hdxlist;
import com.privilor.app.module.bean.SurveysDetailBeanObj.Twjfafl;
import com.privilor.app.usage.AppManager;
import com.privilor.app.usage.CheckUtil;
import com.privilor.app.usage.DialogManager;
import com.privilor.app.usage.RequestClient;
import com.privilor.app.usage.ToastUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.Header;

public class SurveysDetailActivity extends Activity implements View.OnClickListener {

	private TextView tv_sum;
	private ImageView img_back;
	private TextView tv_center_title;
	private TextView tv_total;
	private ImageButton img_next;
	private ImageButton img_last;
	private LinearLayout rl_content;
	/**
	 * 1-based number of the shown question; flwtall.get(position_dq - 1) is always the question on
	 * screen, and saving and restoring both key off it.
	 */
	private int position_dq = 1;
	private LayoutInflater layoutInflater;
	/**
	 * Total question count, set in setFirstData; it stays 0 until the question set has loaded.
	 */
	private int sum = 0;
	/**
	 * Questions from every group (Twjfafl) flattened into one list in server order, so a position
	 * number indexes across groups.
	 */
	private List<Flwt> flwtall = new ArrayList<Flwt>();
	/**
	 * setContentData resets this to 0 for an unknown wtlx, and then setSaveTemporaryData stores
	 * nothing for that question.
	 */
	private int type = 0;// 获取当前显示题目类型,1：单选，2：多选，3：填空
	/**
	 * Outer key is the question id, inner map is option id to checked; seeded from saved answers
	 * and overwritten by saveDaan.
	 */
	private Map<String, HashMap<String, Boolean>> allstates = new HashMap<String, HashMap<String, Boolean>>();// 存放全部试题选中的数据
	/**
	 * Question id to entered text; empty strings are kept here but skipped when the submit string
	 * is built.
	 */
	private Map<String, String> fillBlanksMap = new HashMap<String, String>();
	private ImageButton imgbtn_save;
	private Button btn_submit;
	private EditText et_content;
	private String wjid;
	private String pcid;
	private Dialog dialog;
	private Button btn_next;
	/**
	 * Holds position numbers as strings; entry 0 is where the user is sent next, so order matters,
	 * and a re-marked question moves to the end.
	 */
	private List<String> allnonexz = new ArrayList<String>();// 存放未做题的题目序号
	/**
	 * Keeps the last text read; it is only reassigned while et_content exists.
	 */
	private String etStr = "";
	/**
	 * Once true, nextSurveys stops stepping forward and always jumps to the first unanswered
	 * question; it is cleared only when allnonexz is empty.
	 */
	private boolean islast = false;// 是否是最後一道

	private boolean isComplete = false;// 是否是已经做完的试卷

	/**
	 * Saved-answer records from getDaAnData, separate from flwtall; used only to seed the two
	 * answer maps.
	 */
	private List<SurveysDaAn.Flwt> flwtAll = new ArrayList<SurveysDaAn.Flwt>();
	
	/**
	 * Reused for every save or submit; submitSurveys empties both buffers first so earlier answers
	 * are not appended twice.
	 */
	StringBuffer xzt= new StringBuffer();
	StringBuffer tkt= new StringBuffer();

	
	/**
	 * Adapter for the current choice question; saveDaan reads the checked states from it, and it
	 * is replaced each time a choice question is drawn.
	 */
	private MyAdapter myAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		setContentView(R.layout.activity_surveys_detail);
		Intent intent = getIntent();
		wjid = intent.getStringExtra("wjid");
		pcid = intent.getStringExtra("pcid");
		String state = intent.getStringExtra("state");
		// A state of "1" marks a finished questionnaire: isComplete then makes the adapter and the
		// fill-in box read-only and hides submit.
		if (state.equals("1")) {
			isComplete = true;
		}
		layoutInflater = LayoutInflater.from(this);
		initView();
		setListener();
		// Starts the chained requests; the questions appear only after both responses arrive.
		getDaAnData();

		if (isComplete) {// 如果试卷已经完成则隐藏提交按钮
			btn_submit.setVisibility(View.GONE);
		}

	}

	private void initView() {
		tv_sum = (TextView) findViewById(R.id.tv_sum);
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_center_title = (TextView) findViewById(R.id.tv_center_title);
		tv_total = (TextView) findViewById(R.id.tv_total);
		img_next = (ImageButton) findViewById(R.id.img_next);
		img_last = (ImageButton) findViewById(R.id.img_last);
		rl_content = (LinearLayout) findViewById(R.id.rl_content);
		imgbtn_save = (ImageButton) findViewById(R.id.imgbtn_save);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_next = (Button) findViewById(R.id.btn_next);
	}

	private void setListener() {
		img_back.setOnClickListener(this);
		img_next.setOnClickListener(this);
		img_last.setOnClickListener(this);
		imgbtn_save.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.img_next:// 下一道
			// While required questions remain unanswered, submit stays hidden. The isRun flags are
			// cleared afterwards so a pending timed advance does not move a second time.
			if (!allnonexz.isEmpty()) {
				btn_submit.setVisibility(View.GONE);
			}
			nextSurveys();
			isRun = false;
			isRun_2 = false;
			break;
		case R.id.img_last:
			
			if (!allnonexz.isEmpty()) {
				btn_submit.setVisibility(View.GONE);
			}

			isRun = false;
			isRun_2 = false;

			setSaveTemporaryData(); // 当要进行点击上一题按钮的时候，进行保存上一个按钮的选中的数据，上下切换会刷新adaper，则会出现选中的情况清空

			// setSaveTemporaryData must run before this point, because it stores under
			// flwtall.get(position_dq - 1) and would otherwise save to the wrong question.
			if (position_dq > 1) {
				position_dq -= 1;
				setContentData(flwtall.get(position_dq - 1));
				img_next.setEnabled(true);
				img_next.setBackgroundResource(R.drawable.btn_next);
			}

			// On the first question the back arrow is disabled and the forward arrow re-enabled.
			if (position_dq == 1) {
				img_last.setEnabled(false);
				img_last.setBackgroundResource(R.drawable.last_problem_hid);
				img_next.setEnabled(true);
				img_next.setBackgroundResource(R.drawable.btn_next);
			}

			setsum();
			break;
		case R.id.imgbtn_save:// 保存
			// Sends the answers as a draft (sftj "0"); a finished questionnaire only shows a
			// toast.
			setSaveTemporaryData();
			if (!isComplete) {
				submitSurveys("0");
			} else {
				ToastUser.showToastLong(this, "这套试卷你已经完成了");
			}
			break;
		case R.id.btn_submit:// 点击提交
			// Saving first makes the current question's answer update allnonexz before the check.
			setSaveTemporaryData();
			if (!allnonexz.isEmpty()) {
				showDialog_unanswered();
			} else {
				submitSurveys("1");
			}

			break;
		case R.id.btn_next:// 点击 下一道
			if (!allnonexz.isEmpty()) {
				btn_submit.setVisibility(View.GONE);
			}
			nextSurveys();
			break;
		default:
			break;
		}
	}

	/**
	 * Saves the current answers, then moves forward one question unless at the end or already in
	 * islast mode. Otherwise setSubmitBtnShowOrHid chooses between jumping to an unanswered
	 * question, showing the dialog and showing submit. Example: sum 5, at 5, allnonexz ["2"] opens
	 * the dialog.
	 */
	public void nextSurveys() {
		setSaveTemporaryData();
		if (!islast) {
			if (position_dq < sum) {
				position_dq += 1;
				setContentData(flwtall.get(position_dq - 1));
			} else {
				setSubmitBtnShowOrHid();
			}

		} else {
			setSubmitBtnShowOrHid();
		}
		img_last.setEnabled(true);
		img_last.setBackgroundResource(R.drawable.btn_last);

		setsum();

	}

	/**
	 * Shared guard for the delayed auto-advance; manual back or forward clears it so a queued run
	 * does nothing.
	 */
	boolean isRun = true;

	/**
	 * Calls nextSurveys after 2000 ms unless isRun has been cleared meanwhile. Every call posts a
	 * new Runnable, but they all share the one flag.
	 */
	public void nextTopic_radio() {

		isRun = true;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isRun) {
					if (!allnonexz.isEmpty()) {
						btn_submit.setVisibility(View.GONE);
					}
					nextSurveys();
					isRun = false;
				}
			}
		}, 2000);
	}

	boolean isRun_2 = true;

	/**
	 * After 2000 ms shows btn_next rather than advancing, which leaves the user time to tick
	 * several options.
	 */
	public void nextTopic_check() {

		isRun_2 = true;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isRun_2) {
					btn_next.setVisibility(View.VISIBLE);
					if (!allnonexz.isEmpty()) {
						btn_submit.setVisibility(View.GONE);
					}
					isRun_2 = false;
				}
			}
		}, 2000);
	}

	/**
	 * Reached after stepping past the end or in islast mode. With unanswered items it jumps to the
	 * first one, or shows the dialog if still on the last question. With none left it shows submit
	 * and locks the forward arrow on the last question.
	 */
	private void setSubmitBtnShowOrHid() {
		islast = true;
		if (!allnonexz.isEmpty()) {
			if (position_dq != sum) {// 如果最后一天有未做的跳转到第一道 未做的题
				btn_submit.setVisibility(View.GONE);
				// Entries are the strings added by saveDaan and setSaveTemporaryData, so they
				// parse back to 1-based positions.
				position_dq = Integer.parseInt(allnonexz.get(0));
				setContentData(flwtall.get(position_dq - 1));
				if (allnonexz != null && allnonexz.size() == 1) {
					ToastUser.showToastLong(this, "已经是最后一道未做题了，完成后可提交!");
				}
			} else {// 否则直接弹出提交 确认提示框
				showDialog_unanswered();
			}
		} else {
			// Everything required is answered, so sequential navigation resumes.
			islast = false;
			if (btn_submit != null) {
				if (isComplete) {
					btn_submit.setVisibility(View.GONE);
				} else {
					btn_next.setVisibility(View.GONE);
					btn_submit.setVisibility(View.VISIBLE);
				}
			}
			if (position_dq == sum) {
				img_next.setEnabled(false);
				img_next.setBackgroundResource(R.drawable.next_problem_hid);
			}
		}

	}

	/**
	 * Non-cancelable prompt whose only button sends the user to the first unanswered question; it
	 * never submits.
	 */
	private void showDialog_unanswered() {
		final Dialog dialog = new Dialog(this, R.style.add_dialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.dialot_tx, null);
		Button btn_submit_ts = (Button) v.findViewById(R.id.btn_submit);
		btn_submit_ts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				btn_submit.setVisibility(View.GONE);
				position_dq = Integer.parseInt(allnonexz.get(0));
				setContentData(flwtall.get(position_dq - 1));
				if (allnonexz != null && allnonexz.size() == 1) {
					ToastUser.showToastLong(SurveysDetailActivity.this, "已经是最后一道未做题了，完成后可提交!");
				}
				setsum();
			}
		});

		dialog.setCancelable(false);
		dialog.show();
		dialog.setContentView(v, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Example: allstates {"q1":{"a":true,"b":false}} and fillBlanksMap {"q3":"hi","q4":""} give
	 * "answer_q1|a" and "tk_q3|hi". Unchecked options and empty text are left out, the trailing
	 * comma is removed, and entry order follows HashMap iteration.
	 */
	private void submitSurveys(final String sftj) {// 提交试卷

		// 每次提交都重新拼接答案
		xzt.setLength(0);
		tkt.setLength(0);
		
		if (!allstates.isEmpty()) {
			
			for (Iterator<Entry<String, HashMap<String, Boolean>>> iterator = allstates.entrySet().iterator(); iterator
					.hasNext();) {
				Entry<String, HashMap<String, Boolean>> entry = iterator.next();

				HashMap<String, Boolean> map_answer = entry
						.getValue();
				if (entry.getValue() instanceof Map) {// 题目
					Iterator<Entry<String, Boolean>> it = map_answer.entrySet()
							.iterator();
					while (it.hasNext()) {
						
						
						Entry<String, Boolean> entry_2 = it.next();
						//答案
						if (entry_2.getValue()) {
							xzt.append("answer_"+ entry.getKey() + "|" + entry_2.getKey() + ",");
							
						}
					}

				}

			}
		}

		for (Iterator<Entry<String, String>> iterator = fillBlanksMap.entrySet().iterator(); iterator.hasNext();) {
			Entry<String, String> entry = iterator.next();
			if (CheckUtil.isEmpty(entry.getValue())) {
				continue;
			} else {
				tkt.append("tk_" + entry.getKey() + "|" + entry.getValue() + ",");
			}
		}
		String xzt_str = xzt.toString();
		if (!CheckUtil.isEmpty(xzt_str)) {
			xzt_str = xzt_str.substring(0, xzt_str.length() - 1);
		}
		
		String tkt_str = tkt.toString();
		if (!CheckUtil.isEmpty(tkt_str)) {
			tkt_str = tkt_str.substring(0, tkt_str.length() - 1);
		}
		httpSubmit(xzt_str, tkt_str, sftj);
	}

	/**
	 * sftj "1" is a final submit that closes the screen on success; "0" is a draft that keeps it
	 * open. The loading dialog opened in onStart is kept in the dialog field and dismissed in
	 * onFinish.
	 */
	private void httpSubmit(String xzt_str, String tkt_str, final String sftj) {
		RequestParams params = new RequestParams();
		params.put("loginName", MyApplication.loginName);
		params.put("resultSelectStr", xzt_str);
		params.put("resultBlankStr", tkt_str);
		params.put("pcid", pcid);
		params.put("wjid", wjid);
		params.put("sftj", sftj);

		RequestClient.request(SurveysDetailActivity.this,
				HttpAddressStatic.DOSUBWJ, params,
				new ITextResponseCallback() {

					@Override
					public void onSuccess(String responseString) {
						if (CheckUtil.isResStrError(responseString)) {
							ToastUser.showToastLong(SurveysDetailActivity.this,
									"数据异常");
						} else {
							BaseObj baseObj = JSON.parseObject(responseString,
									BaseObj.class);
							if (baseObj.isSuccess()) {
								if (sftj.equals("1")) {
									ToastUser.showToastLong(
											SurveysDetailActivity.this, "提交成功！");
									finish();
								} else {
									ToastUser.showToastLong(
											SurveysDetailActivity.this, "保存成功！");
								}
							} else {
								ToastUser.showToastLong(
										SurveysDetailActivity.this,
										baseObj.getPromptinfo());
							}
						}

					}

					@Override
					public void onStart() {
						dialog = DialogManager.showLoadingDialog(
								SurveysDetailActivity.this, "正在提交...", false);
					}

					@Override
					public void onFinish() {
						if (null != dialog && dialog.isShowing()) {
							dialog.dismiss();
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable throwable,
							Header[] headers, String responseString) {
						ToastUser.showToastLong(SurveysDetailActivity.this,
								"网络不给力");
					}
				});

	}

	/**
	 * 这里设置数据的时机是：切换问题前（单选、多选、填空）
	 */
	private void setSaveTemporaryData() {
		if (type == 1) {

			saveDaan();

		} else if (type == 2) {

			saveDaan();

		} else if (type == 3) {

			// setContentData replaces et_content for every question, so this reads the box of the
			// current fill-in question; the field is null before any question is drawn.
			if (et_content != null) {
				etStr = et_content.getText().toString();
			}
			// Empty text is stored as well, so clearing the box overwrites a previously loaded
			// answer.
			fillBlanksMap.put(flwtall.get(position_dq - 1).getId(), etStr);
			if (etStr.equals("")) {// 判断当前的填空题是否有填写了空


				if (flwtall.get(position_dq - 1).getSfbt().equals("1")) {// 判断当前的填空题是否是必填的
					// Keeps one entry per question and moves it to the end. allnonexz is not
					// sorted: leaving 3 empty and then 1 gives ["3","1"], so 3 is visited first.
					int count = Collections.frequency(allnonexz,
							position_dq + "");
					if (count == 0) {
						allnonexz.add(position_dq + "");
					} else {
						allnonexz.remove(position_dq + "");
						allnonexz.add(position_dq + "");
					}
				}

			} else {
				allnonexz.remove(position_dq + "");
			}
		}

	}

	/**
	 * Builds option id to checked from the adapter's list; isall becomes true once any option is
	 * checked. If there is no adapter or no options it returns without touching allnonexz or
	 * allstates.
	 */
	private void saveDaan() {
		HashMap<String, Boolean> hashMap = new HashMap<String, Boolean>();
		if (myAdapter == null)
			return;
		List<Hdxlist> gethdxlist = myAdapter.gethdxlist();// 获取当前的 题目的全部答案

		if (gethdxlist == null || gethdxlist.isEmpty())
			return;
		boolean isall = false;
		for (int i = 0; i < gethdxlist.size(); i++) {
			Hdxlist hdxlist = gethdxlist.get(i);// 答案逐条
			if (!isall) {
				isall = hdxlist.isIscheck();
			}
			hashMap.put(hdxlist.getId(), hdxlist.isIscheck());
		}
		// A non-required question left blank is neither added nor removed here.
		if (isall == false) {
			if (flwtall.get(position_dq - 1).getSfbt().equals("1")) {// 判断当前的单选题是否是必填的
				int count = Collections.frequency(allnonexz, position_dq + "");
				if (count == 0) {
					allnonexz.add(position_dq + "");
				} else {
					allnonexz.remove(position_dq + "");
					allnonexz.add(position_dq + "");
				}
			}

		} else {
			allnonexz.remove(position_dq + "");
		}
		// An all-false map is stored too, so unchecking everything replaces answers loaded from
		// the server.
		allstates.put(flwtall.get(position_dq - 1).getId(), hashMap);// 存放题目的选择

	}

	/**
	 * Both views show only the current number; the total goes into tv_total in setFirstData.
	 */
	private void setsum() {
		tv_center_title.setText(position_dq + "");// 设置当前题目1/xx
		tv_sum.setText(position_dq + "");

	}

	/**
	 * Loads the question set and hands its groups to setFirstData at index 0, which matches the
	 * starting position_dq of 1.
	 */
	private void getData() {

		RequestParams params = new RequestParams();
		params.put("wjid", wjid);
		params.put("pcid", pcid);
		RequestClient.request(SurveysDetailActivity.this,
				HttpAddressStatic.GETWJ2, params, new ITextResponseCallback() {

					@Override
					public void onSuccess(String responseString) {
						if (CheckUtil.isResStrError(responseString)) {
							ToastUser.showToastLong(SurveysDetailActivity.this,
									"数据异常");
						} else {
							SurveysDetailBeanObj surveysDetailBeanObj = JSON
									.parseObject(responseString,
											SurveysDetailBeanObj.class);
							if (CheckUtil.isResStrError(surveysDetailBeanObj
									.getResultinfo())) {
								ToastUser.showToastLong(
										SurveysDetailActivity.this, "数据异常");
							} else if (surveysDetailBeanObj.isSuccess()) {
								SurveysDetailBeanObj data = surveysDetailBeanObj
										.getData();

								List<Twjfafl> twjfafl = data.getTwjfafl();
								setFirstData(twjfafl, 0);

							} else {
								ToastUser.showToastLong(
										SurveysDetailActivity.this,
										surveysDetailBeanObj.getPromptinfo());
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
						ToastUser.showToastLong(SurveysDetailActivity.this,
								"网络不给力");
					}
				});

	}

	/**
	 * Loads the user's saved answers into allstates and fillBlanksMap so questions drawn later
	 * show them.
	 */
	private void getDaAnData() {// 获取答案
		RequestParams params = new RequestParams();
		params.put("loginName", MyApplication.loginName);
		params.put("wjid", wjid);
		params.put("pcid", pcid);
		RequestClient.request(this, HttpAddressStatic.GETWJDA, params,
				new ITextResponseCallback() {
					@Override
					public void onSuccess(String responseString) {
						if (CheckUtil.isResStrError(responseString)) {
							ToastUser.showToastLong(SurveysDetailActivity.this,
									"数据异常");
						} else {
							SurveysDaAn baseObj = JSON.parseObject(
									responseString, SurveysDaAn.class);
							if (CheckUtil.isEmpty(baseObj.getResultinfo())
									&& CheckUtil.isResStrError(baseObj
											.getResultinfo())) {
								ToastUser.showToastLong(
										SurveysDetailActivity.this, "数据异常");
							} else if (baseObj.isSuccess()) {
								SurveysDaAn data = baseObj.getData();
								List<SurveysDaAn.Flwt> flwt = data
										.getFlwt();

								if (!flwt.isEmpty())
									flwtAll.addAll(flwt);

								if (!flwtAll.isEmpty()) {
									for (int i = 0; i < flwtAll.size(); i++) {
										SurveysDaAn.Flwt mflwt = flwtAll
												.get(i);
										List<SurveysDaAn.IdStr> hdxlist = mflwt
												.getHdxlist();

										// Choice questions: every option listed in hdxlist is
										// marked true, and unlisted options are absent rather than
										// false.
										if (mflwt.getWtlx().equals("1")
												|| mflwt.getWtlx().equals("2")) {// 单选 多选

											HashMap<String, Boolean> hashMap = new HashMap<String, Boolean>();
											if (!hdxlist.isEmpty()) {
												for (int j = 0; j < hdxlist
														.size(); j++) {
													hashMap.put(hdxlist.get(j)
															.getId(), true);
												}
												allstates.put(mflwt.getId(),
														hashMap);
											}
										} else if (mflwt.getWtlx()
												.equals("3")) {// 填空
											// Fill-in questions store the entry id as the text;
											// with several entries the last one wins.
											for (int j = 0; j < hdxlist.size(); j++) {
												fillBlanksMap.put(mflwt.getId(),
														hdxlist.get(j).getId());
											}
										}

									}

								}
							}
						}

					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {
						// onFinish runs after success or failure, so the questions load even when
						// the answer request fails.
						getData();// 答案取回后再取试卷
					}

					@Override
					public void onFailure(int statusCode, Throwable throwable,
							Header[] headers, String responseString) {

					}
				});

	}

	/**
	 * Appends each group's questions to flwtall, records the total, and draws the question at the
	 * given index.
	 */
	private void setFirstData(List<Twjfafl> twjfafl, int position) {
		if (!twjfafl.isEmpty()) {

			for (int i = 0; i < twjfafl.size(); i++) {
				List<Flwt> flwt = twjfafl.get(i).getFlwt();
				flwtall.addAll(flwt);
			}

		}

		if (twjfafl != null && twjfafl.size() > 0) {
			tv_total.setText(flwtall.size() + "");
			sum = flwtall.size();
			setsum();
		}

		if (!flwtall.isEmpty() && flwtall.size() > 0) {
			// A position beyond the list size falls back to the first question.
			if (position > flwtall.size()) {
				position = 0;
			}
			Flwt flwt = flwtall.get(position);
			setContentData(flwt);
		}

	}

	/**
	 * Maps wtlx to type, rebuilds the content area, and restores saved answers. The choice branch
	 * reads allstates by flwtall.get(position_dq - 1), so callers must set position_dq to this
	 * question first.
	 */
	private void setContentData(Flwt flwt) {

		type = 0;
		if (flwt.getWtlx().equals("1")) {
			type = 1;
		} else if (flwt.getWtlx().equals("2")) {
			type = 2;
		} else if (flwt.getWtlx().equals("3")) {
			type = 3;
		}

		btn_next.setVisibility(View.GONE);
		rl_content.removeAllViews();
		View inflate = layoutInflater.inflate(R.layout.radio_item, null);
		TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
		TextView tv_show = (TextView) inflate.findViewById(R.id.tv_show);
		tv_title.setText(flwt.getWtmc());
		et_content = (EditText) inflate.findViewById(R.id.et_content);
		final ListView lly_daan = (ListView) inflate
				.findViewById(R.id.lly_daan);
		if (type == 1 || type == 2) {
			lly_daan.setVisibility(View.VISIBLE);
			et_content.setVisibility(View.GONE);
			HashMap<String, Boolean> hashMap;
			// A question with no saved answer gets a fresh empty map, so every option starts
			// unchecked.
			if (allstates.get(flwtall.get(position_dq - 1).getId()) == null) {
				hashMap = new HashMap<String, Boolean>();
			} else {
				hashMap = allstates
						.get(flwtall.get(position_dq - 1).getId());
			}
			tv_title.setText(flwt.getWtmc() + "(选项" + flwt.getHdxlist().size()
					+ " 个，请下滑查看)");
			// tv_show is visible only for required questions (sfbt "1"); without sfbt it keeps its
			// layout default.
			if (!CheckUtil.isEmpty(flwt.getSfbt())) {
				if (flwt.getSfbt().equals("1")) {
					tv_show.setVisibility(View.VISIBLE);
				} else {
					tv_show.setVisibility(View.GONE);
				}
			}
			myAdapter = new MyAdapter(flwt.getHdxlist(), this, type,
					position_dq, hashMap, isComplete);
			lly_daan.setAdapter(myAdapter);

		} else if (type == 3) {
			lly_daan.setVisibility(View.GONE);
			et_content.setVisibility(View.VISIBLE);
			if (isComplete) {
				et_content.setEnabled(false);
			}
			// Restores any saved or server-loaded text for this fill-in question.
			if (!fillBlanksMap.isEmpty()) {
				if (fillBlanksMap.get(flwt.getId()) != null)
					et_content.setText(fillBlanksMap.get(flwt.getId()));

			}

		}
		inflate.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		rl_content.addView(inflate);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

}
