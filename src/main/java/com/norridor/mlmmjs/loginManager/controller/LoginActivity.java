/*
 * Password login screen: the user enters a phone number and password and ticks the agreement, then
 * the screen asks the server whether the number exists before it posts the login. onClick checks
 * the input and calls judgePhoneInServerDataApi. For each request code, doInBackground picks the
 * URL and onSuccess or onFailure passes the reply to the matching parser. Every request replaces
 * the shared requestMap with a new map, so only the last request's parameters are kept. A
 * successful login saves the first user record to preferences and opens the main screen. Register
 * and password-reset results that come back OK carry credentials and log in at once.
 */
package com.norridor.mlmmjs.loginManager.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAction.StatusMessage;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;
import com.norridor.huibase.Utils.DialogToast.SelfOneButtonDialog;
import com.norridor.huibase.Utils.DialogToast.SelfTwoButtonDialog;
import com.norridor.huibase.Utils.GetDeviceId;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.mlmmjs.BaseViewManager.BaseActivity;
import com.norridor.mlmmjs.R;
import com.norridor.mlmmjs.Utils.CommonCode;
import com.norridor.mlmmjs.Utils.CommonUrl;
import com.norridor.mlmmjs.Utils.CommonUtils;
import com.norridor.mlmmjs.Utils.ToastUtils;
import com.norridor.mlmmjs.loginManager.model.UserLoginModel;
import com.norridor.mlmmjs.mainManager.controller.MainActivity;
import com.norridor.mlmmjs.mineManager.controller.WebContentActivity;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    public String deviceID;
    private GetDeviceId deviceIdUtils;

    @ViewInject(R.id.etLogin_name)
    private EditText etLogin_name;
    @ViewInject(R.id.etLogin_pwd)
    private EditText etLogin_pwd;
    @ViewInject(R.id.ivLogin_pwd)
    private ImageView ivLogin_pwd;
    @ViewInject(R.id.tvLogin_message)
    private TextView tvLogin_message;
    @ViewInject(R.id.tvLogin_login)
    private TextView tvLogin_login;
    @ViewInject(R.id.tvLogin_register)
    private TextView tvLogin_register;
    @ViewInject(R.id.ivLogin_agree)
    private ImageView ivLogin_agree;
    @ViewInject(R.id.tvLogin_agree)
    private TextView tvLogin_agree;

    /**
     * Whether the password is shown as plain text. It starts false (masked) and only the eye icon
     * toggles it.
     */
    private boolean isPwdOpen = false;
    /**
     * Agreement tick state. It starts false on each new instance, and a login click is refused
     * until it is true.
     */
    private boolean isAgree = false;

    /**
     * Copied from the input fields on the login click, or from a returned Intent in startLogin.
     * The request builders and gotoRegisterActivity read these copies, so they hold the last
     * attempt's values rather than the current field text.
     */
    private String loginName = "";
    private String loginPwd = "";

    @Override
    public void initView(String tittle) {

        // The tittle argument is ignored and an empty title is passed up.
        super.initView("");

        registerListener();

        // The notice appears only when the Message extra equals "异地登录" (login from another device)
        // and the stored another-device flag is set. The isEmpty check keeps the equals call off a
        // missing extra.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("Message"))) {
            if (getIntent().getStringExtra("Message").equals("异地登录")) {
                if (commonPreferences.getIsOtherDeviceLogin()) {
                    showOtherLoginDialog();
                }
            }
        }
    }

    private void registerListener() {
        View[] views = new View[]{ivLogin_pwd, tvLogin_message, tvLogin_register, tvLogin_login, tvLogin_register, ivLogin_agree, tvLogin_agree};
        for (View v : views) {
            v.setOnClickListener(this);
        }
        // The register link is hidden when the stored user type is exactly "1" and shown for any
        // other value. equals is called on the stored value, so it must not be null.
        String type = commonPreferences.getUserType();
        if (type.equals("1")) {
            tvLogin_register.setVisibility(View.GONE);
        } else {
            tvLogin_register.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ivLogin_pwd:
                // Changing the input type between password and visible password masks or reveals
                // the text already typed. The icon always follows the flag.
                if (isPwdOpen) {
                    isPwdOpen = false;
                    ivLogin_pwd.setImageResource(R.drawable.pwd_close);
                    etLogin_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isPwdOpen = true;
                    ivLogin_pwd.setImageResource(R.drawable.pwd_open);
                    etLogin_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.tvLogin_message:
                // On success, the SMS login screen finishes this activity itself through the app's
                // activity manager, so onActivityResult has no branch for this request code.
                startActivityForResult(new Intent(mContext, LoginMessageActivity.class), CommonCode.REQUESTCODE_MesLogin);
                break;
            case R.id.tvLogin_register:
                gotoRegisterActivity();
                break;
            case R.id.tvLogin_login:
                // The checks run in order: empty phone, empty password, agreement. Only the first
                // failure is reported. Passing all of them starts the existence check, not the
                // login itself.
                loginName = etLogin_name.getText().toString();
                loginPwd = etLogin_pwd.getText().toString();
                if (loginName.equals("")) {
                    ToastUtils.showAnimErrorToast("请填写手机号");
                } else if (loginPwd.equals("")) {
                    ToastUtils.showAnimToast("请填写密码");
                } else if (!isAgree) {
                    showOneDialog("请先阅读并同意用户协议~");
                } else {
                    judgePhoneInServerDataApi();
                }
                break;
            case R.id.ivLogin_agree:
                if (isAgree) {
                    isAgree = false;
                    ivLogin_agree.setImageResource(R.drawable.ic_choose_01);
                } else {
                    isAgree = true;
                    ivLogin_agree.setImageResource(R.drawable.ic_choose_02);
                }
                break;
            case R.id.tvLogin_agree:
                Intent intentAgree = new Intent(mContext, WebContentActivity.class);
                intentAgree.putExtra("Tittle", "用户协议");
                startActivity(intentAgree);
                break;
        }
    }

    /**
     * 保存登录用户的MAC信息
     */
    public void saveUserPhoneLoginMacId(String phone) {
        // The stored device id is worked out from the phone by CommonUtils.getOrderTime. Both
        // login screens call this before reading the id back from preferences as the mac
        // parameter.
        commonPreferences.saveAndroidDeviceId(CommonUtils.getOrderTime(phone));
    }

    //method get/post 请求方案

    /**
     * 根据账号和密码进行登录
     */
    public void requestPwdLoginUrl() {
        // This must run before the map is built. Otherwise the mac value read below would be the
        // id saved for an earlier phone.
        saveUserPhoneLoginMacId(loginName);

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone", loginName);
        paramsMap.put("password", loginPwd);
        paramsMap.put("mac", commonPreferences.getAndroidDeviceId());
        requestMap = new HashMap<>();
        // The server gets a single data field holding the JSON of phone, password and mac.
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(paramsMap));
        request(CommonCode.REQUEST_LOGIN, true);
    }

    /**
     * Step one of a password login: it posts only the phone, and the reply goes to
     * judgePhoneRegisterToData. That method either chains requestPwdLoginUrl or offers
     * registration.
     */
    public void judgePhoneInServerDataApi() {
        // The dialog stays up across 1001 and 1004; each failing branch of
        // judgePhoneRegisterToData dismisses it, loginClassBeanData dismisses it on entry, and
        // onFailure dismisses it.
        dialog.show();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone", loginName);
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(paramsMap));
        request(CommonCode.REQUEST_IS_REGISTER, true);
    }

    @Override
    public void doInBackground(int code, AsyncResult asyncResult) throws HttpException {
        // Both request codes use the same POST helper and differ only in URL. An unlisted code
        // does nothing, so a new request needs a case here and in onSuccess.
        switch (code) {
            case CommonCode.REQUEST_IS_REGISTER://判断手机号是否已经注册
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestPhoneHasExist);
                break;
            case CommonCode.REQUEST_LOGIN://根据手机号和密码登录
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestLoginInfoUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int code, Object result) {
        // The result is passed as its string form. Each parser handles empty text and JSON that
        // fails to convert on its own.
        switch (code) {
            case CommonCode.REQUEST_IS_REGISTER://判断手机号是否已经注册
                judgePhoneRegisterToData(result.toString());
                break;
            case CommonCode.REQUEST_LOGIN://根据手机号和密码登录
                loginClassBeanData(result.toString());
                break;
        }
    }

    @Override
    public void onFailure(int code, int errorCoded, Object result) {
        // Shared by both requests. Whichever call fails, the dialog closes and one generic network
        // message is shown; neither code is inspected.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    //method 请求返回的数据进行解析
    public void judgePhoneRegisterToData(String jsonBean) {
        // From the existence check, status 1 means the number is not registered, so registration
        // is offered. Any other status means it exists, and the login is posted with the dialog
        // still up. An empty reply, a null bean or an HttpException from the conversion each close
        // the dialog and toast.
        try {
            if (!TextUtils.isEmpty(jsonBean)) {
                StatusMessage statusBean = JsonMananger.jsonToBean(jsonBean, StatusMessage.class);
                if (statusBean != null) {
                    if (statusBean.getStatus() == 1) {
                        dialog.dismiss();
                        showTishi();
                    } else {
                        requestPwdLoginUrl();
                    }
                } else {
                    dialog.dismiss();
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                dialog.dismiss();
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }

        } catch (HttpException e) {
            dialog.dismiss();
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    public void loginClassBeanData(String jsonBean) {

        // Dismissing first closes the dialog for every outcome of the login reply.
        dialog.dismiss();

        try {
            if (!TextUtils.isEmpty(jsonBean)) {
                UserLoginModel loginBean = JsonMananger.jsonToBean(jsonBean, UserLoginModel.class);
                if (loginBean != null) {
                    // Success needs status 1 and at least one record, and only the first record is
                    // used. With status 1 and an empty list, the server message is shown instead.
                    // getData() must not return null here.
                    if (loginBean.getStatus() == 1 && loginBean.getData().size() > 0) {
                        UserLoginModel.DataBean dataBean = loginBean.getData().get(0);
                        saveUserLoginInformation(dataBean);

                        gotoMainActivity();
                    } else {
                        ToastUtils.showAnimErrorToast(loginBean.getMessage());
                    }
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    /**
     * 保存用户的信息
     */
    public void saveUserLoginInformation(UserLoginModel.DataBean dataBean) {
        // The head icon path from the server is prefixed with the app server base URL, and gender
        // becomes a string by concatenation. LoginMessageActivity also calls this method on the
        // LoginActivity instance to save its own login.
        commonPreferences.saveUserLoginInfo(
                dataBean.getID(),
                dataBean.getAccount(),
                dataBean.getF_RealName(),
                dataBean.getF_NickName(),
                BaseHuiApp.APP_SERVER_SUO_URL + dataBean.getF_HeadIcon(),
                dataBean.getF_Gender() + "",
                dataBean.getMobilePhone(),
                dataBean.getInviteCode());
    }

    //method 其它相关附加操作功能

    private void showTishi() {
        // Confirming opens registration with loginName, the phone from the last attempt, and then
        // clears both inputs. Clearing afterwards does not change the extra already built.
        // Cancelling only closes the dialog.
        final SelfTwoButtonDialog selfTwoButtonDialog = new SelfTwoButtonDialog(this);
        selfTwoButtonDialog.setMessage("手机号不存在，立即去注册");
        selfTwoButtonDialog.setYesOnclickListener("确定", new SelfTwoButtonDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                selfTwoButtonDialog.dismiss();
                gotoRegisterActivity();
                etLogin_name.setText("");
                etLogin_pwd.setText("");
            }
        });
        selfTwoButtonDialog.setNoOnclickListener("取消", new SelfTwoButtonDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfTwoButtonDialog.dismiss();
            }
        });
        selfTwoButtonDialog.show();
    }

    private void showOtherLoginDialog() {
        // Fills in the stored login name so that after the another-device notice only the password
        // is needed.
        etLogin_name.setText(commonPreferences.getUserLoginName());

        final SelfOneButtonDialog oneDialog = new SelfOneButtonDialog(this);
        oneDialog.setMessage(getResources().getString(R.string.test_other_login));
        oneDialog.setYesOnclickListener("知道了", new SelfOneButtonDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                oneDialog.dismiss();
            }
        });
        oneDialog.show();
    }

    //method Activity页面点击事件之后的跳转业务

    private void gotoRegisterActivity() {
        Intent registerIntent = new Intent(this, RegisterActivity.class);
        // loginName is still empty if the register link is tapped before any login attempt, so
        // registration then gets an empty Phone extra.
        registerIntent.putExtra("Phone", loginName);
        startActivityForResult(registerIntent, CommonCode.REQUESTCODE_Register);
    }

    /**
     * 登陆成功
     */
    private void gotoMainActivity() {
        // Finishing removes the login screen, so Back from the main screen does not return to it.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A registration that returns RESULT_OK (-1) logs in straight away. The literal 1 is a
        // separate result that only fills in the phone. A password reset logs in only on
        // RESULT_OK. Every other code or result is ignored.
        switch (requestCode) {
            case CommonCode.REQUESTCODE_Register:
                if (resultCode == Activity.RESULT_OK) {
                    startLogin(intent);
                } else if (resultCode == 1) {
                    etLogin_name.setText(intent.getStringExtra("Phone"));
                }
                break;
            case CommonCode.REQUESTCODE_PwdReset:
                if (resultCode == Activity.RESULT_OK) {
                    startLogin(intent);
                }
                break;
        }
    }

    private void startLogin(Intent intent) {
        // Goes straight to requestPwdLoginUrl, skipping the existence and agreement checks. The
        // dialog is shown here because loginClassBeanData dismisses it.
        loginName = intent.getStringExtra("Phone");
        loginPwd = intent.getStringExtra("Password");
        etLogin_name.setText(loginName);
        etLogin_pwd.setText(loginPwd);
        dialog.show();
        requestPwdLoginUrl();
    }
}
