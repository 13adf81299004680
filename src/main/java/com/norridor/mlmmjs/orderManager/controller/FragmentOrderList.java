/*
 * Lists the current technician's orders for one status, one page at a time, and lets the user
 * refuse, accept or finish an order from its row. newInstance stores this page's status and the
 * status of the tab opened first; initData reads both, builds the adapter and calls
 * onLoadDataRefresh, which resets to page 1 and asks for the list. Each request stores its
 * parameters in requestMap and passes a request code; doInBackground maps that code to a URL, and
 * onSuccess sends list replies to getOrderListInfo and status-change replies to getOrderDataInfo.
 * A row action records the row in selectedIndex, asks for confirmation, and on success removes
 * that row locally without reloading.
 */
package com.norridor.mlmmjs.orderManager.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAction.StatusMessage;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.DialogToast.SelfTwoButtonDialog;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.mlmmjs.BaseViewManager.BaseListFragment;
import com.norridor.mlmmjs.CommonAdapter.BaseViewHolder;
import com.norridor.mlmmjs.CommonAdapter.CommonAdapter;
import com.norridor.mlmmjs.CommonAdapter.OnMultiClickListener;
import com.norridor.mlmmjs.R;
import com.norridor.mlmmjs.Utils.CommonCode;
import com.norridor.mlmmjs.Utils.CommonUrl;
import com.norridor.mlmmjs.Utils.ToastUtils;
import com.norridor.mlmmjs.orderManager.model.OrderListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单列表
 */
public class FragmentOrderList extends BaseListFragment {

    /**
     * Backing list shared by the adapter and both reply handlers; a page-1 reply replaces it,
     * later pages append.
     */
    private List<OrderListModel.DataBean> listOrder = new ArrayList<>();
    private CommonAdapter orderAdapter;
    /**
     * Created once and reused; each showing sets its message and yes listener again.
     */
    private SelfTwoButtonDialog conformDialog;

    private int orderStatus = 0;
    /**
     * Whether the next refresh shows the loading dialog; set for the tab opened first and after
     * the detail page returns OK, cleared once the dialog has been shown.
     */
    private boolean isFirst = false;

    /**
     * Row of the order being acted on; getOrderDataInfo removes this index after a successful
     * status change, so it must still point at that order when the reply arrives.
     */
    private int selectedIndex = 0;//选中的位置

    /**
     * item_id is this page's status filter; type is the status of the tab opened first, which
     * initData compares against it.
     */
    public static FragmentOrderList newInstance(int item_id, int type) {
        FragmentOrderList fragment = new FragmentOrderList();
        Bundle bundle = new Bundle();
        bundle.putInt("OrderStatus", item_id);
        bundle.putInt("OrderType", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() throws NullPointerException {
        super.initData();

        Bundle bundle = getArguments();
        orderStatus = bundle.getInt("OrderStatus");
        int order_type = bundle.getInt("OrderType");

        initOrderListView();

        // Only the page matching the opened tab shows a loading dialog on its first load; the
        // other pages load quietly.
        if (orderStatus == order_type) {
            isFirst = true;
        } else {
            isFirst = false;
        }

        onLoadDataRefresh();
    }

    public void initOrderListView() {

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        orderAdapter = new CommonAdapter<OrderListModel.DataBean>(mContext, R.layout.item_order_shop, listOrder) {
            @Override
            public void convert(BaseViewHolder holder, final int position) {

                // The top block is shown on the first row only.
                if (position == 0) {
                    holder.setVisibility(R.id.llOrderS_top, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.llOrderS_top, View.GONE);
                }

                holder.setVisibility(R.id.llOrderL_shop_top, View.GONE);

                final OrderListModel.DataBean itemBean = listOrder.get(position);
                holder.setTitleText(R.id.tvOrderS_code, itemBean.getOrderCode());
                holder.setTitleText(R.id.tvOrderS_status, itemBean.getStatusStr());
                holder.setImageUrl(R.id.ivOrderL_image, itemBean.getSmallimg());
                holder.setTitleText(R.id.tvOrderL_project, itemBean.getF_ProjectName());
                holder.setTitleText(R.id.tvOrderL_price, "" + itemBean.getF_ProjectPrice());
                holder.setTitleText(R.id.tvOrderS_name, "" + itemBean.getLinkName());
                holder.setTitleText(R.id.tvOrderS_phone, "" + itemBean.getLinkPhone());
                holder.setTitleText(R.id.tvOrderS_time, "" + itemBean.getWorkDate());
                holder.setTitleText(R.id.tvOrderS_address, "" + itemBean.getSHAddress());

                // Rows are recycled, so every button is hidden first and only the ones for this
                // status are shown again.
                holder.setVisibility(R.id.llOrderS_bottom, View.VISIBLE);
                holder.setVisibility(R.id.tvOrderS_cancel, View.GONE);
                holder.setVisibility(R.id.tvOrderS_receive, View.GONE);
                holder.setVisibility(R.id.tvOrderS_finish, View.GONE);
                holder.setVisibility(R.id.tvOrderS_delete, View.GONE);

                // Status 1 offers refuse and accept, status 2 offers finish, and every other
                // status hides the whole bottom bar.
                int order_status = itemBean.getStatus();
                if (order_status == 1) {
                    holder.setVisibility(R.id.tvOrderS_cancel, View.VISIBLE);
                    holder.setVisibility(R.id.tvOrderS_receive, View.VISIBLE);
                } else if (order_status == 2) {
                    holder.setVisibility(R.id.tvOrderS_finish, View.VISIBLE);
                } else if (order_status == 3) {
                    holder.setVisibility(R.id.llOrderS_bottom, View.GONE);
                } else {
                    holder.setVisibility(R.id.llOrderS_bottom, View.GONE);
                }

                holder.setOnClickListener(R.id.tvOrderS_cancel, new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // Codes 1 to 4 choose both the confirmation text in showConformDialog and
                        // the endpoint in requestOrderStatusDataApi.
                        showConformDialog(1, position, itemBean.getID());
                    }
                });

                holder.setOnClickListener(R.id.tvOrderS_receive, new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        showConformDialog(2, position, itemBean.getID());
                    }
                });

                holder.setOnClickListener(R.id.tvOrderS_finish, new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        showConformDialog(3, position, itemBean.getID());
                    }
                });

                holder.setOnClickListener(R.id.tvOrderS_delete, new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                    }
                });
            }
        };

        orderAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int pos) {

                OrderListModel.DataBean itemBean = listOrder.get(pos);
                Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                intent.putExtra("OrderId", itemBean.getID());
                // onActivityResult reloads the list when the detail page returns RESULT_OK.
                startActivityForResult(intent, CommonCode.REQUESTCODE_Order_Details);
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(orderAdapter);
        orderAdapter.notifyDataSetChanged();
    }

    private void showConformDialog(int type, int position, String order_id) {

        selectedIndex = position;

        String conformStr = "";
        if (type == 1) {
            conformStr = "确定要拒绝接收此订单吗？";
        } else if (type == 2) {
            conformStr = "确定要接收此订单吗？";
        } else if (type == 3) {
            conformStr = "确定此订单的服务已经结束了吗？";
        } else if (type == 4) {
            conformStr = "确定要删除此条订单吗？";
        }

        // The no listener does not depend on the order, so it is set only when the dialog is
        // created; the message uses setMessage the first time and setMessageStr after that.
        if (conformDialog == null) {
            conformDialog = new SelfTwoButtonDialog(mContext);
            conformDialog.setMessage(conformStr);
            conformDialog.setNoOnclickListener("取消", new SelfTwoButtonDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    conformDialog.dismiss();
                }
            });
        } else {
            conformDialog.setMessageStr(conformStr);
        }

        // Replaced on every call so the listener captures the current type and order id.
        conformDialog.setYesOnclickListener("确定", new SelfTwoButtonDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                conformDialog.dismiss();
                requestOrderStatusDataApi(type, order_id);
            }
        });
        conformDialog.show();
    }

    private void requestOrderListDataApi() {

        HashMap<String, String> map = new HashMap<>();
        map.put("TechinianId", commonPreferences.getUserId());
        // orderStatus is sent as statusType; pageNum comes from the base class and is 1 after a
        // refresh.
        map.put("statusType", orderStatus + "");
        map.put("PageIndex", pageNum + "");

        // requestMap is a shared field that doInBackground reads, so it is rebuilt just before
        // each request.
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));

        request(CommonCode.REQUEST_ORDER_LIST, true);
    }

    private void requestOrderStatusDataApi(int type_num, String order_id) {

        // getOrderDataInfo dismisses this dialog when the reply arrives.
        dialog.show();

        HashMap<String, String> map = new HashMap<>();
        map.put("OrderId", order_id);

        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));

        // A code outside 1 to 4 sends no request.
        if (type_num == 1) {
            request(CommonCode.REQUEST_ORDER_REFUSED, true);
        } else if (type_num == 2) {
            request(CommonCode.REQUEST_ORDER_RECEIVE, true);
        } else if (type_num == 3) {
            request(CommonCode.REQUEST_ORDER_FINISH, true);
        } else if (type_num == 4) {
            request(CommonCode.REQUEST_ORDER_DELETE, true);
        }
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {

        // Maps each request code to its endpoint; all five post the same requestMap, and any other
        // code does nothing.
        switch (requestCode) {
            case CommonCode.REQUEST_ORDER_LIST://接单list
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestOrderListUrl);
                break;
            case CommonCode.REQUEST_ORDER_RECEIVE://接收
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestOrderReceiveUrl);
                break;
            case CommonCode.REQUEST_ORDER_REFUSED://拒绝
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestOrderRefuseUrl);
                break;
            case CommonCode.REQUEST_ORDER_FINISH://完成
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestOrderFinishUrl);
                break;
            case CommonCode.REQUEST_ORDER_DELETE://删除
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestOrderDeleteUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {

        // Refuse, accept, finish and delete replies share one handler, because each needs only the
        // status and then removes the row.
        switch (requestCode) {
            case CommonCode.REQUEST_ORDER_LIST://接单list
                getOrderListInfo(result.toString());
                break;
            case CommonCode.REQUEST_ORDER_RECEIVE://接收
            case CommonCode.REQUEST_ORDER_REFUSED://拒绝
            case CommonCode.REQUEST_ORDER_FINISH://完成
            case CommonCode.REQUEST_ORDER_DELETE://删除
                getOrderDataInfo(result.toString(), requestCode);
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // The same handling runs for every request code: reset the loading state and show a
        // network error toast.
        updateLoadingStatus();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getOrderListInfo(String result) {

        // A page-1 reply clears the old rows before adding new ones, so a refresh never duplicates
        // entries.
        if (pageNum == 1) {
            listOrder.clear();
            updateListViews();
        }
        updateLoadingStatus();

        try {
            if (!TextUtils.isEmpty(result)) {
                OrderListModel orderListModel = JsonMananger.jsonToBean(result, OrderListModel.class);
                if (orderListModel != null) {
                    if (orderListModel.getStatus() == 1) {

                        // An empty page marks the end of the data so no more pages are requested;
                        // any non-empty page turns loading more back on.
                        if (orderListModel.getData().size() > 0) {
                            refresh_layout.setNoMoreData(false);
                        } else {
                            refresh_layout.setNoMoreData(true);
                        }

                        for (OrderListModel.DataBean itemBean : orderListModel.getData()) {
                            listOrder.add(itemBean);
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

    private void getOrderDataInfo(String result, int requestCode) {
        dialog.dismiss();

        try {
            if (!TextUtils.isEmpty(result)) {
                StatusMessage statusMessage = JsonMananger.jsonToBean(result, StatusMessage.class);
                if (statusMessage != null) {
                    if (statusMessage.getStatus() == 1) {

                        // After a successful change the order leaves this status, so its row is
                        // dropped here; accepting the order in row 2 removes index 2, and the rows
                        // below it move up.
                        listOrder.remove(selectedIndex);
                        orderAdapter.notifyDataSetChanged();
                        updateListViews();
                    } else {
                        ToastUtils.showAnimErrorToast(statusMessage.getMessage());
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
        // Shows the loading dialog at most once per isFirst setting, and never over a dialog
        // already showing.
        if (!dialog.isShowing() && isFirst) {
            dialog.show();
            isFirst = false;
        }
        // Paging is reset before the request because getOrderListInfo treats page 1 as a full
        // replacement.
        pageNum = 1;
        onLoadData();
    }

    /**
     * Requests whatever page pageNum currently holds; onLoadDataRefresh sets it to 1 first.
     */
    @Override
    public void onLoadData() {
        requestOrderListDataApi();
    }

    /**
     * Shows or hides the empty view by list size, then refreshes the adapter.
     */
    private void updateListViews() {
        if (listOrder.size() > 0) {
            hideEmptyView();
        } else {
            showEmptyView();
        }
        orderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any OK result reloads from page 1 with the loading dialog; the request code is not
        // checked.
        if (resultCode == Activity.RESULT_OK) {
            isFirst = true;
            onLoadDataRefresh();
        }
    }
}
