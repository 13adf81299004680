/*
 * Shows the technician's customer reviews as a paged, pull-to-refresh list. A refresh sets pageNum
 * to 1 and calls onLoadData, which posts the user id and page index. doInBackground sends that
 * request, and onSuccess hands the JSON to getListInfo. getListInfo clears listData on page 1 and
 * appends each parsed row. The adapter reads listData by position, so every change to it is
 * followed by updateListViews. pageNum and requestMap are shared with the base class, which drives
 * the request and load-more cycle.
 */
package com.norridor.mlmmjs.mineManager.controller;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.mlmmjs.BaseViewManager.BaseListRefreshActivity;
import com.norridor.mlmmjs.CommonAdapter.BaseViewHolder;
import com.norridor.mlmmjs.CommonAdapter.CommonAdapter;
import com.norridor.mlmmjs.R;
import com.norridor.mlmmjs.Utils.CommonCode;
import com.norridor.mlmmjs.Utils.CommonUrl;
import com.norridor.mlmmjs.Utils.StarBar;
import com.norridor.mlmmjs.Utils.ToastUtils;
import com.norridor.mlmmjs.mineManager.model.EvaluationListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_evaluation_list)
public class EvaluationCustomerActivity extends BaseListRefreshActivity {

    private CommonAdapter adapter;
    /**
     * Backing list owned by this activity; the adapter holds the same instance, so it is changed
     * in place and never replaced.
     */
    private List<EvaluationListModel.DataBean> listData = new ArrayList<>();

    @Override
    public void initView(String title) {
        super.initView("用户评价");
        tvEmpty_bg.setText("暂时还没有评价哟~");

        initListView();
        // Starts the first page load right after the adapter is attached, so the first response
        // has a list to show in.
        onLoadDataRefresh();
    }

    private void initListView() {
        adapter = new CommonAdapter<EvaluationListModel.DataBean>(mContext, R.layout.item_shop_evaluation, listData) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                // Reads from listData rather than an adapter copy, so a row always reflects the
                // list as last notified.
                EvaluationListModel.DataBean dataBean = listData.get(position);

                holder.setImageHead(R.id.ivEvaluationS_head, dataBean.getHeadIcon());
                holder.setTitleText(R.id.tvEvaluationS_name, dataBean.getF_NickName());
                holder.setTitleText(R.id.tvEvaluationS_date, dataBean.getF_CreateDate());
                StarBar starBar = holder.getView(R.id.starEvaluationS_shop);
                starBar.setStarMark(dataBean.getShopGrade());
                holder.setTitleText(R.id.tvEvaluationS_content, dataBean.getContenet());
                // A review with no image string (null or "") hides the whole image row. Otherwise
                // the single image goes into ivImageE_11.
                if (TextUtils.isEmpty(dataBean.getImg())) {
                    holder.setVisibility(R.id.llImage_evaluation, View.GONE);
                } else {
                    holder.setVisibility(R.id.llImage_evaluation, View.VISIBLE);
                    holder.setTypeImage(R.id.ivImageE_11, dataBean.getImg());
                }
            }
        };
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recycler_View.setLayoutManager(manager);
        recycler_View.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void requestListDataApi() {
        Map<String, String> contentMap = new HashMap<>();

        contentMap.put("TechnicianId", commonPreferences.getUserId());
        contentMap.put("PageIndex", "" + pageNum);

        // requestMap is replaced on every call; doInBackground posts whatever it holds at that
        // moment.
        requestMap = new HashMap<>();
        // The page parameters are wrapped into one JSON string under the "data" key rather than
        // sent as separate form fields.
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(contentMap));
        request(CommonCode.REQUEST_ORDER_EVALUATION_LIST, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        // Only the review-list code is handled; other request codes post nothing here.
        if (requestCode == CommonCode.REQUEST_ORDER_EVALUATION_LIST) {
            action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestOrderEvaluationListUrl);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object successResult) {
        if (requestCode == CommonCode.REQUEST_ORDER_EVALUATION_LIST) {
            getListInfo(successResult.toString());
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object errorMsg) {
        // a failed page is asked for again by the next load-more
        if (isLoadingMore) pageNum--;
        updateLoadingStatus();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getListInfo(String strResult) {
        // Page 1 means a refresh, so old rows are dropped before parsing. A failed or empty
        // refresh therefore leaves the empty view showing rather than stale reviews.
        if (pageNum == 1) {
            listData.clear();
            updateListViews();
        }
        updateLoadingStatus();

        try {
            if (!TextUtils.isEmpty(strResult)) {
                EvaluationListModel normalModel = JsonMananger.jsonToBean(strResult, EvaluationListModel.class);
                if (normalModel != null && normalModel.getStatus() == 1) {
                    // An empty page marks the end of the list and stops further load-more. For
                    // example, page 3 returning zero items sets no-more-data, and the list keeps
                    // pages 1 and 2.
                    if (normalModel.getData().size() > 0) {
                        refresh_layout.setNoMoreData(false);
                    } else {
                        refresh_layout.setNoMoreData(true);
                    }
                    for (EvaluationListModel.DataBean dataBean : normalModel.getData()) {
                        listData.add(dataBean);
                    }
                    updateListViews();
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
        // Skips the refresh while the loading dialog is up, so a second pull cannot reset pageNum
        // under a request still in flight.
        if (!dialog.isShowing()) {
            pageNum = 1;
            onLoadData();
        }
    }

    private void updateListViews() {
        // Switches between the empty-state view and the list before redrawing the rows.
        if (listData.size() > 0) {
            hideEmptyView();
        } else {
            showEmptyView();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadData() {
        requestListDataApi();
    }

}
