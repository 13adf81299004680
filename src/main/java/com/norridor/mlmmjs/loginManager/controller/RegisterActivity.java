/*
 * Runs phone-number registration in three server round trips that share the requestMap field and
 * the progress dialog. Tapping the code button checks whether the number already exists, then asks
 * for an SMS code, and on success starts a 60-second countdown on the button. doInBackground picks
 * the URL for each request code and onSuccess hands the reply to a matching parser. Submit checks
 * the form locally and posts the registration; success returns the phone and password to the
 * caller through setResult. The number used in every request is loginPhone, captured at the last
 * code-button tap, not the live text box.
 */
package com.norridor.mlmmjs.loginManager.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAction.StatusMessage;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.DialogToast.SelfOneButtonDialog;
import com.norridor.huibase.Utils.DialogToast.SelfTwoButtonDialog;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.mlmmjs.BaseViewManager.BaseActivity;
import com.norridor.mlmmjs.R;
import com.norridor.mlmmjs.Utils.CommonCode;
import com.norridor.mlmmjs.Utils.CommonUrl;
import com.norridor.mlmmjs.Utils.CommonUtils;
import com.norridor.mlmmjs.Utils.CountDownTimer;
import com.norridor.mlmmjs.Utils.ToastUtils;
import com.norridor.mlmmjs.mineManager.controller.WebContentActivity;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.etRegister_phone)
    private EditText etRegister_phone;
    @ViewInject(R.id.etRegister_code)
    private EditText etRegister_code;
    @ViewInject(R.id.etRegister_pwd)
    private EditText etRegister_pwd;
    @ViewInject(R.id.etRegister_second)
    private EditText etRegister_second;
    @ViewInject(R.id.etRegister_invite)
    private EditText etRegister_invite;

    @ViewInject(R.id.tvRegister_code)
    private TextView tvRegister_code;
    @ViewInject(R.id.tvRegister_agree)
    private TextView tvRegister_agree;
    @ViewInject(R.id.tvRegister_submit)
    private TextView tvRegister_submit;
    @ViewInject(R.id.ivRegister_pwd)
    private ImageView ivRegister_pwd;
    @ViewInject(R.id.ivRegister_second)
    private ImageView ivRegister_second;
    @ViewInject(R.id.ivRegister_agree)
    private ImageView ivRegister_agree;

    /**
     * Set only when the code button is tapped; the code request, the registration and the result
     * extras all read this value rather than the current text in etRegister_phone.
     */
    private String loginPhone = "";
    private String messageCode = "";
    private String loginPwd = "";
    private String invitePhone = "";

    private String nameP = "", nameC = "", nameA = "";
    /**
     * This becomes true only when request 1002 returns status 1, and is reset when the number
     * changes. Submit refuses to go on until it is set.
     */
    private boolean isSendCode = false;
    /**
     * Starts false, so submit is refused until the checkbox image is tapped once; a second tap
     * clears it again.
     */
    private boolean isAgree = false;
    /**
     * isPwdOpen and isSecondOpen record whether each password field currently shows plain text, so
     * each eye tap flips the icon and the input type together.
     */
    private boolean isPwdOpen = false;
    private boolean isSecondOpen = false;

    /**
     * Replaced each time a code is sent; onDestroy cancels whichever countdown it holds last.
     */
    private CountDownTimer timer;
    /**
     * Shared by initView, the agreement link, showTishi and gotoLoginActivity, so whichever Intent
     * it holds when the screen finishes is the one passed to setResult.
     */
    private Intent intent;

    @Override
    public void initView(String strMessage) {
        // The base class always gets an empty string here, whatever strMessage holds.
        super.initView("");

        // 0x00000000 is fully transparent in ARGB, so the top bar shows the layout behind it.
        ll_top.setBackgroundColor(0x00000000);

        intent = getIntent();
        // Prefills the number handed over by the launching screen under the "Phone" key.
        etRegister_phone.setText(intent.getStringExtra("Phone"));

        initViewListener();
    }

    private void initViewListener() {
        tvRegister_code.setOnClickListener(this);
        ivRegister_pwd.setOnClickListener(this);
        ivRegister_second.setOnClickListener(this);
        ivRegister_agree.setOnClickListener(this);
        tvRegister_agree.setOnClickListener(this);
        tvRegister_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRegister_code: //验证码
                // a code counts only for the number it was sent to
                if (!etRegister_phone.getText().toString().equals(loginPhone)) isSendCode = false;
                // Captured before the format check, so even a rejected number becomes the one
                // later compared against on submit.
                loginPhone = etRegister_phone.getText().toString();
                if (!CommonUtils.isTelPhoneNumber(loginPhone)){
                    ToastUtils.showAnimErrorToast("手机号格式不正确");
                }else {
                    judgePhoneInServerDataApi();
                }
                break;
            case R.id.ivRegister_pwd: //密码眼睛
                // Closed state uses the text class with the password variation, which masks input;
                // open state uses the visible-password variation.
                if (isPwdOpen){
                    isPwdOpen = false;
                    ivRegister_pwd.setImageResource(R.drawable.pwd_close);
                    etRegister_pwd.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | EditorInfo.TYPE_CLASS_TEXT);
                }else {
                    isPwdOpen = true;
                    ivRegister_pwd.setImageResource(R.drawable.pwd_open);
                    etRegister_pwd.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.ivRegister_second: //密码眼睛
                if (isSecondOpen){
                    isSecondOpen = false;
                    ivRegister_second.setImageResource(R.drawable.pwd_close);
                    etRegister_second.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | EditorInfo.TYPE_CLASS_TEXT);
                }else {
                    isSecondOpen = true;
                    ivRegister_second.setImageResource(R.drawable.pwd_open);
                    etRegister_second.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.ivRegister_agree: //同意用户协议
                if (isAgree){
                    isAgree = false;
                    ivRegister_agree.setImageResource(R.drawable.ic_choose_01);
                }else {
                    isAgree = true;
                    ivRegister_agree.setImageResource(R.drawable.ic_choose_02);
                }
                break;
            case R.id.tvRegister_agree: //用户协议
                // Overwrites the shared intent field, which showTishi and gotoLoginActivity later
                // add extras to before calling setResult.
                intent = new Intent(mContext, WebContentActivity.class);
                intent.putExtra("Tittle", "用户协议");
                startActivity(intent);
                break;
            case R.id.tvRegister_submit: //确认提交按钮
                // The phone is read into a local so it can be compared with loginPhone; the other
                // three values go into fields because registerSubmitUserInfo reads them.
                String mPhone = etRegister_phone.getText().toString();
                messageCode = etRegister_code.getText().toString();
                loginPwd = etRegister_pwd.getText().toString();
                invitePhone = etRegister_invite.getText().toString();

                // Checks run in this order and stop at the first failure, so only one message is
                // shown per tap; the invite and agreement problems use a dialog, the rest a toast.
                if (mPhone.equals("")){
                    ToastUtils.showAnimErrorToast("请输入手机号");
                }else if (!isSendCode){
                    ToastUtils.showAnimErrorToast("请发送验证码");
                }else if (TextUtils.isEmpty(messageCode)){
                    ToastUtils.showAnimErrorToast("请输入验证码");
                }else if (TextUtils.isEmpty(loginPwd)){
                    ToastUtils.showAnimErrorToast("请设置新密码");
                }else if(!etRegister_second.getText().toString().equals(loginPwd)){
                    ToastUtils.showAnimErrorToast("密码不一致");
                }else if (TextUtils.isEmpty(invitePhone)){
                    showOneDialog("请输入推荐人的邀请码");
                }else if (invitePhone.equals(loginPhone)){
                    showOneDialog("亲，推荐人不能是自己哟~");
                }else if (!mPhone.equals(loginPhone)){
                    ToastUtils.showAnimErrorToast("手机号不正确");
                }else if (!isAgree){
                    showOneDialog("请先阅读并同意用户协议~");
                }else {
                    //提交注册信息
                    registerSubmitUserInfo();
                }
                break;
        }
    }

    /**
     * 判断手机号是否已注册
     */
    public void judgePhoneInServerDataApi() {
        // This dialog stays up through request 1002 when the number is unregistered. It is closed
        // either in judgePhoneRegisterToData on the other branches, in getPhoneCodeToData or in
        // onFailure.
        dialog.show();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("phone", loginPhone);

        // requestMap is read later by doInBackground, so it must be rebuilt before request() is
        // called; each request method replaces it whole.
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(hashMap));
        request(CommonCode.REQUEST_IS_REGISTER, true);
    }

    /**
     * 发送手机验证码
     */
    public void sendPhoneMessageCode() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Runs only from judgePhoneRegisterToData, while the dialog opened by the existence check
        // is still showing.
        hashMap.put("Phone", loginPhone);

        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(hashMap));
        request(CommonCode.REQUEST_SEND_CODE, true);
    }

    /**
     * 提交注册用户信息
     */
    public void registerSubmitUserInfo() {
        // Dismissed by registerToData on any parsed reply or by onFailure.
        dialog.show();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("phone", loginPhone);
        hashMap.put("password", loginPwd);
        hashMap.put("registcode", messageCode);
        hashMap.put("invitecode", invitePhone);

        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(hashMap));
        request(CommonCode.REQUEST_REGISTER, true);
    }

    @Override
    public void doInBackground(int code, AsyncResult arg1) throws HttpException {
        // Runs off the UI thread and posts the shared requestMap to the URL that matches the
        // request code; a code with no case sends nothing.
        switch (code) {
            case CommonCode.REQUEST_IS_REGISTER: //判断手机号是否已注册
                action.requestTunaiCardPostHttpData(arg1, requestMap, CommonUrl.requestPhoneHasExist);
                break;
            case CommonCode.REQUEST_SEND_CODE: //发送手机验证码
                action.requestTunaiCardPostHttpData(arg1, requestMap, CommonUrl.requestSendMsgCodeUrl);
                break;
            case CommonCode.REQUEST_REGISTER: //提交注册用户信息
                action.requestTunaiCardPostHttpData(arg1, requestMap, CommonUrl.requestRegisterInfoUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int code, Object obj) {
        // Each reply is turned into a string and passed to the parser for the same request code,
        // which also owns dismissing the dialog.
        switch (code) {
            case CommonCode.REQUEST_IS_REGISTER:
                judgePhoneRegisterToData(obj.toString());
                break;
            case CommonCode.REQUEST_SEND_CODE:
                getPhoneCodeToData(obj.toString());
                break;
            case CommonCode.REQUEST_REGISTER:
                registerToData(obj.toString());
                break;
        }
    }

    @Override
    public void onFailure(int code, int error, Object msg) {
        // Used for all three request codes, so the progress dialog is always closed and the same
        // network-error toast is shown whichever call failed.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    /**
     * Single-callback hook that sendMessageCode fills with the countdown starter and then fires at
     * once.
     */
    public interface UpdateUIValidationCode {
        void setUpdateUIValidationCode();
    }

    private UpdateUIValidationCode updateUIValidationCode;

    // 启动验证码发送
    public void sendMessageCode() {
        // The listener must be installed before requestVerificationCode runs, because that method
        // calls it without a null check.
        setOnListener(new UpdateUIValidationCode() {
            @Override
            public void setUpdateUIValidationCode() {
                upDatePhoneVerificationCodeUI();
            }
        });
        requestVerificationCode();
    }

    private void requestVerificationCode() {
        updateUIValidationCode.setUpdateUIValidationCode();
    }

    private void upDatePhoneVerificationCodeUI() {
        // Posting to the button queues timer creation on the UI thread after any pending layout of
        // the button.
        tvRegister_code.post(new Runnable() {
            @Override
            public void run() {
                // 60000 ms total with 1000 ms ticks gives 60 ticks on tvRegister_code.
                timer = new CountDownTimer(mContext, tvRegister_code, 60000L, 1000L);
                timer.start();
            }
        });
    }

    public void setOnListener(UpdateUIValidationCode upCodeCompile) {
        this.updateUIValidationCode = upCodeCompile;
    }

    /**
     * 判断手机号是否已注册 - 数据处理
     */
    public void judgePhoneRegisterToData(String obj) {
        try {
            // A blank body, an unparsable status or a parse exception all close the dialog with an
            // error toast; only a parsed reply reaches the status check.
            if (!TextUtils.isEmpty(obj)) {
                StatusMessage status = JsonMananger.jsonToBean(obj, StatusMessage.class);
                if (status != null) {
                    // Status 1 leads to the SMS request; any other status is treated as an
                    // existing account and offers to log in instead.
                    if (status.getStatus() == 1) {
                        sendPhoneMessageCode();
                    } else {
                        dialog.dismiss();
                        showTishi();
                    }
                }else{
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

    /**
     * 发送手机验证码 - 数据处理
     */
    public void getPhoneCodeToData(String obj) {
        // Closed first so every branch below, including the exception path, ends with the dialog
        // gone.
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(obj)) {
                StatusMessage status = JsonMananger.jsonToBean(obj, StatusMessage.class);
                if (status != null) {
                    if (status.getStatus() == 1) {
                        // Only this branch marks a code as sent, which is what lets submit get
                        // past its second check.
                        isSendCode = true;
                        sendMessageCode();
                        ToastUtils.showAnimSuccessToast(status.getMessage());
                    } else {
                        ToastUtils.showAnimErrorToast(status.getMessage());
                    }
                }else{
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
     * 提交注册信息 - 数据处理
     */
    public void registerToData(String obj) {
        dialog.dismiss();

        try {
            if (!TextUtils.isEmpty(obj)) {
                StatusMessage status = JsonMananger.jsonToBean(obj, StatusMessage.class);
                if (status != null) {
                    // Status 1 opens a dialog that cannot be cancelled, so leaving goes through
                    // its button and gotoLoginActivity; other statuses show the server message.
                    if (status.getStatus() == 1) {
                        showRegisterSuccessDialog(status.getMessage());
                    } else {
                        ToastUtils.showAnimErrorToast(status.getMessage());
                    }
                }else{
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
     * Shown when the existence check returns a status other than 1.
     */
    private void showTishi() {
        final SelfTwoButtonDialog selfTwoButtonDialog = new SelfTwoButtonDialog(this);
        selfTwoButtonDialog.setMessage("手机号已注册，是否直接登陆");
        selfTwoButtonDialog.setYesOnclickListener("登录", new SelfTwoButtonDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                selfTwoButtonDialog.dismiss();
                // Result code 1 with the number under "Phone" lets the caller tell this choice
                // apart from a completed registration, which uses RESULT_OK.
                setResult(1, intent.putExtra("Phone", loginPhone));
                finish();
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

    private void showRegisterSuccessDialog(String message) {
        final SelfOneButtonDialog selfOneButtonDialog = new SelfOneButtonDialog(this);
        // Non-cancelable so back or an outside tap cannot skip handing the new credentials back.
        selfOneButtonDialog.setCancelable(false);
        selfOneButtonDialog.setMessage(message);
        selfOneButtonDialog.setYesOnclickListener("确定", new SelfOneButtonDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                selfOneButtonDialog.dismiss();
                gotoLoginActivity();
            }
        });
        selfOneButtonDialog.show();
    }

    private void gotoLoginActivity() {
        // Returns the number and the password just registered so the caller can fill in its login
        // form.
        intent.putExtra("Phone", loginPhone);
        intent.putExtra("Password", loginPwd);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 销毁时取消倒计时
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no code was ever sent, hence the check.
        if (timer != null) timer.cancel();
    }
}
