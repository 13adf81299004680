/*
 * Builds a rounded white dialog in code, with a centered message above a row of equal-width
 * buttons that starts with one confirm button. Subclasses add buttons through addButton, which
 * inserts at the left, so the first button created ends up rightmost.
 */
package com.norridor.huibase.Utils.DialogToast;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示框：一条消息和一个确定按钮
 */
public class SelfOneButtonDialog extends Dialog {

    private final float density;
    private final TextView tvMessage;
    private final LinearLayout llButtons;
    private final TextView tvYes;

    public SelfOneButtonDialog(Context context) {
        super(context);
        // Must run before setContentView for the no-title feature to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Pixels per dp. dp() multiplies by this value and truncates; for example, 24 dp at
        // density 2.75 gives 66 px.
        density = context.getResources().getDisplayMetrics().density;

        tvMessage = new TextView(context);
        tvMessage.setTextSize(16);
        tvMessage.setTextColor(Color.parseColor("#333333"));
        tvMessage.setGravity(Gravity.CENTER);
        int padding = dp(24);
        tvMessage.setPadding(padding, padding, padding, padding);

        llButtons = new LinearLayout(context);
        tvYes = addButton("确定", Color.parseColor("#D7B257"));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(10));
        root.setBackground(background);
        root.addView(tvMessage);
        root.addView(llButtons);
        // Fixes the content at 280 dp wide, with the height following the content.
        setContentView(root, new ViewGroup.LayoutParams(dp(280), ViewGroup.LayoutParams.WRAP_CONTENT));
        // Makes the window background transparent so only the rounded white drawable shows.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 在按钮行最前面加一个按钮
     */
    protected TextView addButton(String text, int color) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, dp(14), 0, dp(14));
        // Index 0 puts the new button first. A width of 0 with weight 1 splits the row equally
        // among all buttons.
        llButtons.addView(button, 0, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private int dp(int value) {
        return (int) (value * density);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void setYesOnclickListener(String text, final onYesOnclickListener listener) {
        tvYes.setText(text);
        // Replaces any earlier listener. The dialog stays open unless the listener dismisses it.
        tvYes.setOnClickListener(v -> listener.onYesClick());
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }
}
