/*
 * Builds a profile screen. initView sets the title, fills two four-column grids (order states and
 * feature entries) from parallel title and icon arrays, and wires the click listeners. User data
 * is fetched through the inherited request, doInBackground and onSuccess/onFailure cycle under
 * code 1007, posting the user id and the selected time range to
 * CommonUrl.requestGetUserInformationUrl. getUserInformationInfo parses the reply, stores the head
 * image URL, name, mobile and gender in commonPreferences, and fills the count and amount fields.
 * A reload runs on each onResume, when the fragment stops being hidden, and after a time-range tab
 * is tapped.
 */
package com.norridor.mlmmjs.mainManager.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.huibase.Utils.MyRecyclerView;
import com.norridor.mlmmjs.BaseViewManager.BaseFragment;
import com.norridor.mlmmjs.CommonAdapter.BaseViewHolder;
import com.norridor.mlmmjs.CommonAdapter.CommonAdapter;
import com.norridor.mlmmjs.R;
import com.norridor.mlmmjs.Utils.CommonCode;
import com.norridor.mlmmjs.Utils.CommonUrl;
import com.norridor.mlmmjs.Utils.ToastUtils;
import com.norridor.mlmmjs.mainManager.controller.MainActivity;
import com.norridor.mlmmjs.mainManager.controller.MlmmApp;
import com.norridor.mlmmjs.mineManager.controller.CollectedTrainingActivity;
import com.norridor.mlmmjs.mineManager.controller.CustomerListActivity;
import com.norridor.mlmmjs.mineManager.controller.EvaluationCustomerActivity;
import com.norridor.mlmmjs.mineManager.controller.FeedbackListActivity;
import com.norridor.mlmmjs.mineManager.controller.PersonalActivity;
import com.norridor.mlmmjs.mineManager.controller.SettingActivity;
import com.norridor.mlmmjs.mineManager.controller.UploadCertificationActivity;
import com.norridor.mlmmjs.mineManager.model.CenterInformationModel;
import com.norridor.mlmmjs.mineManager.walletManager.WalletActivity;
import com.norridor.mlmmjs.orderManager.controller.OrderActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 个人中心界面
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Stays null when the host activity is not a MainActivity.
     */
    private MainActivity mainActivity;

    @ViewInject(R.id.ivTopM_right)
    private ImageView ivTopM_right;
    @ViewInject(R.id.tvTopM_tittle)
    private TextView tvTopM_tittle;

    @ViewInject(R.id.llMine_name)
    private LinearLayout llMine_name;
    @ViewInject(R.id.tvMine_name)
    private TextView tvMine_name;
    @ViewInject(R.id.ivMine_head)
    private ImageView ivMine_head;

    @ViewInject(R.id.llMine_business)
    private LinearLayout llMine_business;
    @ViewInject(R.id.tvMine_today)
    private TextView tvMine_today;
    @ViewInject(R.id.tvMine_week)
    private TextView tvMine_week;
    @ViewInject(R.id.tvMine_month)
    private TextView tvMine_month;
    /**
     * The three time-range tabs, ordered to match indices 1, 2 and 3 of getBusinessData; filled in
     * initViewListener.
     */
    private View[] viewsBusiness;

    @ViewInject(R.id.tvMine_pay_number)
    private TextView tvMine_pay_number;
    @ViewInject(R.id.tvMine_deal_number)
    private TextView tvMine_deal_number;
    @ViewInject(R.id.tvMine_payment_amount)
    private TextView tvMine_payment_amount;
    @ViewInject(R.id.tvMine_deal_amount)
    private TextView tvMine_deal_amount;

    @ViewInject(R.id.llMine_order)
    private LinearLayout llMine_order;
    @ViewInject(R.id.rvMine_order)
    private MyRecyclerView rvMine_order;
    private CommonAdapter adapterOrder;
    /**
     * Replaced in initOrderViews by a fixed-size list backed by tittleOrder, so adding or removing
     * items throws UnsupportedOperationException.
     */
    private List listOrderTitle = new ArrayList<>();
    /**
     * Parallel to imgOrder: grid position p shows tittleOrder[p] with imgOrder[p], so both arrays
     * must keep the same length and order.
     */
    private String[] tittleOrder = {"待接单", "进行中", "已完成", "售后"};
    private int[] imgOrder = {
            R.drawable.order_waiting
            , R.drawable.order_starting
            , R.drawable.order_finish
            , R.drawable.order_service};

    @ViewInject(R.id.rvMine_type)
    private MyRecyclerView rvMine_type;
    private CommonAdapter adapterPart;
    private List listPart = new ArrayList<>();
    /**
     * Parallel to imgPart. The click handler matches these exact strings, so a title changed here
     * without its case below makes that entry do nothing.
     */
    private String[] tittlePart = {"我的钱包", "客户管理", "评价管理", "技师入驻"};
    private int[] imgPart = {
            R.drawable.mine_wallet
            , R.drawable.mine_customer
            , R.drawable.mine_envaluation
            , R.drawable.mine_technician};

    /**
     * Shared by the setting, personal and certification launches; each click overwrites it.
     */
    private Intent intent = null;

    @Override
    public int attachLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView(View rootView) {
        tvTopM_tittle.setText("个人中心");
        initOrderViews();
        initPartViews();
        // Runs last and binds mainActivity and viewsBusiness, which getBusinessData needs before
        // any time-range tab can be handled.
        initViewListener();
    }

    private void initViewListener() {
        ivTopM_right.setImageResource(R.drawable.ic_seting_dark);
        ivTopM_right.setVisibility(View.VISIBLE);

        if (getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
        }

        viewsBusiness = new View[]{
                tvMine_today
                , tvMine_week
                , tvMine_month
        };

        View[] views = new View[]{
                ivTopM_right
                , llMine_name
        };
        for (View view : views) {
            view.setOnClickListener(this);
        }

        for (View view : viewsBusiness) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click passes through MlmmApp.isCanClick; when it returns false the tap is dropped
        // entirely.
        if (!MlmmApp.isCanClick()) {
            return;
        }

        switch (v.getId()) {

            case R.id.ivTopM_right:
                intent = new Intent(mContext, SettingActivity.class);
                startActivityForResult(intent, CommonCode.REQUESTCODE_Setting);
                break;
            case R.id.llMine_name:
                intent = new Intent(mContext, PersonalActivity.class);
                startActivityForResult(intent, CommonCode.REQUESTCODE_Personal);
                break;

            case R.id.tvMine_today:
                // The argument becomes indexBusiness and then the timeType sent to the server.
                getBusinessData(1);
                break;
            case R.id.tvMine_week:
                getBusinessData(2);
                break;
            case R.id.tvMine_month:
                getBusinessData(3);
                break;

            default:
                break;
        }
    }

    /**
     * 1 for tvMine_today, 2 for tvMine_week, 3 for tvMine_month. Starting at 1 means the first
     * load asks for range 1 even before any tab is tapped.
     */
    private int indexBusiness = 1;

    private void getBusinessData(int index) {
        indexBusiness = index;
        // Example: index 2 highlights only i = 1 (tvMine_week) and resets i = 0 and i = 2; an
        // index outside 1–3 leaves all three reset.
        for (int i = 0; i < viewsBusiness.length; i++) {
            TextView textView = (TextView) viewsBusiness[i];
            // index is 1-based, i is 0-based
            if (i + 1 == index) {
                textView.setTextColor(getResources().getColor(R.color.choose_color));
                textView.setBackgroundResource(R.drawable.round_d7b257_20);
            } else {
                textView.setTextColor(getResources().getColor(R.color.text_gray));
                textView.setBackgroundResource(R.drawable.round_brown_20);
            }
        }
        // Runs after indexBusiness is updated, so the request carries the new timeType; this path
        // also shows the progress dialog.
        onLoadDataRefresh();
    }

    private void initOrderViews() {
        listOrderTitle = Arrays.asList(tittleOrder);
        adapterOrder = new CommonAdapter<String>(mContext, R.layout.item_mine_type, listOrderTitle) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                holder.setImageResource(R.id.ivMineType_img, imgOrder[position]);
                holder.setTitleText(R.id.tvMineType_tittle, tittleOrder[position]);
            }
        };
        adapterOrder.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(mContext, OrderActivity.class);
                // Passes the 0-based grid position as TypeFrom, so 待接单 is 0 and 售后 is 3.
                intent.putExtra("TypeFrom", position);
                startActivity(intent);
            }
        });
        // Column count equals the number of titles, so all four order entries sit in one row.
        GridLayoutManager gridManager = new GridLayoutManager(mContext, listOrderTitle.size());
        gridManager.setOrientation(GridLayoutManager.VERTICAL);
        rvMine_order.setLayoutManager(gridManager);
        rvMine_order.setAdapter(adapterOrder);
        adapterOrder.notifyDataSetChanged();
    }

    private void initPartViews() {
        listPart = Arrays.asList(tittlePart);
        adapterPart = new CommonAdapter<String>(mContext, R.layout.item_mine_type, listPart) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                holder.setImageResource(R.id.ivMineType_img, imgPart[position]);
                holder.setTitleText(R.id.tvMineType_tittle, tittlePart[position]);
            }
        };
        adapterPart.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // Dispatch is by title text rather than by position, so reordering tittlePart does
                // not change where an entry leads.
                String value = listPart.get(position).toString();
                switch (value) {
                    case "我的钱包":
                        startActivity(new Intent(mContext, WalletActivity.class));
                        break;
                    case "客户管理":
                        startActivity(new Intent(mContext, CustomerListActivity.class));
                        break;
                    case "评价管理":
                        startActivity(new Intent(mContext, EvaluationCustomerActivity.class));
                        break;

                    case "问题反馈":
                        startActivity(new Intent(mContext, FeedbackListActivity.class));
                        break;
                    case "技师入驻":
                        intent = new Intent(mContext, UploadCertificationActivity.class);
                        // Started for a result under REQUESTCODE_Certification.
                        startActivityForResult(intent, CommonCode.REQUESTCODE_Certification);
                        break;

                    case "培训收藏":
                        startActivity(new Intent(mContext, CollectedTrainingActivity.class));
                        break;
                    case "联系客服":
                        mainActivity.getPermissions();
                        break;
                    default:
                        break;
                }
            }
        });
        // Fixed at four columns, which fits the four entries of tittlePart on one row.
        GridLayoutManager gridManager = new GridLayoutManager(mContext, 4);
        gridManager.setOrientation(GridLayoutManager.VERTICAL);
        rvMine_type.setLayoutManager(gridManager);
        rvMine_type.setAdapter(adapterPart);
        adapterPart.notifyDataSetChanged();
    }

    /***************************获取个人信息*****************************************************/
    private static final int REQUESTCOOE_GetUserInformation = 1007;

    /**
     * 请求获取用户信息的接口
     */
    private void requestGetUserInformationDataApi() {
        //请求载体
        HashMap param = new HashMap<>();
        // timeType is sent as a string, for example "2" after the week tab is tapped.
        param.put("TechnicianId", commonPreferences.getUserId());
        param.put("timeType", "" + indexBusiness);

        // A new map is built on each call and stored in the inherited requestMap field that
        // doInBackground reads, so it must be set before request is called.
        requestMap = new HashMap<>();
        // All parameters travel as one JSON string under the "data" key.
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(param));
        // doInBackground and onSuccess are matched back to this call by code 1007.
        request(REQUESTCOOE_GetUserInformation, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        if (requestCode == REQUESTCOOE_GetUserInformation) {
            // Only code 1007 triggers the POST; other codes return without touching asyncResult.
            action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestGetUserInformationUrl);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        if (requestCode == REQUESTCOOE_GetUserInformation) {
            // The reply object's toString() is treated as the raw JSON text.
            getUserInformationInfo(object.toString());
        }
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object result) {
        // Dismisses the dialog even for loads that never showed it, such as those from onResume or
        // onHiddenChanged.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getUserInformationInfo(String jsonString) {
        // Dismissed on every reply, including one whose status is not 1 or that fails to parse.
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(jsonString)) {

                CenterInformationModel model = JsonMananger.jsonToBean(jsonString, CenterInformationModel.class);
                //判断返回状态
                if (model != null && model.getStatus() == 1 && model.getData().size() > 0) {
                    // Only the first element of data is used.
                    CenterInformationModel.DataBean dataBean = model.getData().get(0);
                    // An empty F_HeadIcon leaves both the shown image and the stored URL
                    // unchanged.
                    if (!dataBean.getF_HeadIcon().equals("")) {
                        // The icon is a path appended to BaseHuiApp.APP_SERVER_SUO_URL. The
                        // combined URL is saved and then read back for Glide, which shows
                        // icon_logo until the image loads.
                        String headUrl = BaseHuiApp.APP_SERVER_SUO_URL + dataBean.getF_HeadIcon();
                        commonPreferences.saveUserHeaderImg(headUrl);
                        Glide.with(mContext).load(commonPreferences.getUserHeaderImg()).apply(new RequestOptions().placeholder(R.mipmap.icon_logo)).into(ivMine_head);
                    }
                    // The response's F_RealName is stored first; the check and the displayed text
                    // both read it back from preferences.
                    commonPreferences.saveUserRealName(dataBean.getF_RealName());
                    if (commonPreferences.getUserRealName().equals("")) {
                        tvMine_name.setText("未设置");
                    } else {
                        tvMine_name.setText(commonPreferences.getUserRealName());
                    }
                    // Mobile and gender are stored for other screens but not displayed here.
                    commonPreferences.saveMobile(dataBean.getMobilePhone());
                    commonPreferences.saveUserGender(dataBean.getGender());

                    // These four fields reflect the time range given by indexBusiness at request
                    // time.
                    tvMine_pay_number.setText(dataBean.getOrderCount());
                    tvMine_deal_number.setText(dataBean.getConfirmCount());
                    tvMine_payment_amount.setText(dataBean.getOrderAmount());
                    tvMine_deal_amount.setText(dataBean.getConfirmAmount());
                }
            }
        } catch (HttpException e) {
            // Reached when jsonToBean throws HttpException; other exceptions are not caught here.
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onLoadDataRefresh() {
        // Only this path shows the progress dialog; the other reload paths load without it, though
        // the reply still dismisses it.
        dialog.show();
        onLoadData();
    }

    public void onLoadData() {
        requestGetUserInformationDataApi();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume using the current indexBusiness, so the chosen range survives
        // returning from another screen.
        onLoadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible (hidden is false); hiding it does
        // nothing.
        if (!hidden) {
            onLoadData();
        }
    }

}
