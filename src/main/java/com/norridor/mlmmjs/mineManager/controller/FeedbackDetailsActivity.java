/*
 * Shows a feedback entry's detail screen with a fixed title. The three injected text views are
 * bound from the layout but not filled in by this class.
 */
package com.norridor.mlmmjs.mineManager.controller;

import android.widget.TextView;

import com.norridor.mlmmjs.BaseViewManager.BaseActivity;
import com.norridor.mlmmjs.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_feedback_details)
public class FeedbackDetailsActivity extends BaseActivity {

    @ViewInject(R.id.tvFeedback_title)
    private TextView tvFeedback_title;
    @ViewInject(R.id.tvFeedback_reply)
    private TextView tvFeedback_reply;
    @ViewInject(R.id.tvFeedback_content)
    private TextView tvFeedback_content;

    @Override
    public void initView(String title) {
        super.initView("反馈详情");
    }

}
