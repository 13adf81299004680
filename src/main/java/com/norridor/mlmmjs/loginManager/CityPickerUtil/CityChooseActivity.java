/*
 * Lets the user drill down from province to city to district in one grid, then returns the three
 * names as an activity result. One name list backs the grid's adapter and is refilled for each
 * level. The province and city fields record how far the user has gone, and so decide how a tap is
 * read. Province data comes from a cache in CommonCode; when that cache is empty, the screen
 * requests the area list, appends the reply to the cache and then shows the provinces.
 */
package com.norridor.mlmmjs.loginManager.CityPickerUtil;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.mlmmjs.BaseViewManager.BaseActivity;
import com.norridor.mlmmjs.R;
import com.norridor.mlmmjs.Utils.CommonCode;
import com.norridor.mlmmjs.Utils.CommonUrl;
import com.norridor.mlmmjs.Utils.ToastUtils;
import com.norridor.mlmmjs.loginManager.CityPickerUtil.Utils.QGridView;
import com.norridor.mlmmjs.loginManager.model.CityListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择所在地区：省 → 市 → 区，返回 ProvinceName、CityName、AreaName
 */
@ContentView(R.layout.activity_city_choose)
public class CityChooseActivity extends BaseActivity {

    @ViewInject(R.id.tvCity_selected)
    private TextView tvCity_selected;
    @ViewInject(R.id.gvCity_list)
    private QGridView gvCity_list;

    /**
     * This is the backing list handed to the adapter: the show methods clear and refill this same
     * object and then notify, so the adapter keeps seeing it.
     */
    private List<String> listName = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Both null means provinces are shown, only province set means cities, and both set means
     * districts; neither field is ever reset here.
     */
    private CityListModel.DataBean province;
    private CityListModel.DataBean.ShiListBean city;

    @Override
    public void initView(String title) {
        super.initView("选择地区");

        adapter = new ArrayAdapter<>(mContext, R.layout.item_city_choose, R.id.tvCity_name, listName);
        gvCity_list.setAdapter(adapter);
        gvCity_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list currently shown, which the show methods build in the
                // same order as the source data.
                if (province == null) {
                    province = CommonCode.getInstance().listProvince.get(position);
                    showCity();
                } else if (city == null) {
                    city = province.getShiList().get(position);
                    // A city without districts ends the choice at once, with an empty AreaName.
                    if (city.getQuList() == null || city.getQuList().size() == 0) {
                        finishChoose("");
                    } else {
                        showArea();
                    }
                } else {
                    finishChoose(city.getQuList().get(position).getQuName());
                }
            }
        });

        // A cache filled on an earlier visit skips the network request.
        if (CommonCode.getInstance().listProvince.size() > 0) {
            showProvince();
        } else {
            dialog.show();
            requestMap = new HashMap<>();
            requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(new HashMap<String, String>()));
            request(CommonCode.REQUEST_CITY_LIST, true);
        }
    }

    private void showProvince() {
        listName.clear();
        for (CityListModel.DataBean bean : CommonCode.getInstance().listProvince) {
            listName.add(bean.getShengName());
        }
        tvCity_selected.setText("请选择省份");
        adapter.notifyDataSetChanged();
    }

    private void showCity() {
        listName.clear();
        for (CityListModel.DataBean.ShiListBean bean : province.getShiList()) {
            listName.add(bean.getShiName());
        }
        tvCity_selected.setText(province.getShengName() + " · 请选择城市");
        adapter.notifyDataSetChanged();
    }

    private void showArea() {
        listName.clear();
        for (CityListModel.DataBean.ShiListBean.QuListBean bean : city.getQuList()) {
            listName.add(bean.getQuName());
        }
        tvCity_selected.setText(province.getShengName() + city.getShiName() + " · 请选择区县");
        adapter.notifyDataSetChanged();
    }

    /**
     * Requires province and city to be set; areaName is empty when the city has no districts.
     */
    private void finishChoose(String areaName) {
        Intent intent = new Intent();
        intent.putExtra("ProvinceName", province.getShengName());
        intent.putExtra("CityName", city.getShiName());
        intent.putExtra("AreaName", areaName);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        if (requestCode == CommonCode.REQUEST_CITY_LIST) {
            // requestMap was built in initView just before request was called.
            action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestGetAreaListUrl);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(result.toString())) {
                CityListModel model = JsonMananger.jsonToBean(result.toString(), CityListModel.class);
                if (model != null && model.getStatus() == 1) {
                    // initView requests the list only when the cache is empty, so this reply
                    // becomes the cache that later visits reuse.
                    CommonCode.getInstance().listProvince.addAll(model.getData());
                    showProvince();
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            // An HttpException raised while parsing the reply shows the unusual-reply toast
            // instead.
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // On failure the grid stays empty and no retry is made.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }
}
