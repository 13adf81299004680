/*
 * Shows the feedback form and a tips line in which one key phrase is styled and tappable. Tapping
 * the phrase opens a phone-service dialog, which is created once and then reused. The spans are
 * built once in initViewListener, called from initView. The submit button only calls finish().
 */
package com.norridor.mlmmjs.mineManager.controller;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norridor.mlmmjs.BaseViewManager.BaseActivity;
import com.norridor.mlmmjs.CommonAdapter.OnMultiClickListener;
import com.norridor.mlmmjs.R;
import com.norridor.mlmmjs.mainManager.controller.MlmmApp;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity {

    @ViewInject(R.id.etFeedback_title)
    private EditText etFeedback_title;
    @ViewInject(R.id.etFeedback_content)
    private EditText etFeedback_content;
    @ViewInject(R.id.etFeedback_phone)
    private EditText etFeedback_phone;
    @ViewInject(R.id.etFeedback_email)
    private EditText etFeedback_email;
    @ViewInject(R.id.tvFeedback_tips)
    private TextView tvFeedback_tips;
    @ViewInject(R.id.tvFeedback_submit)
    private TextView tvFeedback_submit;

    /**
     * Created lazily on the first tap of the tips phrase, then kept for the life of the activity.
     */
    private DialogPhoneService serviceDialog;

    @Override
    public void initView(String title) {
        super.initView("反馈");

        initViewListener();
    }

    private void initViewListener() {
        String str1 = getResources().getString(R.string.feedback_tips);
        String str2 = getResources().getString(R.string.feedback_tips_key1);
        int color = getResources().getColor(R.color.red);
        // The feedback_tips string must contain feedback_tips_key1. Otherwise indexOf returns -1
        // and setSpan rejects the negative range.
        int start = str1.indexOf(str2);
        SpannableString spStr = new SpannableString(str1);
        spStr.setSpan(new ForegroundColorSpan(color), start, start + str2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The size is 14 in dip units (the true flag), so the key phrase scales with screen
        // density.
        spStr.setSpan(new AbsoluteSizeSpan(14, true), start, start + str2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The dialog opens only when MlmmApp.isCanClick() allows it, which keeps rapid
                // repeated taps from acting twice.
                if (MlmmApp.isCanClick()) {
                    showServiceDialog();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Not calling super leaves out the default link styling, so the phrase has no
                // underline and keeps the red from the ForegroundColorSpan.
                ds.setUnderlineText(false);
            }
        }, start, start + str2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The transparent highlight stops a tap on the phrase from flashing a colored background.
        tvFeedback_tips.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the TextView never passes touches to the ClickableSpan, and
        // the phrase would not respond.
        tvFeedback_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tvFeedback_tips.setText(spStr);

        tvFeedback_submit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
    }

    private void showServiceDialog() {
        if (serviceDialog == null) {
            serviceDialog = new DialogPhoneService(mActivity);
        }
        serviceDialog.showDialogView();
    }

}
