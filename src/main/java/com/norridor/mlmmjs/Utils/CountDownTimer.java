/*
 * Drives a code-request button from the platform countdown: each tick turns the TextView red,
 * shows the whole seconds left and blocks clicks. On finish it restores the default message, black
 * text and clicking.
 */
package com.norridor.mlmmjs.Utils;

import android.content.Context;
import android.widget.TextView;

import com.norridor.mlmmjs.R;

public class CountDownTimer extends android.os.CountDownTimer {

    private String message = "获取验证码";
    private Context mContext;
    private TextView mTextView;

    /**
     * @param textView 传入的TextView
     * @param context 传入的Context
     */
    public CountDownTimer(Context context, TextView textView) {
        // Defaults: 6000 ms total with a tick every 1000 ms.
        super(6000, 1000);
        mTextView = textView;
        mContext = context;
    }

    /**
     * textView 传入的TextView
     * context 传入的Context
     * millisInFuture 总时长
     * countDownInterval 间隔时间
     */
    public CountDownTimer(Context context, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        mContext = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // 防止计时过程中重复点击
        mTextView.setClickable(false);
        // Integer division truncates, so 4300 ms left shows "4 s".
        mTextView.setText(millisUntilFinished / 1000 + " s");
        mTextView.setTextColor(mContext.getResources().getColor(R.color.red));
    }

    @Override
    public void onFinish() {
        mTextView.setText(message);
        mTextView.setTextColor(mContext.getResources().getColor(R.color.text_black));
        mTextView.setClickable(true);
        // Called after the countdown has ended, so the timer stays stopped until start is called
        // again.
        cancel();
    }
}
