/*
 * Shows the logged-in user's survey list from the server in a pull-to-refresh list, with header
 * buttons that open the settings and user screens. onCreate builds the views and sends the first
 * request, and onResume and pull-down refresh send it again. Each response refills the shared
 * suList that the adapter reads, and onFinish then shows either the list or the no-data label. Two
 * back presses within two seconds exit the whole app through AppManager.
 */
package com.privilor.app.module.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.privilor.app.MyApplication;
import com.privilor.app.R;
import com.privilor.app.common.HttpAddressStatic;
import com.privilor.app.common.request.callback.ITextResponseCallback;
import com.privilor.app.module.adapter.SurveysListAdapter;
import com.privilor.app.module.bean.SurveysListBean;
import com.privilor.app.usage.AppManager;
import com.privilor.app.usage.CheckUtil;
import com.privilor.app.usage.DialogManager;
import com.privilor.app.usage.RequestClient;
import com.privilor.app.usage.ToastUser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MainActivity extends Activity implements View.OnClickListener {

    private PullToRefreshListView list_surveys;
    private ListView listsurveys;
    private SurveysListAdapter adapter;

    private ImageButton imgBtn_right, imgBtn_left;
    private TextView tv_no_data;

    private Dialog dialog;
    private RequestParams params;

    /**
     * This is the one list the adapter was built with, so httpMain clears and refills it in place
     * rather than replacing it, keeping the adapter pointed at the same object.
     */
    private List<SurveysListBean> suList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppManager.getInstance().addActivity(this);
        initView();
        // With isshow false no loading dialog is created, so the message text is not displayed
        // here.
        httpMain("正在获取试卷列表...", false);
    }

    private void initView() {
        list_surveys = (PullToRefreshListView) findViewById(R.id.list_surveys);
        // The adapter must go on this inner ListView returned by getRefreshableView, not on the
        // pull-to-refresh wrapper.
        listsurveys = list_surveys.getRefreshableView();

        imgBtn_right = (ImageButton) findViewById(R.id.imgBtn_right);
        imgBtn_left = (ImageButton) findViewById(R.id.imgBtn_left);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        // Must run after the findViewById calls above, since setListener uses the button and list
        // fields.
        setListener();

        //初始化SurveysListAdapter
        adapter = new SurveysListAdapter(suList, this);
        listsurveys.setAdapter(adapter);
    }

    private void setListener() {
        imgBtn_right.setOnClickListener(this);
        imgBtn_left.setOnClickListener(this);
        // 设置下拉时的动作
        list_surveys.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Date and time, abbreviated, shown as the last-updated text under the pull
                // indicator.
                String label = DateUtils.formatDateTime(MainActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                httpMain("正在刷新试卷列表", false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtn_left:
                startActivity(new Intent(this, SystemSetActivity.class));
                break;
            case R.id.imgBtn_right:
                startActivity(new Intent(this, UserActivity.class));
                break;
        }
    }

    private void httpMain(final String msg, final boolean isshow) {
        params = new RequestParams();
        // The login name stored on MyApplication is the only parameter sent.
        params.put("loginName", MyApplication.loginName);
        RequestClient.request(this, HttpAddressStatic.GETPCFA, params, new ITextResponseCallback() {
            @Override
            public void onSuccess(String responseString) {
                // When CheckUtil flags the raw response, only a generic toast is shown and suList
                // keeps its previous contents.
                if (CheckUtil.isResStrError(responseString)) {
                    ToastUser.showToastLong(MainActivity.this, "数据异常");
                } else {
                    // The same bean class parses both the response wrapper (success flag, prompt
                    // text) and the survey items returned by getData.
                    SurveysListBean surveysListBean = JSON.parseObject(responseString, SurveysListBean.class);
                    if (surveysListBean.isSuccess()) {
                        List<SurveysListBean> data = surveysListBean.getData();
                        // Clearing first makes each refresh replace the list instead of appending;
                        // null data leaves it empty, which onFinish turns into the no-data label.
                        suList.clear();
                        if (data != null) {
                            suList.addAll(data);
                        }
                        adapter.notifyDataSetChanged();
                        // A non-empty prompt from the server is shown even when the call succeeds.
                        if (surveysListBean.getPromptinfo() != null && !surveysListBean.getPromptinfo().equals("")) {
                            ToastUser.showToastLong(MainActivity.this, surveysListBean.getPromptinfo());
                        }
                    } else {
                        ToastUser.showToastLong(MainActivity.this, surveysListBean.getPromptinfo());
                    }
                }
            }

            @Override
            public void onStart() {
                if (isshow) {
                    dialog = DialogManager.showLoadingDialog(MainActivity.this, msg, false);
                }
            }

            @Override
            public void onFinish() {
                // dialog is only assigned when isshow is true, so this check covers both a null
                // field and a dialog already dismissed.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Ends the pull-down indicator that onRefresh left spinning.
                if (list_surveys != null)
                    list_surveys.onRefreshComplete();

                // Decided from suList alone, so after a failed request the previous list stays
                // visible if it had items.
                if (suList.isEmpty()) {
                    tv_no_data.setVisibility(View.VISIBLE);
                    list_surveys.setVisibility(View.GONE);
                } else {
                    tv_no_data.setVisibility(View.GONE);
                    list_surveys.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
                ToastUser.showToastLong(MainActivity.this, "网络不给力");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads whenever the screen returns, for example from SystemSetActivity or UserActivity;
        // because onResume also follows onCreate, a fresh launch sends two requests.
        httpMain("", false);
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        // exitTime starts at 0, so the first press always shows the toast and stores its time t. A
        // second press at t+1500 gives 1500, not over 2000, and exits; a press at t+2500 shows the
        // toast again and restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUser.showToastShort(MainActivity.this, "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            AppManager appManager = AppManager.getInstance();
            appManager.AppExit(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
