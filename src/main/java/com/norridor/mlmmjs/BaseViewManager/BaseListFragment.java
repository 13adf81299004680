/*
 * A paged list fragment on a fixed layout. Pull to refresh resets pageNum to 1 and pull up
 * increments it, and both call onLoadData. Subclasses load the page for pageNum and call
 * updateLoadingStatus when the data returns.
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
 * 分页列表 Fragment：下拉刷新 pageNum = 1，上拉加载 pageNum + 1，都调用 onLoadData()
 */
public abstract class BaseListFragment extends BaseFragment {

    @ViewInject(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @ViewInject(R.id.refresh_layout)
    protected SmartRefreshLayout refresh_layout;
    @ViewInject(R.id.llEmpty_bg)
    protected LinearLayout llEmpty_bg;
    @ViewInject(R.id.tvEmpty_bg)
    protected TextView tvEmpty_bg;

    /**
     * Page index that the next load uses; it starts at 1.
     */
    protected int pageNum = 1;

    @Override
    public int attachLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public void initView(View view) {
        // The listeners are set here, after injection has filled refresh_layout.
        initData();
    }

    public void initData() {
        refresh_layout.setOnRefreshListener(refreshLayout -> {
            pageNum = 1;
            onLoadData();
        });
        refresh_layout.setOnLoadMoreListener(refreshLayout -> {
            pageNum++;
            onLoadData();
        });
    }

    public abstract void onLoadData();

    /**
     * 数据返回后：关闭加载框，结束刷新和加载更多
     */
    public void updateLoadingStatus() {
        // Ends both refresh and load-more at once, because this class does not track which gesture
        // started the load.
        dialog.dismiss();
        refresh_layout.finishRefresh();
        refresh_layout.finishLoadMore();
    }

    public void showEmptyView() {
        llEmpty_bg.setVisibility(View.VISIBLE);
    }

    public void hideEmptyView() {
        llEmpty_bg.setVisibility(View.GONE);
    }
}
