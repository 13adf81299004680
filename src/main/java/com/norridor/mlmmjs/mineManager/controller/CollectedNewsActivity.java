/*
 * Shows the user's collected news in the shared refreshable list layout, with its own empty-state
 * text. initListView fills the list locally with one entry and makes no request, so the adapter
 * shows exactly one row.
 */
package com.norridor.mlmmjs.mineManager.controller;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.norridor.mlmmjs.BaseViewManager.BaseListRefreshActivity;
import com.norridor.mlmmjs.CommonAdapter.BaseViewHolder;
import com.norridor.mlmmjs.CommonAdapter.CommonAdapter;
import com.norridor.mlmmjs.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_collected_list)
public class CollectedNewsActivity extends BaseListRefreshActivity {

    private List<String> list = new ArrayList<>();
    private CommonAdapter adapter;

    public void initView(String title) {
        super.initView("收藏的新闻");
        tvEmpty_bg.setText("还没有收藏新闻哟~");
        initListView();
    }

    private void initListView() {
        // Hides the empty view at the start because the list is filled just below.
        llEmpty_bg.setVisibility(View.GONE);
        list.add("1");
        adapter = new CommonAdapter<String>(mContext, R.layout.item_news_list, list) {
            public void convert(BaseViewHolder holder, int position) {
                // Only the first row shows the top header block. The else branch resets it to GONE
                // for recycled holders at other positions.
                if (position == 0) {
                    holder.setVisibility(R.id.llNews_top, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.llNews_top, View.GONE);
                }
            }
        };
        recycler_View.setLayoutManager(new LinearLayoutManager(mContext));
        recycler_View.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
