/*
 * SMS-code login screen: the user enters a phone, asks for a code, then submits the code to log
 * in. Asking for a code first checks with the server that the number is registered. Only then is
 * the code sent, and a confirmed send sets isSendCode and starts a 60-second countdown on the send
 * button. Submission needs a sent code for the same number still in the field, plus the agreement
 * tick. On success the user record is saved through the LoginActivity found in the app's activity
 * manager, and both screens are closed before the main screen opens.
 */
package com.norridor.mlmmjs.loginManager.controller;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAction.StatusMessage;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.mlmmjs.BaseViewManager.BaseActivity;
import com.norridor.mlmmjs.R;
import com.norridor.mlmmjs.Utils.CommonCode;
import com.norridor.mlmmjs.Utils.CommonUrl;
import com.norridor.mlmmjs.Utils.CommonUtils;
import com.norridor.mlmmjs.Utils.CountDownTimer;
import com.norridor.mlmmjs.Utils.ToastUtils;
import com.norridor.mlmmjs.loginManager.model.UserLoginModel;
import com.norridor.mlmmjs.mainManager.controller.MainActivity;
import com.norridor.mlmmjs.mainManager.controller.MlmmApp;
import com.norridor.mlmmjs.mineManager.controller.WebContentActivity;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_login_message)
public class LoginMessageActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.etMessage_phone)
    private EditText etMessage_phone;
    @ViewInject(R.id.tvMessage_code)
    private TextView tvMessage_code;
    @ViewInject(R.id.etMessage_code)
    private EditText etMessage_code;

    @ViewInject(R.id.tvMessage_submit)
    private TextView tvMessage_submit;
    @ViewInject(R.id.ivMessage_agree)
    private ImageView ivMessage_agree;
    @ViewInject(R.id.tvMessage_agree)
    private TextView tvMessage_agree;

    /**
     * A new timer is created for each confirmed send, and onDestroy cancels the current one.
     */
    private CountDownTimer timer;
    private String loginPhone = "";
    private String messageCode = "";
    /**
     * Gates submission. It becomes true only when the server confirms a send.
     */
    private boolean isSendCode = false;
    private boolean isAgree = false;

    /**
     * Set in initViewListener. It is used to save the device id and user record and is finished on
     * success, so the login screen must still be tracked while this one is used.
     */
    private LoginActivity loginActivity;

    @Override
    public void initView(String tittle) {
        // The base class's top bar is made transparent.
        super.initView("");
        ll_top.setBackgroundColor(Color.TRANSPARENT);
        initViewListener();
    }

    private void initViewListener() {
        View[] views = new View[]{tvMessage_code, tvMessage_submit, ivMessage_agree, tvMessage_agree};
        for (View view : views) {
            view.setOnClickListener(this);
        }
        // Casts whatever the manager returns for LoginActivity. If none is tracked the field is
        // null, and the later login steps that use it would fail.
        loginActivity = (LoginActivity) MlmmApp.getInstance().appManager.getActivity(LoginActivity.class);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvMessage_code://给手机发送验证码
                // The phone is captured when the code is requested; a submit later compares
                // against this value.
                // a code counts only for the number it was sent to
                if (!etMessage_phone.getText().toString().equals(loginPhone)) isSendCode = false;
                loginPhone = etMessage_phone.getText().toString();
                // loginPhone is updated even when isTelPhoneNumber rejects the format. Only a
                // well-formed number starts the existence check.
                if (CommonUtils.isTelPhoneNumber(loginPhone)) {
                    judgePhoneInServerDataApi();
                } else {
                    ToastUtils.showAnimErrorToast("手机号格式不正确");
                }
                break;
            case R.id.tvMessage_submit://登录
                // The checks run in order: empty phone, no code sent, empty code, phone changed
                // since the send, agreement. Example: a code is sent to number A and the field is
                // then edited to B. isSendCode stays true, but B differs from loginPhone A, so the
                // "手机号不正确" toast appears.
                String mesPhone = etMessage_phone.getText().toString();
                messageCode = etMessage_code.getText().toString();
                if (mesPhone.equals("")) {
                    ToastUtils.showAnimErrorToast("请输入手机号");
                } else if (!isSendCode) {
                    ToastUtils.showAnimErrorToast("请发送验证码");
                } else if (TextUtils.isEmpty(messageCode)) {
                    ToastUtils.showAnimErrorToast("请输入短信验证码");
                } else if (!mesPhone.equals(loginPhone)) {
                    ToastUtils.showAnimErrorToast("手机号不正确");
                } else if (!isAgree) {
                    showOneDialog("请先阅读并同意用户协议~");
                } else {
                    requestLoginDataApi();
                }
                break;
            case R.id.ivMessage_agree:
                if (isAgree) {
                    isAgree = false;
                    ivMessage_agree.setImageResource(R.drawable.ic_choose_01);
                } else {
                    isAgree = true;
                    ivMessage_agree.setImageResource(R.drawable.ic_choose_02);
                }
                break;
            case R.id.tvMessage_agree:
                Intent intentAgree = new Intent(mContext, WebContentActivity.class);
                intentAgree.putExtra("Tittle", "用户协议");
                startActivity(intentAgree);
                break;
        }
    }

    //method get/post 请求方案

    /**
     * 判断手机号是否已经注册
     */
    public void judgePhoneInServerDataApi() {
        // This dialog stays up through sendPhoneMessageCode, which shows none of its own.
        // getPhoneCodeToData or a failing branch of the existence parser closes it.
        dialog.show();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone", loginPhone);
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(paramsMap));
        request(CommonCode.REQUEST_IS_REGISTER, true);
    }

    /**
     * 给手机发送验证码
     */
    public void sendPhoneMessageCode() {
        HashMap<String, String> paramsMap = new HashMap<>();
        // The key here is capital Phone, unlike the lowercase phone in the other two requests.
        paramsMap.put("Phone", loginPhone);
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(paramsMap));
        request(CommonCode.REQUEST_SEND_CODE, true);
    }

    public void requestLoginDataApi() {
        dialog.show();
        // Saves the phone-based device id before reading it back as mac, in the same order
        // requestPwdLoginUrl uses.
        loginActivity.saveUserPhoneLoginMacId(loginPhone);
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone", loginPhone);
        paramsMap.put("code", messageCode);
        paramsMap.put("mac", commonPreferences.getAndroidDeviceId());
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(paramsMap));
        request(CommonCode.REQUEST_LOGIN_MES, true);
    }

    @Override
    public void doInBackground(int code, AsyncResult asyncResult) throws HttpException {
        // Three request codes share one POST helper and differ only in URL. Unlisted codes do
        // nothing.
        switch (code) {
            case CommonCode.REQUEST_IS_REGISTER://判断手机号是否已经注册
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestPhoneHasExist);
                break;
            case CommonCode.REQUEST_SEND_CODE://给手机发送验证码
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestSendMsgCodeUrl);
                break;
            case CommonCode.REQUEST_LOGIN_MES://根据手机号和验证码登录
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestLoginMesUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int code, Object result) {
        switch (code) {
            case CommonCode.REQUEST_IS_REGISTER://判断手机号是否已经注册
                judgePhoneRegisterToData(result.toString());
                break;
            case CommonCode.REQUEST_SEND_CODE://给手机发送验证码
                getPhoneCodeToData(result.toString());
                break;
            case CommonCode.REQUEST_LOGIN_MES://根据手机号和验证码登录
                loginClassBeanData(result.toString());
                break;
        }

    }

    @Override
    public void onFailure(int code, int errorCoded, Object result) {
        // Shared by all three requests. isSendCode is left unchanged, so a failed send never
        // counts as a sent code.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    //method 发送成功之后验证码操作

    public void sendMessageCode() {
        // Sets the callback and calls it at once, so the net effect is one call to
        // upDatePhoneVerificationCodeUI. requestVerificationCode depends on setOnListener having
        // run first.
        setOnListener(new UpdateUIValidationCode() {

            @Override
            public void setupdateUIValidationCode() {
                upDatePhoneVerificationCodeUI();
            }
        });
        requestVerificationCode();
    }

    private void requestVerificationCode() {
        updateUIValidationCode.setupdateUIValidationCode();
    }

    /**
     * 更新获取验证码的 UI
     * 开启倒计时
     */
    private void upDatePhoneVerificationCodeUI() {
        // Posting to the button's queue runs the setup on the UI thread after the current work.
        // The timer gets 60 * 1000 = 60000 ms with a 1000 ms step, which is 60 steps.
        tvMessage_code.post(new Runnable() {
            @Override
            public void run() {
                timer = new CountDownTimer(mContext, tvMessage_code, 60 * 1000L, 1000L);
                timer.start();
            }
        });
    }

    /**
     * Holds the callback from the last setOnListener call. Only requestVerificationCode reads it.
     */
    private UpdateUIValidationCode updateUIValidationCode;

    public void setOnListener(UpdateUIValidationCode updateUIValidationCode) {
        this.updateUIValidationCode = updateUIValidationCode;
    }

    /**
     * One-method callback, used here only to start the countdown after a confirmed send.
     */
    public interface UpdateUIValidationCode {
        void setupdateUIValidationCode();
    }

    //method 请求返回的数据进行解析
    public void judgePhoneRegisterToData(String jsonBean) {
        // Status 1 from the existence check (number not registered) stops here and shows the
        // server message, so a code is only sent to registered numbers. Any other status sends the
        // code with the dialog still up.
        try {
            if (!TextUtils.isEmpty(jsonBean)) {
                StatusMessage statusBean = JsonMananger.jsonToBean(jsonBean, StatusMessage.class);
                if (statusBean != null) {
                    if (statusBean.getStatus() == 1) {
                        dialog.dismiss();
                        ToastUtils.showAnimErrorToast(statusBean.getMessage());
                    } else {
                        sendPhoneMessageCode();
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

    public void getPhoneCodeToData(String jsonBean) {

        // Dismissing first closes the dialog for every outcome of the send.
        dialog.dismiss();

        try {
            if (!TextUtils.isEmpty(jsonBean)) {
                StatusMessage statusBean = JsonMananger.jsonToBean(jsonBean, StatusMessage.class);
                if (statusBean != null) {
                    // Status 1 means the code went out. The flag is set before the countdown
                    // starts, and the server message is shown as a success. Other statuses only
                    // show the message as an error.
                    if (statusBean.getStatus() == 1) {
                        // isSendCode is reset when a code is asked for another number.
                        isSendCode = true;
                        sendMessageCode();
                        ToastUtils.showAnimSuccessToast(statusBean.getMessage());
                    } else {
                        ToastUtils.showAnimErrorToast(statusBean.getMessage());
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

    public void loginClassBeanData(String jsonBean) {

        dialog.dismiss();

        try {
            if (!TextUtils.isEmpty(jsonBean)) {
                UserLoginModel loginBean = JsonMananger.jsonToBean(jsonBean, UserLoginModel.class);
                if (loginBean != null) {
                    // Same success rule as the password login: status 1 and a non-empty list, with
                    // the first record saved through LoginActivity's method. gotoLoginActivity
                    // then opens the main screen.
                    if (loginBean.getStatus() == 1 && loginBean.getData().size() > 0) {
                        UserLoginModel.DataBean dataBean = loginBean.getData().get(0);
                        loginActivity.saveUserLoginInformation(dataBean);
                        gotoLoginActivity();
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

    //method 其它相关附加操作功能

    private void gotoLoginActivity() {
        // Closes this screen, the stored LoginActivity, and any LoginActivity the activity manager
        // tracks, then the main screen is left in front.
        startActivity(new Intent(mContext, MainActivity.class));
        this.finish();
        loginActivity.finish();
        MlmmApp.getInstance().appManager.finishActivity(LoginActivity.class);
    }

    /**
     * 销毁时取消倒计时
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a screen where no code was ever sent, so no timer exists.
        if (timer != null) timer.cancel();
    }
}
