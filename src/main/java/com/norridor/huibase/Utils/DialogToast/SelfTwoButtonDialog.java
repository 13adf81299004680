/*
 * Adds a cancel button to the confirm dialog. Because addButton inserts at index 0, cancel sits to
 * the left of confirm.
 */
package com.norridor.huibase.Utils.DialogToast;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * 确认框：一条消息，左边取消、右边确定
 */
public class SelfTwoButtonDialog extends SelfOneButtonDialog {

    private final TextView tvNo;

    public SelfTwoButtonDialog(Context context) {
        super(context);
        tvNo = addButton("取消", Color.parseColor("#999999"));
    }

    /**
     * 对话框复用时更换消息
     */
    public void setMessageStr(String message) {
        // Same as setMessage: it replaces the message text on the existing dialog.
        setMessage(message);
    }

    public void setNoOnclickListener(String text, final onNoOnclickListener listener) {
        tvNo.setText(text);
        // A click only calls the listener; dismissing the dialog is left to the listener.
        tvNo.setOnClickListener(v -> listener.onNoClick());
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
