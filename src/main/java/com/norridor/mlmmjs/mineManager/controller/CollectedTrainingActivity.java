/*
 * Shows the user's collected training videos in the shared refreshable list layout, with its own
 * empty-state text. Two local entries are added before the adapter is attached and no request is
 * made, so the list shows two rows.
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
public class CollectedTrainingActivity extends BaseListRefreshActivity {

    private List<String> list = new ArrayList<>();
    private CommonAdapter adapter;

    public void initView(String title) {
        super.initView("收藏的培训视频");
        tvEmpty_bg.setText("还没有收藏培训视频哟~");
        initListView();
    }

    private void initListView() {
        llEmpty_bg.setVisibility(View.GONE);
        list.add("1");
        list.add("1");
        adapter = new CommonAdapter<String>(mContext, R.layout.item_training_list, list) {
            public void convert(BaseViewHolder holder, int position) {
                // Shows the header block only on row 0. The else branch resets it, for example
                // when row 1 reuses the view that row 0 used.
                if (position == 0) {
                    holder.setVisibility(R.id.llTraining_top, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.llTraining_top, View.GONE);
                }
                // Every row shows the collected marker, whatever its position.
                holder.setVisibility(R.id.ivTraining_collected, View.VISIBLE);
            }
        };
        recycler_View.setLayoutManager(new LinearLayoutManager(mContext));
        recycler_View.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
