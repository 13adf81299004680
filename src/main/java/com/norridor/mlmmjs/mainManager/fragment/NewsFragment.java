/*
 * Shows a paged news list in a pull-to-refresh RecyclerView and opens a tapped item's web address
 * in WebContentActivity. initView builds the adapter and listeners, then calls onLoadData to fetch
 * page 1. requestNewsListDataApi stores the page number in the shared requestMap, doInBackground
 * posts that map to the news list URL, and onSuccess hands the response text to getNewsListInfo,
 * which parses it, appends the items and toggles the empty view. pageNum, isLoadingMore and
 * listNews are shared by the listeners and the callbacks, and the list is replaced instead of
 * appended to only when pageNum is 1.
 */
package com.norridor.mlmmjs.mainManager.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.mlmmjs.BaseViewManager.BaseFragment;
import com.norridor.mlmmjs.CommonAdapter.BaseViewHolder;
import com.norridor.mlmmjs.CommonAdapter.CommonAdapter;
import com.norridor.mlmmjs.R;
import com.norridor.mlmmjs.Utils.CommonCode;
import com.norridor.mlmmjs.Utils.CommonUrl;
import com.norridor.mlmmjs.Utils.ToastUtils;
import com.norridor.mlmmjs.mineManager.controller.WebContentActivity;
import com.norridor.mlmmjs.newsManager.model.NewsListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class NewsFragment extends BaseFragment {

    @ViewInject(R.id.tvTopM_tittle)
    private TextView tvTopM_tittle;
    @ViewInject(R.id.llEmpty_bg)
    private LinearLayout llEmpty_bg;
    @ViewInject(R.id.tvEmpty_bg)
    private TextView tvEmpty_bg;
    @ViewInject(R.id.refresh_layout)
    private RefreshLayout refresh_layout;
    @ViewInject(R.id.refresh_recycler)
    private RecyclerView recycler_View;

    /**
     * Backing list given to the adapter; it is cleared and appended in place and the field is
     * never reassigned, so the adapter keeps reading this same list.
     */
    private List<NewsListModel.DataBean> listNews = new ArrayList<>();
    private CommonAdapter adapterNews;
    private boolean isLoadingMore = false;
    private boolean isRefreshing = false;
    /**
     * 1-based page index sent as PageIndex; pull-to-refresh resets it to 1, load-more increments
     * it before the request, and the failure paths undo that increment.
     */
    private int pageNum = 1;

    @Override
    public int attachLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    public void initView(View view) {
        tvTopM_tittle.setText("新闻");
        tvEmpty_bg.setText("暂无新闻信息");

        initNewsListView();
        // Runs after initNewsListView so the adapter and refresh listeners exist before any
        // response is bound.
        onLoadData();
    }

    public void initNewsListView() {
        adapterNews = new CommonAdapter<NewsListModel.DataBean>(mContext, R.layout.item_news_list, listNews) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                // Holders are recycled, so the header must be hidden explicitly for every position
                // other than 0, or a recycled first-row view would show it further down.
                if (position == 0) {
                    holder.setVisibility(R.id.llNews_top, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.llNews_top, View.GONE);
                }
                NewsListModel.DataBean model = listNews.get(position);
                holder.setImageUrl(R.id.ivNews_image, model.getCoverImg());
                holder.setTitleText(R.id.tvNews_title, model.getMainTitle());
                holder.setTitleText(R.id.tvNews_content, model.getBrief());
                holder.setTitleText(R.id.tvNews_time, model.getF_CreateDate());
                // readNum is concatenated as text, so a count of 12 is shown as 12 followed by the
                // reading label.
                holder.setTitleText(R.id.tvNews_reading, model.getReadNum() + "阅读");
            }
        };
        adapterNews.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // The click position indexes listNews directly, which matches the rows because the
                // adapter is refreshed with notifyDataSetChanged after each list change.
                NewsListModel.DataBean model = listNews.get(position);
                Intent intent = new Intent(mContext, WebContentActivity.class);
                intent.putExtra("Tittle", "新闻详情");
                intent.putExtra("WebUrl", model.getWebaddr());
                startActivity(intent);
            }
        });

        recycler_View.setLayoutManager(new LinearLayoutManager(mContext));
        recycler_View.setAdapter(adapterNews);
        adapterNews.notifyDataSetChanged();

        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull while the dialog is showing starts no request; either way
                // finishRefresh(5000) closes the spinner after 5000 ms if getNewsListInfo has not
                // closed it first.
                if (!dialog.isShowing()) {
                    isRefreshing = true;
                    pageNum = 1;
                    onLoadData();
                }
                refreshLayout.finishRefresh(5000);
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (!dialog.isShowing()) {
                    isLoadingMore = true;
                    // The page counter is advanced before the request, e.g. from 2 to 3, so
                    // requestNewsListDataApi sends PageIndex 3.
                    pageNum++;
                    onLoadData();
                }
                refreshLayout.finishLoadMore(5000);
            }
        });
    }

    private void requestNewsListDataApi() {
        Map<String, String> mapHead = new HashMap<>();
        // PageIndex is the only field in mapHead; RequestParamsModel turns it into the JSON string
        // stored under data.
        mapHead.put("PageIndex", "" + pageNum);
        // requestMap is an inherited field read later by doInBackground, so it is rebuilt on every
        // call and must be filled before request is made.
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(mapHead));
        request(CommonCode.REQUEST_NEWS_LIST, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        if (requestCode == CommonCode.REQUEST_NEWS_LIST) {
            // Posts the map built by requestNewsListDataApi to the news list URL; other request
            // codes are ignored here.
            action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestGetNewsListUrl);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == CommonCode.REQUEST_NEWS_LIST) {
            getNewsListInfo(result.toString());
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // a failed page is asked for again by the next load-more
        if (isLoadingMore) pageNum--;
        // Clears both flags after any failure; a failed load-more from page 3 leaves pageNum at 2.
        isRefreshing = isLoadingMore = false;
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getNewsListInfo(String result) {
        // Page 1 means a refresh or the first load, so old items are dropped before new ones are
        // appended; this happens before the response is checked, so a failed page-1 response
        // leaves the list empty and the empty view showing.
        if (pageNum == 1) {
            listNews.clear();
        }
        updateListViews();
        // Both spinners are closed here whatever the outcome, ahead of the delayed closes set in
        // the gesture listeners.
        refresh_layout.finishRefresh();
        refresh_layout.finishLoadMore();

        try {
            if (!TextUtils.isEmpty(result)) {

                NewsListModel baseModel = JsonMananger.jsonToBean(result, NewsListModel.class);
                if (baseModel != null) {
                    if (baseModel.getStatus() == 1) {
                        // An empty page marks the footer as having no more data, while a non-empty
                        // one clears that mark, so a refresh after reaching the end allows loading
                        // more again.
                        if (baseModel.getData().size() > 0) {
                            refresh_layout.setNoMoreData(false);
                        } else {
                            refresh_layout.setNoMoreData(true);
                        }

                        for (NewsListModel.DataBean model : baseModel.getData()) {
                            listNews.add(model);
                        }
                        updateListViews();
                    } else {
                        // A status other than 1 undoes the load-more increment, so the same page
                        // number is sent next time.
                        if (isLoadingMore) pageNum--;
                        ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                    }
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }

        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
        // Both flags are reset after every response that reaches this method, whether it parsed or
        // not.
        isRefreshing = isLoadingMore = false;
    }

    /**
     * Shows the dialog, which also makes the pull listeners ignore gestures, and reloads from page
     * 1; a call while the dialog is already showing does nothing.
     */
    public void onLoadDataRefresh() {
        if (!dialog.isShowing()) {
            dialog.show();
            pageNum = 1;
            onLoadData();
        }
    }

    /**
     * Shows either the empty background or the list, never both, and then rebinds all rows.
     */
    private void updateListViews() {
        if (listNews.size() > 0) {
            llEmpty_bg.setVisibility(View.GONE);
            recycler_View.setVisibility(View.VISIBLE);
        } else {
            llEmpty_bg.setVisibility(View.VISIBLE);
            recycler_View.setVisibility(View.GONE);
        }
        adapterNews.notifyDataSetChanged();
    }

    public void onLoadData() {
        requestNewsListDataApi();
    }

}
