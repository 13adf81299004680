/*
 * Shows the user's account balance and opens the withdrawal record screen on tap. initView shows a
 * progress dialog and posts the user id to the balance URL, and both callbacks dismiss the dialog.
 * A successful reply is read twice: once into StatusMessage to check the status, then as raw JSON
 * with Gson to pull the balance from the first data element.
 */
package com.norridor.mlmmjs.mineManager.walletManager;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAction.StatusMessage;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.mlmmjs.BaseViewManager.BaseActivity;
import com.norridor.mlmmjs.CommonAdapter.OnMultiClickListener;
import com.norridor.mlmmjs.R;
import com.norridor.mlmmjs.Utils.CommonCode;
import com.norridor.mlmmjs.Utils.CommonUrl;
import com.norridor.mlmmjs.Utils.ToastUtils;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的钱包：账户余额，进入提现记录
 */
@ContentView(R.layout.activity_wallet)
public class WalletActivity extends BaseActivity {

    @ViewInject(R.id.tvWallet_balance)
    private TextView tvWallet_balance;
    @ViewInject(R.id.llWallet_record)
    private LinearLayout llWallet_record;

    @Override
    public void initView(String title) {
        super.initView("我的钱包");

        llWallet_record.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                startActivity(new Intent(mContext, WithdrawalRecordActivity.class));
            }
        });

        // The dialog is shown before the request; onSuccess and onFailure each dismiss it, so
        // every outcome closes it.
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        // The balance is requested for the user id stored in commonPreferences.
        map.put("TechnicianId", commonPreferences.getUserId());
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));
        request(CommonCode.REQUEST_MY_BALANCE, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        if (requestCode == CommonCode.REQUEST_MY_BALANCE) {
            action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestGetBalanceUrl);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(result.toString())) {
                // StatusMessage is read here only for its status.
                StatusMessage statusMessage = JsonMananger.jsonToBean(result.toString(), StatusMessage.class);
                // The balance is taken as text from the first data element: a reply of
                // {"status":1,"data":[{"Balance":12.5}]} shows 12.5, since getAsString also turns
                // a number into text.
                if (statusMessage != null && statusMessage.getStatus() == 1) {
                    // data: [{"Balance": 余额}]
                    tvWallet_balance.setText(JsonParser.parseString(result.toString()).getAsJsonObject()
                            .getAsJsonArray("data").get(0).getAsJsonObject().get("Balance").getAsString());
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            // Raised from jsonToBean; it shows the unusual-reply toast and leaves the balance text
            // unchanged.
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        dialog.dismiss();
        // A network failure leaves the balance text as the layout set it.
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }
}
