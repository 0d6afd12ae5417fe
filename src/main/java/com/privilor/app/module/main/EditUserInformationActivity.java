/*
 * Loads the signed-in user's profile into six ItemView fields, lets the user edit them and posts
 * them back. MyApplication.userType decides the labels, limits and request URLs: type 1 keeps the
 * student layout, and other types get enterprise labels. onCreate must run initView before
 * setListener and getData, because both use the views. getData fills the fields asynchronously and
 * keeps txsjbxx, which the student save in httpSaveData needs. Both requests share the dialog
 * field, and a successful save, the back arrow and the system back key all leave through
 * userFinish.
 */
package com.privilor.app.module.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.privilor.app.MyApplication;
import com.privilor.app.R;
import com.privilor.app.common.HttpAddressStatic;
import com.privilor.app.common.request.callback.ITextResponseCallback;
import com.privilor.app.module.BaseObj;
import com.privilor.app.module.bean.UserBeanQyObj;
import com.privilor.app.module.bean.UserBenaObj;
import com.privilor.app.module.view.ItemView;
import com.privilor.app.usage.AppManager;
import com.privilor.app.usage.CheckUtil;
import com.privilor.app.usage.DialogManager;
import com.privilor.app.usage.RequestClient;
import com.privilor.app.usage.ToastUser;

import org.apache.http.Header;

/**
 * 修改用户信息
 */
public class EditUserInformationActivity extends Activity implements View.OnClickListener {

    private ImageView img_back;

    private Button btn_save;

    /**
     * The six inputs are positional: the same item holds a different value for each user type. For
     * example, item3 holds qydwmc for students and qymc for enterprises, so setEtType, both
     * setData overloads and httpSaveData must keep the same item-to-field mapping.
     */
    private ItemView item1, item2, item3, item4, item5, item6;
    /**
     * True when the screen was opened with the "login" extra set. It hides the back arrow and
     * makes userFinish open MainActivity instead of only closing.
     */
    private boolean islogin;
    /**
     * Holds the loading dialog of whichever request started last; each request's onFinish
     * dismisses whatever this field holds at that moment.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_information);
        AppManager.getInstance().addActivity(this);
        // A missing extra defaults to false, which gives the ordinary close behaviour.
        islogin = getIntent().getBooleanExtra("login", false);
        initView();
        setListener();
        // Runs after setListener, so the text that setData later puts into the fields also passes
        // through the newline-removing watchers.
        getData();
        // Only the arrow is hidden; the system back key still reaches onBackPressed and therefore
        // userFinish.
        if (islogin) {
            img_back.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        btn_save = (Button) findViewById(R.id.btn_save);
        item1 = (ItemView) findViewById(R.id.item1);
        item2 = (ItemView) findViewById(R.id.item2);
        item3 = (ItemView) findViewById(R.id.item3);
        item4 = (ItemView) findViewById(R.id.item4);
        item5 = (ItemView) findViewById(R.id.item5);
        item6 = (ItemView) findViewById(R.id.item6);
        // Called here so limits, input types and labels are in place before getData fills in any
        // text.
        setEtType();
    }

    /**
     * 根据用户类型设置输入框的文字内容以及最大输入字数和输入类型
     */
    private void setEtType() {
        // Any userType other than 1 takes the enterprise branch here.
        if (MyApplication.userType == 1) {
            // setFilters replaces the whole filter array, so each field ends up with exactly this
            // one length cap, and longer text is cut when it is typed or set.
            item3.getEt().setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            item4.getEt().setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            item5.getEt().setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            item6.getEt().setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            item5.getEt().setInputType(InputType.TYPE_CLASS_PHONE);
            // Combining the text class with the email variation gives an email-oriented keyboard
            // for the yxdz value.
            item6.getEt().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else {
            // Trailing spaces pad the shorter labels so that they line up with the two longer
            // labels.
            item1.setLeftStr("企业代码    ");
            item2.setLeftStr("企业联系人");
            item3.setLeftStr("企业名称    ");
            item4.setLeftStr("企业地址    ");
            item5.setLeftStr("固定电话    ");
            item6.setLeftStr("手机电话    ");
            // Only the enterprise branch enables these two inputs; for students their enabled
            // state is left as the layout sets it.
            item2.getEt().setEnabled(true);
            item1.getEt().setEnabled(true);

            item1.getEt().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            item2.getEt().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            item3.getEt().setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            item4.getEt().setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
            item5.getEt().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            item5.getEt().setInputType(InputType.TYPE_CLASS_PHONE);
            item6.getEt().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            item6.getEt().setInputType(InputType.TYPE_CLASS_PHONE);

        }
    }

    /**
     * 设置学生数据到输入框
     *
     * @param userBenaObj UserBenaObj
     */
    private void setData(UserBenaObj userBenaObj) {
        // Kept in a field because httpSaveData needs its id. When the response carries no txsjbxx,
        // item1 and item2 stay empty and saving is refused.
        txsjbxx = userBenaObj.getTxsjbxx();
        if (txsjbxx != null) {
            item1.getEt().setText(txsjbxx.getXh());
            item2.getEt().setText(txsjbxx.getXm());
        }
        item3.getEt().setText(userBenaObj.getQydwmc());
        item4.getEt().setText(userBenaObj.getJygw());
        item5.getEt().setText(userBenaObj.getLxdh());
        item6.getEt().setText(userBenaObj.getYxdz());
    }

    /**
     * 设置企业数据到输入框
     *
     * @param userBeanQyObj UserBeanQyObj
     */
    private void setData(UserBeanQyObj userBeanQyObj) {

        item1.getEt().setText(userBeanQyObj.getZzjgdm());
        item2.getEt().setText(userBeanQyObj.getQylxr());
        item3.getEt().setText(userBeanQyObj.getQymc());
        item4.getEt().setText(userBeanQyObj.getQydz());
        item5.getEt().setText(userBeanQyObj.getGdlxdh());
        item6.getEt().setText(userBeanQyObj.getSjlxdh());
    }

    private void setListener() {
        img_back.setOnClickListener(this);
        btn_save.setOnClickListener(this);

        // After each change, deletes newline characters from the text so an Enter key or a pasted
        // line break does not go into the single-value request parameter. The scan runs from the
        // last character towards the first, so a removal does not shift the positions still to be
        // checked. The five watchers below do the same for item2 to item6.
        item1.getEt().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = s.length(); i > 0; i--) {
                    if (s.subSequence(i - 1, i).toString().equals("\n")) {
                        s.replace(i - 1, i, "");
                    }
                }
            }
        });
        item2.getEt().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = s.length(); i > 0; i--) {
                    if (s.subSequence(i - 1, i).toString().equals("\n")) {
                        s.replace(i - 1, i, "");
                    }
                }
            }
        });
        item3.getEt().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = s.length(); i > 0; i--) {
                    if (s.subSequence(i - 1, i).toString().equals("\n")) {
                        s.replace(i - 1, i, "");
                    }
                }
            }
        });
        item4.getEt().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = s.length(); i > 0; i--) {
                    if (s.subSequence(i - 1, i).toString().equals("\n")) {
                        s.replace(i - 1, i, "");
                    }
                }
            }
        });
        item5.getEt().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = s.length(); i > 0; i--) {
                    if (s.subSequence(i - 1, i).toString().equals("\n")) {
                        s.replace(i - 1, i, "");
                    }
                }
            }
        });
        item6.getEt().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = s.length(); i > 0; i--) {
                    if (s.subSequence(i - 1, i).toString().equals("\n")) {
                        s.replace(i - 1, i, "");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                userFinish();
                break;
            case R.id.btn_save:
                httpSaveData();// 保存数据
                break;

            default:
                break;
        }
    }

    /**
     * 关闭当前界面
     */
    private void userFinish() {
        // When the screen was opened from login, closing starts MainActivity and then finishes
        // this screen, so the user lands on the main screen.
        if (islogin) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            // peekDecorView returns null if the window's decor view has not been created yet. In
            // that case there is no window token, and hiding the keyboard is skipped.
            View view = getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            finish();
        }
    }

    /**
     * Record returned by getTxsjbxx in the last getData response. It stays null until that
     * response arrives or when the response had none, and httpSaveData checks it before posting.
     */
    private UserBenaObj.Txsjbxx txsjbxx;

    private void getData() {
        RequestParams params = new RequestParams();
        params.put("loginName", MyApplication.loginName);
        // Type 1 loads student data and every other type loads enterprise data; the same test in
        // onSuccess picks the bean class and the setData overload.
        String url = MyApplication.userType == 1 ? HttpAddressStatic.GETXSWSXX
                : HttpAddressStatic.GETQYWSXX;
        RequestClient.request(this, url, params, new ITextResponseCallback() {

            @Override
            public void onSuccess(String responseString) {
                // CheckUtil.isResStrError screens the raw string first; only a response that
                // passes it is parsed as JSON.
                if (CheckUtil.isResStrError(responseString)) {
                    ToastUser.showToastLong(EditUserInformationActivity.this, "数据异常");
                } else {
                    if (MyApplication.userType == 1) {
                        UserBenaObj userBenaObj = JSON.parseObject(responseString, UserBenaObj.class);
                        if (userBenaObj != null) {
                            // The parsed object is a wrapper, and its getData() payload is what
                            // gets stored and shown.
                            userBenaObj = userBenaObj.getData();
                            // Stored in the static MyApplication field as well as shown, which
                            // makes the loaded profile available outside this activity.
                            MyApplication.userBenaObj = userBenaObj;
                            setData(userBenaObj);
                        } else {
                            ToastUser.showToastLong(EditUserInformationActivity.this, "没有查询到该用户数据");
                        }
                    } else {
                        UserBeanQyObj userBeanQyObj = JSON.parseObject(responseString, UserBeanQyObj.class);
                        if (userBeanQyObj != null) {
                            userBeanQyObj = userBeanQyObj.getData();
                            MyApplication.userBeanQyObj = userBeanQyObj;
                            setData(userBeanQyObj);
                        } else {
                            ToastUser.showToastLong(EditUserInformationActivity.this, "没有查询到该用户数据");
                        }
                    }
                }
            }

            @Override
            public void onStart() {
                // Shown for every load, including the one started from onCreate, and kept in the
                // shared dialog field.
                dialog = DialogManager.showLoadingDialog(EditUserInformationActivity.this, "正在获取用户信息...",
                        false);
            }

            @Override
            public void onFinish() {
                // Dismissal sits in onFinish rather than in onSuccess or onFailure. The isShowing
                // check skips a dialog that is already closed.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
                ToastUser.showToastLong(EditUserInformationActivity.this, "网络不给力");
            }
        });
    }

    /**
     * 保存数据
     */
    private void httpSaveData() {
        RequestParams params = new RequestParams();
        String url = "";
        if (MyApplication.userType == 1) {
            url = HttpAddressStatic.DOXSWSXX;
            // Without the record from getData there is no txsjbxxid to send, so the save stops
            // here with a toast and makes no request.
            if (txsjbxx == null) {// 学生信息未取回
                ToastUser.showToastLong(this, "没有查询到该用户数据");
                return;
            }
            // The student request identifies the record by this id, while the enterprise request
            // below identifies the account by MyApplication.loginName.
            params.put("txsjbxxid", txsjbxx.getId());// 学生通信录信息ID
            params.put("xh", item1.getEtStr());// 学号
            params.put("xm", item2.getEtStr());// 姓名
            params.put("qydwmc", item3.getEtStr());// 企业单位名称
            params.put("jygw", item4.getEtStr());// 就业岗位
            params.put("lxdh", item5.getEtStr());// 联系电话
            params.put("yxdz", item6.getEtStr());// 邮箱地址
        } else if (MyApplication.userType == 2) {
            url = HttpAddressStatic.DOQYWSXX;
            params.put("qyyhzh", MyApplication.loginName);// 企业用户账号
            params.put("zzjgdm", item1.getEtStr());// 组织机构代码
            params.put("qylxr", item2.getEtStr());// 企业联系人
            params.put("qymc", item3.getEtStr());// 企业名称
            params.put("qydz", item4.getEtStr());// 企业地址
            params.put("gdlxdh", item5.getEtStr());// 固定联系电话
            params.put("sjlxdh", item6.getEtStr());// 手机联系电话
        }
        // The shared iTextResponseCallback handles the reply, so every tap of save reports through
        // the same callback and the same dialog field.
        RequestClient.request(this, url, params, iTextResponseCallback);
    }

    /**
     * Created once with the activity and reused by every save request; it reaches the activity
     * through EditUserInformationActivity.this.
     */
    ITextResponseCallback iTextResponseCallback = new ITextResponseCallback() {

        @Override
        public void onSuccess(String responseString) {
            if (CheckUtil.isResStrError(responseString)) {
                ToastUser.showToastLong(EditUserInformationActivity.this, "数据异常");
            } else {
                BaseObj baseObj = JSON.parseObject(responseString, BaseObj.class);
                // The server's promptinfo is shown in both outcomes. Only a successful save closes
                // the screen through userFinish, so after a failed one the edits stay in place for
                // another try.
                if (baseObj.isSuccess()) {
                    ToastUser.showToastLong(EditUserInformationActivity.this, baseObj.getPromptinfo());
                    userFinish();
                } else {
                    ToastUser.showToastLong(EditUserInformationActivity.this, baseObj.getPromptinfo());
                }
            }

        }

        @Override
        public void onStart() {
            dialog = DialogManager.showLoadingDialog(EditUserInformationActivity.this, "正在修改...", false);
        }

        @Override
        public void onFinish() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        @Override
        public void onFailure(int statusCode, Throwable throwable, Header[] headers, String responseString) {
            ToastUser.showToastLong(EditUserInformationActivity.this, "网络不给力");
        }
    };

    @Override
    public void onBackPressed() {
        // Back goes through userFinish, so a screen opened with the login extra opens MainActivity
        // rather than only closing.
        userFinish();
    }

}
