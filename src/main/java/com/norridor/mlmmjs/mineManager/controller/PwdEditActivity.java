/*
 * Changes the account password on the server: the user fills in the old password, the new one and
 * a confirmation, two eye icons toggle whether the new and confirm fields are masked, and the save
 * button checks the entries before posting. editPasswordInfo builds the body into the shared
 * requestMap, request(REQUEST_EDIT_PWD) is matched by a doInBackground case that posts it, and
 * editPwdBeanData parses the reply, closing the screen only on status 1. The old-password field
 * has no visibility toggle.
 */
package com.norridor.mlmmjs.mineManager.controller;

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
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.mlmmjs.BaseViewManager.BaseActivity;
import com.norridor.mlmmjs.R;
import com.norridor.mlmmjs.Utils.CommonCode;
import com.norridor.mlmmjs.Utils.CommonUrl;
import com.norridor.mlmmjs.Utils.ToastUtils;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pwd_edit)
public class PwdEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Copied from the fields on save so editPasswordInfo can build the body; the confirmation is
     * only compared, never sent.
     */
    private String pwdOld = "", pwdNew = "";
    /**
     * True while the matching field shows its text; each icon tap flips its flag, icon and input
     * type together so the three stay in step.
     */
    private boolean isPwdNewOpen = false, isPwdConfirmOpen = false;

    @ViewInject(R.id.etPwd_old)
    private EditText etPwd_old;
    @ViewInject(R.id.etPwd_new)
    private EditText etPwd_new;
    @ViewInject(R.id.etPwd_confirm)
    private EditText etPwd_confirm;
    @ViewInject(R.id.ivPwd_new)
    private ImageView ivPwd_new;
    @ViewInject(R.id.ivPwd_confirm)
    private ImageView ivPwd_confirm;
    @ViewInject(R.id.tvPwd_save)
    private TextView tvPwd_save;

    @Override
    public void initView(String string) {
        super.initView("修改密码");

        registerListener();
    }

    private void registerListener() {
        ivPwd_new.setOnClickListener(this);
        ivPwd_confirm.setOnClickListener(this);
        tvPwd_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivPwd_new:
                // Switching between TYPE_TEXT_VARIATION_PASSWORD and
                // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, each with TYPE_CLASS_TEXT, masks or
                // reveals the new password; the confirm case below does the same for its own
                // field.
                if (isPwdNewOpen) {
                    isPwdNewOpen = false;
                    ivPwd_new.setImageResource(R.drawable.pwd_close);
                    etPwd_new.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isPwdNewOpen = true;
                    ivPwd_new.setImageResource(R.drawable.pwd_open);
                    etPwd_new.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                break;
            case R.id.ivPwd_confirm:
                if (isPwdConfirmOpen) {
                    isPwdConfirmOpen = false;
                    ivPwd_confirm.setImageResource(R.drawable.pwd_close);
                    etPwd_confirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isPwdConfirmOpen = true;
                    ivPwd_confirm.setImageResource(R.drawable.pwd_open);
                    etPwd_confirm.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                break;
            case R.id.tvPwd_save:
                pwdOld = etPwd_old.getText().toString();
                pwdNew = etPwd_new.getText().toString();
                String pwdConfirm = etPwd_confirm.getText().toString();
                // Checks run in order and stop at the first failure: empty old, empty new, then
                // mismatch; an empty confirmation with a non-empty new password falls through to
                // the mismatch toast. Entries of only spaces count as filled, since isEmpty tests
                // length alone.
                if (TextUtils.isEmpty(pwdOld)) {
                    ToastUtils.showAnimErrorToast("请输入原密码");
                    return;
                }

                if (TextUtils.isEmpty(pwdNew)) {
                    ToastUtils.showAnimErrorToast("请输入新密码");
                    return;
                }

                if (!pwdNew.equals(pwdConfirm)) {
                    ToastUtils.showAnimErrorToast("新密码不一致");
                    return;
                }

                editPasswordInfo();
                break;
        }
    }

    public void editPasswordInfo() {
        dialog.show();

        HashMap<String, String> paramsMap = new HashMap<>();
        // The user id comes from preferences, and the keys id, oldpwd and newpwd are wrapped under
        // data the same way as the profile edit.
        paramsMap.put("id", commonPreferences.getUserId());
        paramsMap.put("oldpwd", pwdOld);
        paramsMap.put("newpwd", pwdNew);

        // doInBackground reads this shared field for code 1009, so it must be set before the
        // request.
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(paramsMap));

        request(CommonCode.REQUEST_EDIT_PWD, true);
    }

    @Override
    public void doInBackground(int code, AsyncResult asyncResult) throws HttpException {
        switch (code) {
            case CommonCode.REQUEST_EDIT_PWD:
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestEditPasswordUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int code, Object returnData) {
        switch (code) {
            case CommonCode.REQUEST_EDIT_PWD:
                editPwdBeanData(returnData.toString());
                break;
        }
    }

    @Override
    public void onFailure(int code, int status, Object returnData) {
        // Any failure closes the progress dialog and shows the network error; the entered text
        // stays in place for a retry.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    /**
     * Status 1 shows the server message and finishes the screen; another status shows that message
     * as an error and keeps the entries; an empty reply or null parse shows toast_request_failed,
     * and an HttpException from parsing shows toast_request_unusual.
     */
    public void editPwdBeanData(String result) {
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(result)) {
                StatusMessage statusMessage = JsonMananger.jsonToBean(result, StatusMessage.class);
                if (statusMessage != null) {
                    if (statusMessage.getStatus() == 1) {
                        ToastUtils.showAnimSuccessToast(statusMessage.getMessage());
                        finish();
                    } else {
                        ToastUtils.showAnimErrorToast(statusMessage.getMessage());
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

}
