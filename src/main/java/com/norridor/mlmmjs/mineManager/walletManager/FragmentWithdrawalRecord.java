/*
 * Pages through the withdrawal records for one state, given as a fragment argument, and shows them
 * in a list. initData builds the adapter over listRecord and loads page 1. onLoadData posts the
 * state and page number, and onSuccess appends each reply's records, clearing the list first when
 * the page is 1. The empty view and the no-more-data flag follow each reply, while a failure only
 * shows a toast.
 */
package com.norridor.mlmmjs.mineManager.walletManager;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.mlmmjs.BaseViewManager.BaseListFragment;
import com.norridor.mlmmjs.CommonAdapter.BaseViewHolder;
import com.norridor.mlmmjs.CommonAdapter.CommonAdapter;
import com.norridor.mlmmjs.R;
import com.norridor.mlmmjs.Utils.CommonCode;
import com.norridor.mlmmjs.Utils.CommonUrl;
import com.norridor.mlmmjs.Utils.ToastUtils;
import com.norridor.mlmmjs.mineManager.model.WithdrawRecordModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 提现记录列表：0 提现中，1 已提现，2 已驳回
 */
public class FragmentWithdrawalRecord extends BaseListFragment {

    private List<WithdrawRecordModel.DataBean> listRecord = new ArrayList<>();
    private CommonAdapter recordAdapter;
    /**
     * Defaults to 0 and is replaced from the arguments in initData.
     */
    private int state = 0;

    /**
     * initData reads State from the arguments, so instances must come from this factory or carry
     * the same bundle.
     */
    public static FragmentWithdrawalRecord newInstance(int state) {
        FragmentWithdrawalRecord fragment = new FragmentWithdrawalRecord();
        Bundle bundle = new Bundle();
        bundle.putInt("State", state);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
        state = getArguments().getInt("State");

        recordAdapter = new CommonAdapter<WithdrawRecordModel.DataBean>(mContext, R.layout.item_withdrawal_record, listRecord) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                // Rows read listRecord directly, which is the same list handed to the adapter.
                WithdrawRecordModel.DataBean itemBean = listRecord.get(position);
                holder.setTitleText(R.id.tvRecord_amount, itemBean.getAmount() + "元");
                holder.setTitleText(R.id.tvRecord_status, itemBean.getCheckStatuStr());
                holder.setTitleText(R.id.tvRecord_bank, itemBean.getBankName() + " " + itemBean.getBankCard());
                // For example, a real amount of 98 and a fee of 2 show as 实到98元  手续费2元.
                holder.setTitleText(R.id.tvRecord_real, "实到" + itemBean.getRealyAmount() + "元  手续费" + itemBean.getSxf() + "元");
                holder.setTitleText(R.id.tvRecord_date, itemBean.getF_ApplyDate());
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(recordAdapter);

        // Starting at 1 makes onSuccess clear any previous rows.
        pageNum = 1;
        onLoadData();
    }

    @Override
    public void onLoadData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("TechnicianId", commonPreferences.getUserId());
        // All values go out as strings; PageIndex is the base class's pageNum at the moment of the
        // call.
        map.put("state", state + "");
        map.put("PageIndex", pageNum + "");

        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));
        request(CommonCode.REQUEST_RECORD_WITHDRAWAL, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        if (requestCode == CommonCode.REQUEST_RECORD_WITHDRAWAL) {
            action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestWithdrawalRecordUrl);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // On page 1 the old rows are dropped before the reply is checked, so a failed first page
        // leaves the empty view showing.
        if (pageNum == 1) listRecord.clear();
        updateLoadingStatus();
        try {
            if (!TextUtils.isEmpty(result.toString())) {
                WithdrawRecordModel model = JsonMananger.jsonToBean(result.toString(), WithdrawRecordModel.class);
                if (model != null && model.getStatus() == 1) {
                    // Only an empty page stops further loading, so a short last page still allows
                    // one more request, and that request's empty reply ends the paging.
                    refresh_layout.setNoMoreData(model.getData().size() == 0);
                    listRecord.addAll(model.getData());
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
        // The choice depends on all rows gathered so far, not just this page.
        if (listRecord.size() > 0) {
            hideEmptyView();
        } else {
            showEmptyView();
        }
        recordAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // The rows and the empty view are left as they were; only the loading status and a toast
        // change.
        updateLoadingStatus();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }
}
