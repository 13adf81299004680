/*
 * Wraps a centred, full-width Dialog in which the user types a refund amount.
 * showDialogOrderRefundView opens it: it stores the upper limit, puts it into the hint and clears
 * the field. On submit, an empty field or an amount above the limit shows a toast and keeps the
 * dialog open. Otherwise the typed text goes to the listener set through setRefundOnClickListener
 * and the dialog closes.
 */
package com.norridor.mlmmjs.orderManager.controller;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.norridor.huibase.Utils.EditUtils.MoneyInputFilter2;
import com.norridor.mlmmjs.CommonAdapter.OnMultiClickListener;
import com.norridor.mlmmjs.R;
import com.norridor.mlmmjs.Utils.ToastUtils;

public class DialogOrderRefund {

    private Context mContext;
    private Dialog mDialog;
    private EditText etOrderR_text;
    private RefundOnClickListener mRefundOnClickListener;
    /**
     * Refund ceiling compared with the typed amount; it stays 0 until showDialogOrderRefundView
     * sets it, so any positive amount is rejected before that.
     */
    private double keti_money = 0;

    public DialogOrderRefund(Context context) {
        mContext = context;

        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_order_refund, null);

        etOrderR_text = dialogView.findViewById(R.id.etOrderR_text);
        Button btOrderR_cancel = dialogView.findViewById(R.id.btOrderR_cancel);
        Button btOrderR_submit = dialogView.findViewById(R.id.btOrderR_submit);

        mDialog = new Dialog(mContext, R.style.MyDialog);
        mDialog.setContentView(dialogView);
        // Touching outside does not close it; only cancel or a valid submit do.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);

        Display display = mDialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lParams = mDialog.getWindow().getAttributes();
        // Stretches the dialog to the full display width; the height stays as the layout sets it.
        lParams.width = display.getWidth();

        mDialog.getWindow().setAttributes(lParams);

        // Limits typing to what MoneyInputFilter2 accepts.
        etOrderR_text.setFilters(new InputFilter[]{new MoneyInputFilter2()});

        btOrderR_cancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mDialog.dismiss();
            }
        });

        btOrderR_submit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                String money_str = etOrderR_text.getText().toString();

                if (money_str.equals("")) {
                    ToastUtils.showAnimToast("请先输入退款金额");
                } else {
                    double input_money = Double.parseDouble(money_str);
                    // An amount equal to the limit passes; with a limit of 50.00, 50 is accepted
                    // and 50.01 is rejected.
                    if (input_money > keti_money) {
                        ToastUtils.showAnimToast("退款金额已经超出额度");
                    } else {
                        // The raw string, not the parsed double, goes to the listener, so the
                        // caller receives exactly what was typed.
                        mRefundOnClickListener.orderRefund(money_str);
                        mDialog.dismiss();
                    }
                }
            }
        });
    }

    public void setRefundOnClickListener(RefundOnClickListener mRefundOnClickListener) {
        this.mRefundOnClickListener = mRefundOnClickListener;
    }

    public interface RefundOnClickListener {
        void orderRefund(String money_str);
    }

    public void showDialogOrderRefundView(String ketiMoney) {

        // Parsed on every showing; ketiMoney must be a numeric string.
        keti_money = Double.parseDouble(ketiMoney);

        etOrderR_text.setHint("本次最多退款金额" + ketiMoney + "元");
        // The same dialog instance is reused, so input from an earlier showing is cleared.
        etOrderR_text.setText("");

        mDialog.show();
    }


}
