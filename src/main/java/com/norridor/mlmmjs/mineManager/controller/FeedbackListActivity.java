/*
 * Shows the feedback list under a fixed title, with a top-right button that opens FeedbackActivity
 * for a result under REQUESTCODE_Feedback. The list makes no network request; it holds one fixed
 * entry, so exactly one row is drawn, and tapping any row opens FeedbackDetailsActivity.
 */
package com.norridor.mlmmjs.mineManager.controller;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norridor.mlmmjs.BaseViewManager.BaseListRefreshActivity;
import com.norridor.mlmmjs.CommonAdapter.BaseViewHolder;
import com.norridor.mlmmjs.CommonAdapter.CommonAdapter;
import com.norridor.mlmmjs.CommonAdapter.OnMultiClickListener;
import com.norridor.mlmmjs.R;
import com.norridor.mlmmjs.Utils.CommonCode;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_collected_list)
public class FeedbackListActivity extends BaseListRefreshActivity {

    private CommonAdapter adapter;
    /**
     * The string values are never read by convert; only the list size decides how many rows
     * appear.
     */
    private List<String> list = new ArrayList<>();

    @Override
    public void initView(String title) {
        super.initView("反馈列表");
        tvEmpty_bg.setText("还没有反馈哟~");

        tv_top_right.setText("立即反馈");
        tv_top_right.setVisibility(View.VISIBLE);
        tv_top_right.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(mContext, FeedbackActivity.class);
                startActivityForResult(intent, CommonCode.REQUESTCODE_Feedback);
            }
        });

        initListView();
    }

    private void initListView() {
        // The empty view is hidden directly because updateListViews-style toggling is not used
        // here and the list starts non-empty.
        llEmpty_bg.setVisibility(View.GONE);

        // Adding one entry before the adapter is built makes the first layout pass draw one row.
        list.add("1");
        adapter = new CommonAdapter(mContext, R.layout.item_feedback_list, list) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                // Only the first row shows the llFeedback_top header block; every later row hides
                // it, so recycled views do not keep a stale header.
                if (position == 0) {
                    holder.setVisibility(R.id.llFeedback_top, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.llFeedback_top, View.GONE);
                }
            }
        };

        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // Every row opens the same details screen; no position or data is passed in the
                // Intent.
                startActivity(new Intent(mContext, FeedbackDetailsActivity.class));
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recycler_View.setLayoutManager(manager);
        recycler_View.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

}
