/*
 * Lets the signed-in user move their account to a new phone number in two steps, using the base
 * activity's request, doInBackground and onSuccess cycle. Tapping the code button checks the typed
 * number, starts the on-screen countdown through a stored callback and posts a send-code request.
 * Tapping submit posts the user id, that number and the typed code. loginPhone is the state the
 * two steps share: it is captured when a code is requested and reused at submit. A successful
 * change saves the number as the login name, returns RESULT_OK and closes the screen.
 */
package com.norridor.mlmmjs.mineManager.controller;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.norridor.mlmmjs.mainManager.controller.MlmmApp;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bind_phone_edit)
public class BindPhoneEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Declared as a TextView even though the user types the number into it; the code only reads
     * its text.
     */
    @ViewInject(R.id.etBindE_phone)
    private TextView etBindE_phone;

    @ViewInject(R.id.etBindE_code)
    private EditText etBindE_code;

    @ViewInject(R.id.tvBindE_code)
    private TextView tvBindE_code;

    @ViewInject(R.id.tvBindE_submit)
    private TextView tvBindE_submit;

    /**
     * A new timer is created on each code request and kept here so onDestroy can cancel it.
     */
    private CountDownTimer timer;

    /**
     * Only the code button writes loginPhone, so it stays empty until a valid number has been
     * requested; messageCode is read from the input at submit.
     */
    private String loginPhone = "", messageCode = "";

    @Override
    public void initView(String title) {
        // Ignores the title argument and always sets a fixed title.
        super.initView("修改手机号");
        registerListener();
    }

    private void registerListener() {
        tvBindE_code.setOnClickListener(this);
        tvBindE_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Returns early when MlmmApp.isCanClick() is false, so neither button does anything.
        if (!MlmmApp.isCanClick()) return;
        switch (view.getId()) {
            case R.id.tvBindE_code:
                // The number is captured here rather than at submit, so the submit branch can
                // compare the field with the number the code was sent to.
                loginPhone = etBindE_phone.getText().toString();
                if (!CommonUtils.isTelPhoneNumber(loginPhone)) {
                    ToastUtils.showAnimErrorToast("手机号格式不正确");
                    // An invalid number stops here, before any countdown starts or any request is
                    // sent.
                    break;
                } else {
                    sendMessageCode();
                }
                // Reached only for a valid number and after the countdown has started, so the
                // button counts down even if the send request then fails.
                sendPhoneMessageCode();
                break;
            case R.id.tvBindE_submit:
                // the server checks the code against the one it sent to the new number
                messageCode = etBindE_code.getText().toString();
                if (TextUtils.isEmpty(messageCode)) {
                    ToastUtils.showAnimToast("请输入短信验证码");
                    break;
                } else if (!etBindE_phone.getText().toString().equals(loginPhone)) {
                    ToastUtils.showAnimErrorToast("手机号前后不一致");
                    break;
                }
                changePhoneUrl();
                break;
        }
    }

    /**
     * 发送短信验证码
     */
    public void sendMessageCode() {
        // Stores the callback before requestVerificationCode invokes it; the reverse order would
        // leave the field null.
        setOnListener(new UpdateUIValidationCode() {
            @Override
            public void setupdateUIValidationCode() {
                upDatePhoneVerificationCodeUI();
            }
        });
        requestVerificationCode();
    }

    private void requestVerificationCode() {
        // Invokes whatever callback setOnListener last stored.
        this.updateUIValidationCode.setupdateUIValidationCode();
    }

    private void upDatePhoneVerificationCodeUI() {
        // Posts to the button's view queue so the timer is created on the UI thread and bound to
        // that button.
        tvBindE_code.post(new Runnable() {
            @Override
            public void run() {
                // Passes the context, the code button and the values 60000 and 1000. Only the
                // newest instance is kept for onDestroy.
                timer = new CountDownTimer(mContext, tvBindE_code, 60000, 1000);
                timer.start();
            }
        });
    }

    /*
     * 定义一个接口,有个回调方法
     */
    private UpdateUIValidationCode updateUIValidationCode;

    /**
     * Single-method callback that sendMessageCode fills with the countdown start.
     */
    public interface UpdateUIValidationCode {
        void setupdateUIValidationCode();    //回调方法
    }

    /*
     * 设置验证码倒计时的回调
     */
    public void setOnListener(UpdateUIValidationCode updateUIValidationCode) {
        // Overwrites any earlier listener, so only one is kept.
        this.updateUIValidationCode = updateUIValidationCode;
    }

    /**
     * 发送短信验证码
     */
    public void sendPhoneMessageCode() {
        // Wraps {Phone: loginPhone} in the common JSON params and stores it under "data" in the
        // shared requestMap, which doInBackground sends.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("Phone", loginPhone);
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(paramsMap));
        // REQUEST_SEND_CODE selects both the URL in doInBackground and the handler in onSuccess.
        request(CommonCode.REQUEST_SEND_CODE, true);
    }

    /**
     * 修改手机号
     */
    public void changePhoneUrl() {
        // Uses the same envelope as the send-code request, carrying the stored user id, the number
        // the code went to and the typed code.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("F_UserId", commonPreferences.getUserId());
        paramsMap.put("NewPhone", loginPhone);
        paramsMap.put("code", messageCode);
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(paramsMap));
        request(CommonCode.REQUEST_EDIT_PHONE, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        // Both cases post requestMap, so it must hold the body built just before request() for
        // that same code.
        switch (requestCode) {
            case CommonCode.REQUEST_SEND_CODE://发送短信验证码
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestSendMsgCodeUrl);
                break;
            case CommonCode.REQUEST_EDIT_PHONE://修改手机号
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.changeAccountPhoneUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        switch (requestCode) {
            case CommonCode.REQUEST_SEND_CODE:
                getPhoneCodeToData(data.toString());
                break;
            case CommonCode.REQUEST_EDIT_PHONE:
                editPhoneCodeToData(data.toString());
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object errorMsg) {
        // Shows the same network-error toast for either request, whatever the state or message.
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    /**
     * 获取短信验证码
     *
     * @param result
     */
    public void getPhoneCodeToData(String result) {
        // Closes the progress dialog for this request before the reply is read.
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(result)) {
                StatusMessage jsonMessage = JsonMananger.jsonToBean(result, StatusMessage.class);
                // Only status 1 counts as sent and shows the server's message. Any other status,
                // or a body that parses to null, shows the generic failure toast.
                if (jsonMessage != null && jsonMessage.getStatus() == 1) {
                    ToastUtils.showAnimSuccessToast(jsonMessage.getMessage());
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            // A parse failure from jsonToBean arrives as HttpException and gets the "unusual"
            // toast.
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    /**
     * 修改手机号
     *
     * @param result
     */
    public void editPhoneCodeToData(String result) {
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(result)) {
                StatusMessage jsonMessage = JsonMananger.jsonToBean(result, StatusMessage.class);
                if (jsonMessage != null) {
                    // On status 1 the new number replaces the saved login name, RESULT_OK is
                    // returned to the calling activity and the screen closes.
                    if (jsonMessage.getStatus() == 1) {
                        ToastUtils.showAnimSuccessToast(jsonMessage.getMessage());
                        commonPreferences.saveUserLoginName(loginPhone);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // Unlike the send-code handler, a refused change shows the server's own
                        // message.
                        ToastUtils.showAnimErrorToast(jsonMessage.getMessage());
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
     * 销毁时取消倒计时
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null timer means no code was ever requested on this screen.
        if (timer != null) timer.cancel();
    }
}
