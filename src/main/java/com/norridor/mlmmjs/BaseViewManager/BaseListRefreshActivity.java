/*
 * A paged list screen. The refresh listeners set pageNum and a flag for the current gesture, then
 * call onLoadData. updateLoadingStatus closes the loading dialog and ends only the flagged
 * gesture. Subclasses override onLoadData to fetch the page numbered pageNum.
 */
package com.norridor.mlmmjs.BaseViewManager;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norridor.mlmmjs.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.xutils.view.annotation.ViewInject;

/**
 * 分页列表页面：子类实现 onLoadData()，数据返回后调用 updateLoadingStatus()
 */
public class BaseListRefreshActivity extends BaseActivity {

    @ViewInject(R.id.llEmpty_bg)
    protected LinearLayout llEmpty_bg;
    @ViewInject(R.id.tvEmpty_bg)
    protected TextView tvEmpty_bg;
    @ViewInject(R.id.recycler_View)
    protected RecyclerView recycler_View;
    @ViewInject(R.id.refresh_layout)
    protected SmartRefreshLayout refresh_layout;

    /**
     * These flags record which gesture is in progress, so updateLoadingStatus finishes only that
     * one and then clears its flag.
     */
    protected boolean isRefreshing = false;
    protected boolean isLoadingMore = false;
    protected int pageNum = 1;

    /**
     * 注入后设置刷新监听：下拉 pageNum = 1，上拉 pageNum + 1，都调用 onLoadData()；子类可以换成自己的监听
     */
    @Override
    public void initView(String title) {
        super.initView(title);
        // Relies on refresh_layout having been injected in onCreate before initView runs.
        refresh_layout.setOnRefreshListener(refreshLayout -> {
            isRefreshing = true;
            pageNum = 1;
            onLoadData();
        });
        refresh_layout.setOnLoadMoreListener(refreshLayout -> {
            // For example, pageNum 3 becomes 4 before onLoadData runs.
            isLoadingMore = true;
            pageNum++;
            onLoadData();
        });
    }

    /**
     * 不加载数据的列表直接结束刷新
     */
    public void onLoadData() {
        // Ends the gesture at once, so the refresh spinner stops when there is nothing to load.
        updateLoadingStatus();
    }

    public void updateLoadingStatus() {
        dialog.dismiss();
        if (isRefreshing) {
            refresh_layout.finishRefresh();
            isRefreshing = false;
        }
        if (isLoadingMore) {
            refresh_layout.finishLoadMore();
            isLoadingMore = false;
        }
    }

    public void showEmptyView() {
        llEmpty_bg.setVisibility(View.VISIBLE);
    }

    public void hideEmptyView() {
        llEmpty_bg.setVisibility(View.GONE);
    }
}
