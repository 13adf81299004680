/*
 * Shows a paged list of training items with cover images in a pull-to-refresh RecyclerView and
 * opens a tapped item's web address in WebContentActivity. initView wires the adapter and
 * listeners, then onLoadDataRefresh shows the dialog and asks for page 1.
 * requestTrainingListDataApi puts the page into the shared requestMap, doInBackground posts it to
 * the video list URL under request code 1081, and onSuccess passes the text to
 * getTrainingListInfo. updateLoadingStatus ends the indicator that started the request (the
 * dialog, the refresh header or the load-more footer) using the isRefreshing and isLoadingMore
 * flags set by the gesture listeners.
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
import com.norridor.mlmmjs.Utils.CommonUrl;
import com.norridor.mlmmjs.Utils.ToastUtils;
import com.norridor.mlmmjs.mainManager.model.TrainVedioModle;
import com.norridor.mlmmjs.mineManager.controller.WebContentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

/**
 * 培训
 */
public class TrainingFragment extends BaseFragment {

    @ViewInject(R.id.tvTopM_tittle)
    protected TextView tvTopM_tittle;
    @ViewInject(R.id.llEmpty_bg)
    protected LinearLayout llEmpty_bg;
    @ViewInject(R.id.tvEmpty_bg)
    protected TextView tvEmpty_bg;
    @ViewInject(R.id.refresh_layout)
    protected RefreshLayout refresh_layout;
    @ViewInject(R.id.refresh_recycler)
    protected RecyclerView recycler_View;

    private List<TrainVedioModle.DataBean> listTraining = new ArrayList<>();
    private CommonAdapter adapterTraining;
    private boolean isLoadingMore = false;
    private boolean isRefreshing = false;
    private int pageNum = 1;

    @Override
    public int attachLayoutId() {
        // Reuses the news layout, so all the injected ids above come from fragment_news.
        return R.layout.fragment_news;
    }

    @Override
    public void initView(View view) {
        tvTopM_tittle.setText("培训");
        tvEmpty_bg.setText("暂无培训相关内容");

        initTrainingListView();
        // Goes through the dialog path instead of a bare onLoadData, so the first load blocks pull
        // gestures until updateLoadingStatus dismisses the dialog.
        onLoadDataRefresh();
    }

    public void initTrainingListView() {
        // The empty background starts hidden, so it does not appear before the first page has been
        // handled.
        llEmpty_bg.setVisibility(View.GONE);
        adapterTraining = new CommonAdapter<TrainVedioModle.DataBean>(mContext, R.layout.item_training_list, listTraining) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                // Rows are recycled, so the header visibility is set for every position and shown
                // only on row 0.
                if (position == 0) {
                    holder.setVisibility(R.id.llTraining_top, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.llTraining_top, View.GONE);
                }
                TrainVedioModle.DataBean model = listTraining.get(position);
                holder.setTitleText(R.id.tvTraining_distance, model.getMainTitle());
                holder.setTitleText(R.id.tvTraining_time, model.getF_CreateDate());
                holder.setImageUrl(R.id.ivTraining_image, model.getCoverImg());
            }
        };
        adapterTraining.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                TrainVedioModle.DataBean model = listTraining.get(position);
                Intent intent = new Intent(mContext, WebContentActivity.class);
                intent.putExtra("Tittle", "培训详情");
                intent.putExtra("WebUrl", model.getWebaddr());
                startActivity(intent);
            }
        });

        recycler_View.setLayoutManager(new LinearLayoutManager(mContext));
        recycler_View.setAdapter(adapterTraining);
        adapterTraining.notifyDataSetChanged();

        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Gestures made while the dialog is up start nothing; the delayed finish closes
                // the header after 5000 ms unless onHideRefreshing closes it first.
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
                    // Advanced before the request, e.g. page 2 becomes 3 and PageIndex 3 is sent;
                    // onFailure steps it back.
                    pageNum++;
                    onLoadData();
                }
                refreshLayout.finishLoadMore(5000);
            }
        });
    }

    private void requestTrainingListDataApi() {
        Map<String, String> mapHead = new HashMap<>();
        mapHead.put("PageIndex", "" + pageNum);
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(mapHead));
        // 1081 is the request code also matched in doInBackground and onSuccess, so all three
        // places must use the same value.
        request(1081, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        if (requestCode == 1081) {
            action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.getVideoListUrl);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == 1081) {
            getTrainingListInfo(result.toString());
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // A failed load-more steps pageNum back, so after a failure going from 2 to 3 the next
        // load-more asks for page 3 again.
        if (isLoadingMore) pageNum--;
        updateLoadingStatus();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getTrainingListInfo(String result) {
        // Page 1 drops the old items and refreshes the view at once, before the response is
        // checked, so a failed page-1 response leaves the empty background showing.
        if (pageNum == 1) {
            listTraining.clear();
            updateListViews();
        }
        // Runs before parsing so the indicator closes whatever the outcome; after a refresh it
        // also calls resetNoMoreData, which the setNoMoreData call below then overrides.
        updateLoadingStatus();

        try {
            if (!TextUtils.isEmpty(result)) {

                TrainVedioModle baseModel = JsonMananger.jsonToBean(result, TrainVedioModle.class);
                if (baseModel != null) {
                    if (baseModel.getStatus() == 1) {
                        // An empty page tells the footer there is no more data; e.g. page 4
                        // returning 0 items sets that state while pageNum stays 4.
                        if (baseModel.getData().size() > 0) {
                            refresh_layout.setNoMoreData(false);
                        } else {
                            refresh_layout.setNoMoreData(true);
                        }

                        for (TrainVedioModle.DataBean model : baseModel.getData()) {
                            listTraining.add(model);
                        }
                        updateListViews();
                    } else {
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
    }

    public void onLoadDataRefresh() {
        if (!dialog.isShowing()) {
            dialog.show();
            pageNum = 1;
            onLoadData();
        }
    }

    /**
     * Closes one indicator per call, checked in the order dialog, refresh, load-more; while the
     * dialog is showing the two flags are left unchanged.
     */
    public void updateLoadingStatus() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else if (isRefreshing) {
            onHideRefreshing();
        } else if (isLoadingMore) {
            onHideLoadingMore();
        }
    }

    public void onHideRefreshing() {
        if (isRefreshing) {
            refresh_layout.finishRefresh();
            // Clears an earlier no-more-data state so the footer can load again after a refresh.
            refresh_layout.resetNoMoreData();
            isRefreshing = false;
        }
    }

    public void onHideLoadingMore() {
        if (isLoadingMore) {
            refresh_layout.finishLoadMore();
            // Keeps load-more enabled after each finished page.
            refresh_layout.setEnableLoadMore(true);
            isLoadingMore = false;
        }
    }

    private void updateListViews() {
        // Only the empty background is toggled here; the RecyclerView's visibility is left
        // unchanged.
        llEmpty_bg.setVisibility(listTraining.size() > 0 ? View.GONE : View.VISIBLE);
        adapterTraining.notifyDataSetChanged();
    }

    public void onLoadData() {
        requestTrainingListDataApi();
    }

}
