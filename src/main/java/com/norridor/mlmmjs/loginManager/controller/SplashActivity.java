/*
 * Launch screen that gates entry on the stored privacy-agreement flag and then routes to the login
 * or main screen. check() either shows the privacy dialog or goes straight to startToCountDown;
 * both dialog buttons also lead there. On the first launch routing happens at once, otherwise a
 * 3-second countdown runs with a skip button, and isPassed lets whichever of the two finishes
 * first route exactly once. Routing reads the first-launch, login and user-id values from
 * commonPreferences and finishes this activity.
 */
package com.norridor.mlmmjs.loginManager.controller;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.norridor.mlmmjs.BaseViewManager.BaseActivity;
import com.norridor.mlmmjs.CommonAdapter.OnMultiClickListener;
import com.norridor.mlmmjs.R;
import com.norridor.mlmmjs.Utils.DatePickerUtil.CountDown3s;
import com.norridor.mlmmjs.mainManager.controller.MainActivity;
import com.norridor.mlmmjs.mainManager.controller.MlmmApp;
import com.norridor.mlmmjs.mineManager.controller.WebContentActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {
    private final static int GO_HOME = 1000;

    @ViewInject(R.id.tvSplash_pass)
    private TextView tvSplash_pass;

    private CountDown3s timer3s;
    /**
     * Shared by the skip button and the countdown finish callback so init runs once even if both
     * fire.
     */
    private boolean isPassed = false;

    @Override
    public void initView(String strMessage) {
        super.initView("");

        check(); //判断是否同意隐私协议

        // 跳过倒计时
        tvSplash_pass.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!isPassed) {
                    isPassed = true;
                    init(); // 跳转
                }
            }
        });
    }

    public void startToCountDown() {
        // When this is the first launch, no countdown or skip button is shown and init sends the
        // user straight to the login screen.
        boolean isFist = isFirst();
        if (isFist) {
            init();
        } else {
            tvSplash_pass.setVisibility(View.VISIBLE);
            // Posting creates the timer on the UI thread after the button has been made visible.
            tvSplash_pass.post(new Runnable() {
                @Override
                public void run() {
                    timer3s = new CountDown3s(mContext, tvSplash_pass);
                    timer3s.start();
                    timer3s.setOnCountDownFinishListener(new CountDown3s.OnCountDownFinishListener() {
                        @Override
                        public void setOnFinishListener() {
                            if (!isPassed) {
                                isPassed = true;
                                init(); // 跳转
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 检查是否同意用户隐私协议
     */
    private void check() {
        // Cancelling the dialog stores false, so the dialog is shown again on every later launch
        // until it is accepted.
        if (!commonPreferences.getIsAgreement()) {
            showPrivacy();
        } else {
            startToCountDown();
        }
    }

    /**
     * 显示隐私协议
     */
    private void showPrivacy() {
        final AlertDialog dialogPrivacy = new AlertDialog.Builder(this).create();
        // AlertDialog installs its own layout when first shown, so the custom content has to be
        // set on the window after show().
        dialogPrivacy.show();
        dialogPrivacy.setCancelable(false);
        Window window = dialogPrivacy.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_privacy);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.MyDialog);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Plain assignment replaces every existing window flag with dim-behind only; dimAmount
            // 0.5 darkens the screen behind by half.
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = 0.5f;
            window.setAttributes(params);

            TextView tvPrivacy_content = window.findViewById(R.id.tvPrivacy_content);
            String info = getResources().getString(R.string.privacy_tips);
            String info_sub1 = getResources().getString(R.string.privacy_tips_key1);
            // privacy_tips must contain privacy_tips_key1; otherwise index1 is -1 and setSpan
            // rejects the range. All three spans share the same start and end.
            int index1 = info.indexOf(info_sub1);
            SpannableString spannableString = new SpannableString(info);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), index1, index1 + info_sub1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), index1, index1 + info_sub1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // Tapping the key phrase opens the web page titled 隐私政策, only when
            // MlmmApp.isCanClick() returns true.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (MlmmApp.isCanClick()) {
                        Intent intent = new Intent(mContext, WebContentActivity.class);
                        intent.putExtra("Tittle", "隐私政策");
                        startActivity(intent);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, index1, index1 + info_sub1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            tvPrivacy_content.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            tvPrivacy_content.setMovementMethod(LinkMovementMethod.getInstance());
            tvPrivacy_content.setText(spannableString);

            View tvPrivacy_agree = window.findViewById(R.id.tvPrivacy_agree);
            tvPrivacy_agree.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    dialogPrivacy.dismiss();
                    // Stores agreement so later launches skip the dialog in check().
                    commonPreferences.setIsAgreement(true);
                    startToCountDown();
                }
            });

            View tvPrivacy_cancel = window.findViewById(R.id.tvPrivacy_cancel);
            tvPrivacy_cancel.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    dialogPrivacy.dismiss();
                    // Declining still lets the app continue; only the stored flag differs.
                    commonPreferences.setIsAgreement(false);
                    startToCountDown();
                }
            });
        }
    }

    /**
     * 根据是否首次启动及登录状态跳转
     */
    private void init() {
        // On the first launch the skip button is hidden, so this path is reached only from
        // startToCountDown calling init directly.
        if (isFirst()) {
            goGuide();// 首次启动
        } else {
            checkUserState();// 按登录状态跳转
        }
    }

    /**
     * 判断是否第一次进入App
     *
     * @return true是, 否反之
     */
    private boolean isFirst() {
        return commonPreferences.getFistLoginTag();
    }

    private void checkUserState() {
        final Intent intent;
        // Both a login flag and a non-empty user id are required for the main screen; either
        // missing sends the user to login.
        if (commonPreferences.getIsLoginTag() && !TextUtils.isEmpty(commonPreferences.getUserId())) {
            intent = new Intent(SplashActivity.this, MainActivity.class);
        } else {
            intent = new Intent(SplashActivity.this, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * 首次启动：清除首次标记后进入登录页
     */
    private void goGuide() {
        // Clearing the flag first means the next launch takes the countdown and checkUserState
        // path.
        commonPreferences.setFirstLogin(false);

        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 销毁时取消倒计时
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Null on first launch and whenever the privacy dialog is still open, since only the
        // non-first branch creates it.
        if (timer3s != null) timer3s.cancel();
    }

}
