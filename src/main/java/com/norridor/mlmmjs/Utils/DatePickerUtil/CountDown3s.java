/*
 * Counts down three seconds in one-second ticks, showing the seconds left on a skip label, then
 * calls the optional finish listener.
 */
package com.norridor.mlmmjs.Utils.DatePickerUtil;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 启动页3秒跳过倒计时
 */
public class CountDown3s extends CountDownTimer {

    private TextView mTextView;
    private OnCountDownFinishListener finishListener;

    public CountDown3s(Context context, TextView textView) {
        super(3000, 1000);
        mTextView = textView;
    }

    public void setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        finishListener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds up to whole seconds; for example, 1999 ms left shows "2s".
        mTextView.setText("跳过 " + (millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mTextView.setText("跳过 0s");
        // The listener is optional; without one, the timer only updates the label.
        if (finishListener != null) finishListener.setOnFinishListener();
    }

    public interface OnCountDownFinishListener {
        void setOnFinishListener();
    }
}
