/*
 * Shows the user's points records in a pull-to-refresh list. The adapter is built once around
 * benaObjAll, and httpGetData updates that same list in place before calling notifyDataSetChanged.
 * onCreate loads once without refresh. Pulling down stamps the current time as the last-updated
 * label and reloads with isrefresh set, which clears the old rows first. onFinish closes the
 * loading dialog and ends the pull animation for either kind of load.
 */
package com.privilor.app.module.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.privilor.app.MyApplication;
import com.privilor.app.R;
import com.privilor.app.common.HttpAddressStatic;
import com.privilor.app.common.request.callback.ITextResponseCallback;
import com.privilor.app.module.BaseObj;
import com.privilor.app.module.adapter.IntegralAdapter;
import com.privilor.app.module.bean.IntegralBenaObj;
import com.privilor.app.usage.CheckUtil;
import com.privilor.app.usage.DialogManager;
import com.privilor.app.usage.RequestClient;
import com.privilor.app.usage.ToastUser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class IntegralActivity extends Activity implements View.OnClickListener {

    private ImageView img_back;

    private PullToRefreshListView list_integral;
    private ListView listintegral;
    private Dialog dialog;

    /**
     * Shared with the adapter: httpGetData clears and adds rows in this list object, then tells
     * the adapter to redraw.
     */
    private List<IntegralBenaObj> benaObjAll = new ArrayList<>();

    private IntegralAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integra);
        initView();
        setListener();
        // Must run before httpGetData so that adapter is set when a response calls
        // notifyDataSetChanged.
        setData();
        httpGetData(false);
    }

    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        list_integral = (PullToRefreshListView) findViewById(R.id.list_surveys);
        // The adapter is set on the inner ListView that PullToRefreshListView wraps, not on the
        // wrapper itself.
        listintegral = list_integral.getRefreshableView();

    }

    private void setListener() {
        img_back.setOnClickListener(this);
        list_integral.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Formats the current moment with both date and time, abbreviated, for the pull
                // header's last-updated line.
                String label = DateUtils.formatDateTime(IntegralActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                httpGetData(true);
            }
        });
    }

    private void setData() {
        adapter = new IntegralAdapter(benaObjAll, this);
        listintegral.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;

            default:
                break;
        }
    }

    private void httpGetData(final boolean isrefresh) {
        RequestParams params = new RequestParams();
        params.put("loginName", MyApplication.loginName);
        // userType 2 requests the enterprise points list; any other type requests the student one.
        String url = MyApplication.userType == 2 ? HttpAddressStatic.GETQYJFMX
                : HttpAddressStatic.GETXSJFMX;
        RequestClient.request(this, url, params, new ITextResponseCallback() {

            @Override
            public void onSuccess(String responseString) {
                if (CheckUtil.isResStrError(responseString)) {
                    ToastUser.showToastLong(IntegralActivity.this, "数据异常");
                } else {
                    BaseObj baseObj = JSON.parseObject(responseString, BaseObj.class);
                    if (baseObj.isSuccess()) {
                        // The rows are a JSON array held as a string in resultinfo inside the
                        // BaseObj envelope, so the response is parsed twice.
                        List<IntegralBenaObj> benaObj = JSON.parseArray(baseObj.getResultinfo(),
                                IntegralBenaObj.class);
                        // A pull-to-refresh replaces the rows: clearing first sends the new result
                        // through the addAll branch below.
                        if (isrefresh) {
                            benaObjAll.clear();
                        }
                        // The first load and every refresh reach this point with an empty list and
                        // take all parsed rows in the order received.
                        if (benaObjAll.isEmpty()) {
                            benaObjAll.addAll(benaObj);
                        } else {
                            try {
                                for (int i = 0; i < benaObj.size(); i++) {
                                    if (!benaObjAll.contains(benaObjAll.get(i)))
                                        benaObjAll.add(benaObj.get(i));
                                }
                            } catch (Exception e) {
                            }
                        }
                        // Called after either branch so the ListView redraws from the updated
                        // benaObjAll.
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUser.showToastLong(IntegralActivity.this, baseObj.getPromptinfo());
                    }
                }
            }

            @Override
            public void onStart() {
                dialog = DialogManager.showLoadingDialog(IntegralActivity.this, "正在获取积分列表...", false);
            }

            @Override
            public void onFinish() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Ending the pull animation here rather than in onSuccess lets the header retract
                // after a failed request as well.
                if (list_integral != null) {
                    list_integral.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
                ToastUser.showToastLong(IntegralActivity.this, "网络不给力");
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
