/*
 * Lists the signed-in technician's customers page by page, with pull-down refresh and pull-up load
 * more. Both gestures adjust the base class's pageNum and flags, then onLoadData posts that page
 * through the request, doInBackground and onSuccess cycle. getCustomerListInfo clears the list for
 * page 1, appends the page's entries, switches between the list and the empty view, and notifies
 * the adapter. onFailure rolls back the page number of a failed load-more. pageNum, isRefreshing
 * and isLoadingMore are shared by the listeners, the reply handlers and updateLoadingStatus.
 */
package com.norridor.mlmmjs.mineManager.controller;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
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
import com.norridor.mlmmjs.Utils.ToastUtils;
import com.norridor.mlmmjs.mineManager.model.CustomerManagerModle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_collected_list)
public class CustomerListActivity extends BaseListRefreshActivity {

    private List<CustomerManagerModle.DataBean> list = new ArrayList<>();
    private CommonAdapter adapter;

    public void initView(String title) {
        super.initView("客户管理");
        // Attaches the adapter before the first request, so the reply has a bound list to fill.
        initListView();
        onLoadData();
    }

    private void initListView() {
        // Keeps the empty view hidden until the first reply decides what to show.
        llEmpty_bg.setVisibility(View.GONE);
        // The adapter holds the same list instance that getCustomerListInfo changes, so
        // notifyDataSetChanged is enough to redraw the rows.
        adapter = new CommonAdapter<CustomerManagerModle.DataBean>(mContext, R.layout.item_customer_list, list) {
            public void convert(BaseViewHolder holder, int position) {
                // Shows the header only on row 0; the else branch resets recycled rows.
                if (position == 0) {
                    holder.setVisibility(R.id.llCustomer_top, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.llCustomer_top, View.GONE);
                }
                CustomerManagerModle.DataBean bean = list.get(position);
                holder.setImageUrl(R.id.ivCustomer_image, bean.getF_HeadIcon());
                String name = bean.getF_NickName();
                // A null or empty nickname falls back to a fixed platform-user label.
                holder.setTitleText(R.id.tvCustomer_name, TextUtils.isEmpty(name) ? "爱上美平台忠实用户" : name);
                holder.setTitleText(R.id.tvCustomer_phone, bean.getF_Telephone());
                // Adds unit suffixes to the count and the amount: 3 orders display as "3单" and an
                // amount of 120 as "120元".
                holder.setTitleText(R.id.tvCustomer_number, bean.getOrderCount() + "单");
                holder.setTitleText(R.id.tvCustomer_money, bean.getAmount() + "元");
            }
        };
        recycler_View.setLayoutManager(new LinearLayoutManager(mContext));
        recycler_View.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {  //实现下拉刷新的回调
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Starts no new load while the progress dialog is showing, so a second request
                // does not begin on top of the first.
                if (!dialog.isShowing()) {
                    isRefreshing = true;      //设置当前正在刷新
                    // A refresh always restarts at page 1, which makes the reply clear the list.
                    pageNum = 1;
                    onLoadData();
                }
                // Ends the pull indicator after 5000 ms, even if no request was started.
                refreshLayout.finishRefresh(5 * 1000);
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {   //实现上滑加载更多的回调
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (!dialog.isShowing()) {
                    isLoadingMore = true;     //设置当前正在加载更多
                    // Moves to the next page, for example from 1 to 2. onFailure undoes this step
                    // if the load fails.
                    pageNum++;
                    onLoadData();
                }
                refreshLayout.finishLoadMore(5 * 1000);
            }
        });
    }

    //获取数据方法
    @Override
    public void onLoadData() {
        requestShopCustomerListDataApi();
    }

    /**
     * 客户列表
     */
    public void requestShopCustomerListDataApi() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("TechnicianId", commonPreferences.getUserId());
        // Sends the page index as a decimal string, starting at 1.
        paramsMap.put("PageIndex", "" + pageNum);
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(paramsMap));
        // The REQUESTCODE_CustomMana_List code routes the call to the customer-list URL in
        // doInBackground and to getCustomerListInfo in onSuccess.
        request(CommonCode.REQUESTCODE_CustomMana_List, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        switch (requestCode) {
            case CommonCode.REQUESTCODE_CustomMana_List://客户管理
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestGetCustomerMangeListUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        switch (requestCode) {
            case CommonCode.REQUESTCODE_CustomMana_List:
                getCustomerListInfo(data.toString());
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object errorMsg) {
        // a failed page is asked for again by the next load-more
        if (isLoadingMore) pageNum--;
        updateLoadingStatus();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    /**
     * 客户列表
     *
     * @param result
     */
    public void getCustomerListInfo(String result) {
        // Page 1 replaces the list, and later pages append to it.
        if (pageNum == 1) list.clear();
        // Runs for every reply, whatever its content, just as onFailure does for a failed request.
        updateLoadingStatus();
        try {
            if (!TextUtils.isEmpty(result)) {
                CustomerManagerModle managerModle = JsonMananger.jsonToBean(result, CustomerManagerModle.class);
                if (managerModle != null && managerModle.getStatus() == 1) {
                    List<CustomerManagerModle.DataBean> beanList = managerModle.getData();
                    // Appends in server order, so page 2 entries follow those of page 1.
                    for (CustomerManagerModle.DataBean bean : beanList) {
                        list.add(bean);
                    }
                    // Shows the empty view only when the whole list is empty, for example when
                    // page 1 returns no entries.
                    if (list.size() > 0) {
                        recycler_View.setVisibility(View.VISIBLE);
                        llEmpty_bg.setVisibility(View.GONE);
                    } else {
                        recycler_View.setVisibility(View.GONE);
                        llEmpty_bg.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            // A parse failure from jsonToBean arrives as HttpException and gets the "unusual"
            // toast.
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }
}
