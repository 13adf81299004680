/*
 * Shows one order's details, fetched from the server by the "OrderId" extra, and lets the user
 * refuse, accept, finish or delete the order, or call its contact phone. initView wires the click
 * listeners and starts the detail request. orderDetailsInfoDataToBean then fills the views,
 * decides which history rows and action buttons appear, and stores orderMoney and customerPhone.
 * Each action button opens one shared confirm dialog whose Yes button posts the matching status
 * request. A successful reply sets RESULT_OK and either reloads the details or, for delete, closes
 * the screen. Every request builds its payload in the shared requestMap field and uses the shared
 * progress dialog.
 */
package com.norridor.mlmmjs.orderManager.controller;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAction.StatusMessage;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;
import com.norridor.huibase.Utils.ArithUtils;
import com.norridor.huibase.Utils.DialogToast.SelfTwoButtonDialog;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.huibase.Utils.PhoneUtils;
import com.norridor.mlmmjs.BaseViewManager.BaseActivity;
import com.norridor.mlmmjs.R;
import com.norridor.mlmmjs.Utils.CommonCode;
import com.norridor.mlmmjs.Utils.CommonUrl;
import com.norridor.mlmmjs.Utils.StarBar;
import com.norridor.mlmmjs.Utils.ToastUtils;
import com.norridor.mlmmjs.mainManager.controller.MlmmApp;
import com.norridor.mlmmjs.orderManager.model.OrderDetailModel;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_order_details)
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.llOrderD_main)
    private LinearLayout llOrderD_main;

    @ViewInject(R.id.tvOrderD_code)
    private TextView tvOrderD_code;
    @ViewInject(R.id.ivOrderL_image)
    private ImageView ivOrderL_image;
    @ViewInject(R.id.tvOrderL_project)
    private TextView tvOrderL_project;
    @ViewInject(R.id.tvOrderL_technician)
    private TextView tvOrderL_technician;
    @ViewInject(R.id.tvOrderL_price)
    private TextView tvOrderL_price;

    @ViewInject(R.id.tvOrderD_name)
    private TextView tvOrderD_name;
    @ViewInject(R.id.tvOrderD_phone)
    private TextView tvOrderD_phone;
    @ViewInject(R.id.tvOrderD_time)
    private TextView tvOrderD_time;
    @ViewInject(R.id.tvOrderD_address)
    private TextView tvOrderD_address;

    @ViewInject(R.id.tvOrderD_price_service)
    private TextView tvOrderD_price_service;
    @ViewInject(R.id.tvOrderD_price_coupon)
    private TextView tvOrderD_price_coupon;
    @ViewInject(R.id.tvOrderD_price_integral)
    private TextView tvOrderD_price_integral;
    @ViewInject(R.id.tvOrderD_price_vip)
    private TextView tvOrderD_price_vip;
    @ViewInject(R.id.tvOrderD_pay_money)
    private TextView tvOrderD_pay_money;

    @ViewInject(R.id.tvOrderD_remark)
    private TextView tvOrderD_remark;

    @ViewInject(R.id.tvOrderD_payTime)
    private TextView tvOrderD_payTime;
    @ViewInject(R.id.tvOrderD_payment)
    private TextView tvOrderD_payment;
    @ViewInject(R.id.tvOrderD_received)
    private TextView tvOrderD_received;
    @ViewInject(R.id.tvOrderD_finish)
    private TextView tvOrderD_finish;
    @ViewInject(R.id.tvOrderD_evaluation)
    private TextView tvOrderD_evaluation;

    @ViewInject(R.id.tvOrderD_status)
    private TextView tvOrderD_status;
    @ViewInject(R.id.tvOrderS_cancel)
    private TextView tvOrderS_cancel;
    @ViewInject(R.id.tvOrderS_receive)
    private TextView tvOrderS_receive;
    @ViewInject(R.id.tvOrderS_finish)
    private TextView tvOrderS_finish;
    @ViewInject(R.id.tvOrderS_delete)
    private TextView tvOrderS_delete;

    @ViewInject(R.id.llOrderD_payTime)
    private LinearLayout llOrderD_payTime;
    @ViewInject(R.id.llOrderD_received)
    private LinearLayout llOrderD_received;
    @ViewInject(R.id.llOrderD_refused)
    private LinearLayout llOrderD_refused;
    @ViewInject(R.id.llOrderD_finish)
    private LinearLayout llOrderD_finish;
    @ViewInject(R.id.llOrderD_evaluation)
    private LinearLayout llOrderD_evaluation;
    @ViewInject(R.id.llOrderD_remark)
    private LinearLayout llOrderD_remark;
    @ViewInject(R.id.llOrderD_price_vip)
    private LinearLayout llOrderD_price_vip;

    @ViewInject(R.id.llOrderD_bottom)
    private LinearLayout llOrderD_bottom;

    @ViewInject(R.id.llOrderD_phone)
    private LinearLayout llOrderD_phone;
    @ViewInject(R.id.llOrderL_shop_top)
    private LinearLayout llOrderL_shop_top;
    @ViewInject(R.id.tvOrderD_refund_apply)
    private TextView tvOrderD_refund_apply;
    @ViewInject(R.id.tvOrderD_refund_refused)
    private TextView tvOrderD_refund_refused;
    @ViewInject(R.id.tvOrderD_refund_time)
    private TextView tvOrderD_refund_time;
    @ViewInject(R.id.tvOrderD_refund_money)
    private TextView tvOrderD_refund_money;
    @ViewInject(R.id.llOrderD_refund_apply)
    private LinearLayout llOrderD_refund_apply;
    @ViewInject(R.id.llOrderD_refund_refused)
    private LinearLayout llOrderD_refund_refused;
    @ViewInject(R.id.llOrderD_refund_time)
    private LinearLayout llOrderD_refund_time;
    @ViewInject(R.id.llOrderD_time_status)
    private LinearLayout llOrderD_time_status;
    @ViewInject(R.id.llOrderD_evaluation_content)
    private LinearLayout llOrderD_evaluation_content;
    @ViewInject(R.id.starOrderD_shop)
    private StarBar starOrderD_shop;
    @ViewInject(R.id.starOrderD_project)
    private StarBar starOrderD_project;
    @ViewInject(R.id.tvOrderD_evaluation_content)
    private TextView tvOrderD_evaluation_content;
    @ViewInject(R.id.llImage_evaluation)
    private LinearLayout llImage_evaluation;
    @ViewInject(R.id.ivImageE_11)
    private ImageView ivImageE_11;
    @ViewInject(R.id.tvOrderD_refused)
    private TextView tvOrderD_refused;

    /**
     * Read from the intent in initView and sent as the OrderId parameter of every request.
     */
    private String orderId = "";
    /**
     * Holds the PayMoney string of the most recently loaded detail.
     */
    private String orderMoney = "";
    /**
     * Stays empty until a detail response arrives, so tapping the phone row before then does
     * nothing.
     */
    private String customerPhone = "";

    /**
     * Built on the first confirmation and reused afterwards; only its message and Yes listener
     * change between uses.
     */
    private SelfTwoButtonDialog conformDialog;

    Intent intent = null;
    /**
     * Requested on API 23 and later before dialing; granted() then places the call.
     */
    private String[] permissionsPhone = {Manifest.permission.CALL_PHONE};

    @Override
    public void initView(String tag) {
        super.initView("订单详情");

        // Is null when the extra is absent.
        orderId = getIntent().getStringExtra("OrderId"); //得到传过来的参数

        // Listeners are set first, then the first load shows the progress dialog; the dialog is
        // closed at the end of orderDetailsInfoDataToBean or in onFailure.
        initViewListener();
        onLoadDataRefresh();
    }

    private void initViewListener() {
        llOrderD_phone.setOnClickListener(this);

        tvOrderS_cancel.setOnClickListener(this);
        tvOrderS_receive.setOnClickListener(this);
        tvOrderS_finish.setOnClickListener(this);
        tvOrderS_delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When MlmmApp.isCanClick() returns false, the whole click is dropped and none of the
        // actions below run.
        if (!MlmmApp.isCanClick()) { return; }

        switch (v.getId()) {
            case R.id.llOrderD_phone:
                // Dials only after a detail response has set customerPhone.
                if(!customerPhone.equals("")){
                    // On Android 6.0 and later the call waits for the permission result: granted()
                    // dials and denied() does nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //判断是否有拨打电话权限
                        requestPermissions(mContext, permissionsPhone);
                    }else {
                        // Below API 23, CALL_PHONE is granted at install time, so the call is
                        // placed directly.
                        PhoneUtils.makePhoneCall(OrderDetailsActivity.this, customerPhone, 2);
                    }
                }
                break;
            // Each button maps to an action type from 1 to 4, and showConformDialog and
            // requestOrderStatusDataApi both rely on it, so the two if-chains must stay in step.
            case R.id.tvOrderS_cancel:
                showConformDialog(1);
                break;
            case R.id.tvOrderS_receive:
                showConformDialog(2);
                break;
            case R.id.tvOrderS_finish:
                showConformDialog(3);
                break;
            case R.id.tvOrderS_delete:
                showConformDialog(4);
                break;
            default:
                break;
        }
    }

    //有权限，打开电话拨号
    @Override
    public void granted() {
        PhoneUtils.makePhoneCall(OrderDetailsActivity.this, customerPhone, 2);
    }

    //没有权限 / 权限被拒绝
    @Override
    public void denied() {
    }

    /**
     * Picks the message for the type, builds the dialog on first use, and sets a new Yes listener
     * on every call so that it captures the latest type. For example, tapping finish (3) after an
     * earlier refuse (1) reuses the dialog, shows the finish message, and Yes sends
     * REQUEST_ORDER_FINISH. Any other type leaves the message empty.
     */
    private void showConformDialog(final int type) {
        String message = "";
        if (type == 1) {
            message = "确定要拒绝接收此订单吗？";
        } else if (type == 2) {
            message = "确定要接收此订单吗？";
        } else if (type == 3) {
            message = "确定此订单的服务已经结束了吗？";
        } else if (type == 4) {
            message = "确定要删除此条订单吗？";
        }
        // The first use sets the text through setMessage and the No button once; later uses change
        // only the text, through setMessageStr.
        if (conformDialog == null) {
            conformDialog = new SelfTwoButtonDialog(mContext);
            conformDialog.setMessage(message);
            conformDialog.setNoOnclickListener("取消", new SelfTwoButtonDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    conformDialog.dismiss();
                }
            });
        } else {
            conformDialog.setMessageStr(message);
        }
        // Set outside the null check; if it were set only when the dialog is built, every later
        // confirmation would send the first type chosen.
        conformDialog.setYesOnclickListener("确定", new SelfTwoButtonDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                conformDialog.dismiss();

                // The dialog is closed before the request starts, and the progress dialog shown by
                // requestOrderStatusDataApi covers the wait.
                requestOrderStatusDataApi(type);
            }
        });
        conformDialog.show();
    }

    /**
     * Wraps the single OrderId parameter into the shared requestMap under "data" and sends the
     * detail request; in this class it is reached only through onLoadData.
     */
    public void requestOrderDetailsDataApi() {
        Map<String, String> params = new HashMap<>();
        params.put("OrderId", orderId);
        // A new map each time, so no payload from an earlier request carries over.
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(params));
        request(CommonCode.REQUEST_ORDER_DETAILS, true);
    }

    /**
     * Shows the progress dialog, builds the same OrderId payload as the detail request, then sends
     * the request code for the type. For a type outside 1 to 4, no request is sent.
     */
    private void requestOrderStatusDataApi(int type) {
        dialog.show();

        Map<String, String> params = new HashMap<>();
        params.put("OrderId", orderId);
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(params));

        if (type == 1) {
            request(CommonCode.REQUEST_ORDER_REFUSED, true); //拒绝接单
        } else if (type == 2) {
            request(CommonCode.REQUEST_ORDER_RECEIVE, true); //接收订单
        } else if (type == 3) {
            request(CommonCode.REQUEST_ORDER_FINISH, true); //服务结束
        } else if (type == 4) {
            request(CommonCode.REQUEST_ORDER_DELETE, true); //删除订单
        }
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        // Matches each request code sent by request() to its endpoint and posts the current
        // requestMap. Because requestMap is a single field, the post carries whichever payload was
        // built last.
        switch (requestCode) {
            case CommonCode.REQUEST_ORDER_DETAILS:
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.getOrderDetailsUrl);
                break;
            case CommonCode.REQUEST_ORDER_RECEIVE:
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestOrderReceiveUrl);
                break;
            case CommonCode.REQUEST_ORDER_REFUSED:
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestOrderRefuseUrl);
                break;
            case CommonCode.REQUEST_ORDER_FINISH:
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestOrderFinishUrl);
                break;
            case CommonCode.REQUEST_ORDER_DELETE:
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestOrderDeleteUrl);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Detail replies fill the screen. All four status replies share one handler, which
        // receives the code so that it can treat delete differently.
        switch (requestCode) {
            case CommonCode.REQUEST_ORDER_DETAILS:
                orderDetailsInfoDataToBean(result.toString());

                break;
            case CommonCode.REQUEST_ORDER_RECEIVE:
                getOrderDataInfo(result.toString(), requestCode);
                break;
            case CommonCode.REQUEST_ORDER_REFUSED:
                getOrderDataInfo(result.toString(), requestCode);
                break;
            case CommonCode.REQUEST_ORDER_FINISH:
                getOrderDataInfo(result.toString(), requestCode);
                break;
            case CommonCode.REQUEST_ORDER_DELETE:
                getOrderDataInfo(result.toString(), requestCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int ex, Object result) {
        // Every failed request, whether for details or an action, ends the same way: the dialog
        // closes and a network error toast appears.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    /**
     * Parses the detail JSON, and only a model status of 1 updates the screen. Any other model
     * status changes nothing and shows no toast. Empty text or a null model shows the
     * request-failed toast, and an HttpException from parsing shows the unusual-request toast. The
     * progress dialog is closed afterwards.
     */
    private void orderDetailsInfoDataToBean(String resultJson) {
        try {
            if (!TextUtils.isEmpty(resultJson)) {
                OrderDetailModel orderDetailModel = JsonMananger.jsonToBean(resultJson, OrderDetailModel.class);
                if (orderDetailModel != null) {
                    if (orderDetailModel.getStatus() == 1) {
                        // Resets the layout: the main content and bottom bar are shown, while the
                        // shop header and all four action buttons are hidden. The status checks
                        // further down show only the buttons that apply, so a reload after an
                        // action leaves no outdated button visible.
                        llOrderD_main.setVisibility(View.VISIBLE);
                        llOrderD_bottom.setVisibility(View.VISIBLE);
                        llOrderL_shop_top.setVisibility(View.GONE);
                        tvOrderS_cancel.setVisibility(View.GONE);
                        tvOrderS_receive.setVisibility(View.GONE);
                        tvOrderS_finish.setVisibility(View.GONE);
                        tvOrderS_delete.setVisibility(View.GONE);

                        // Only the first element of the data list is used.
                        OrderDetailModel.DataBean orderDetailBean = orderDetailModel.getData().get(0);
                        tvOrderD_code.setText(orderDetailBean.getOrderCode());
                        tvOrderD_status.setText(orderDetailBean.getStatusStr());

                        // The image path from the server is appended to
                        // BaseHuiApp.APP_SERVER_SUO_URL, and the placeholder is shown while it
                        // loads.
                        Glide.with(mContext).load(BaseHuiApp.APP_SERVER_SUO_URL+ orderDetailBean.getSmallimg()).apply(new RequestOptions().placeholder(R.drawable.ic_720x400)).into(ivOrderL_image);
                        tvOrderL_project.setText(orderDetailBean.getF_ProjectName());
                        // Concatenating "" converts the price to text whatever type the getter
                        // returns.
                        tvOrderL_price.setText(orderDetailBean.getF_ProjectPrice() + "");

                        tvOrderD_name.setText(orderDetailBean.getLinkName());
                        tvOrderD_phone.setText(orderDetailBean.getLinkPhone());
                        tvOrderD_time.setText(orderDetailBean.getWorkDate());
                        tvOrderD_address.setText(orderDetailBean.getSHAddressRemark());

                        // The service total is the unit price times Nums, multiplied by
                        // ArithUtils.mul with both values passed as strings and then formatted by
                        // ArithUtils.subZeroAndDot. For example, a price of 99 and a Nums of 2
                        // give 198, shown with the 元 suffix.
                        tvOrderD_price_service.setText(ArithUtils.subZeroAndDot(ArithUtils.mul(orderDetailBean.getF_ProjectPrice(), orderDetailBean.getNums() + "")) + "元");
                        // Coupon and VIP discount are shown as alternatives. With an empty
                        // CutAmount the coupon reads 0元 and the VIP discount row appears; with a
                        // coupon amount the VIP row is hidden.
                        if(orderDetailBean.getCutAmount().equals("")){
                            tvOrderD_price_coupon.setText("0"+"元");
                            llOrderD_price_vip.setVisibility(View.VISIBLE);
                        }else {
                            tvOrderD_price_coupon.setText(orderDetailBean.getCutAmount() + "元");
                            llOrderD_price_vip.setVisibility(View.GONE);
                        }
                        tvOrderD_price_integral.setText(orderDetailBean.getVIPPointAmount() + "元");
                        // The 折 suffix is the usual tenths discount label, so a value of 9 reads
                        // 9折, meaning 90% of the price.
                        tvOrderD_price_vip.setText(orderDetailBean.getVIPDiscount() + "折");
                        tvOrderD_pay_money.setText(orderDetailBean.getPayMoney() + "元");
                        orderMoney = orderDetailBean.getPayMoney();

                        // Each optional row below follows the same rule: it is hidden when its
                        // source field is empty, and otherwise shown and filled.
                        if (TextUtils.isEmpty(orderDetailBean.getF_Description())) {
                            llOrderD_remark.setVisibility(View.GONE);
                        } else {
                            llOrderD_remark.setVisibility(View.VISIBLE);
                            tvOrderD_remark.setText(orderDetailBean.getF_Description());
                        }

                        // Whether the payment row appears depends on the payment method field,
                        // though the row also shows PayDate.
                        if (TextUtils.isEmpty(orderDetailBean.getWorkOrderPayment())) {
                            llOrderD_payTime.setVisibility(View.GONE);
                        } else {
                            llOrderD_payTime.setVisibility(View.VISIBLE);
                            tvOrderD_payTime.setText(orderDetailBean.getPayDate());
                            tvOrderD_payment.setText(orderDetailBean.getWorkOrderPayment());
                        }

                        if (TextUtils.isEmpty(orderDetailBean.getReceivelDate())) {
                            llOrderD_received.setVisibility(View.GONE);
                        } else {
                            llOrderD_received.setVisibility(View.VISIBLE);
                            tvOrderD_received.setText(orderDetailBean.getReceivelDate());
                        }

                        if (TextUtils.isEmpty(orderDetailBean.getRefuseDate())) {
                            llOrderD_refused.setVisibility(View.GONE);
                        } else {
                            llOrderD_refused.setVisibility(View.VISIBLE);
                            tvOrderD_refused.setText(orderDetailBean.getRefuseDate());
                        }

                        if (TextUtils.isEmpty(orderDetailBean.getRefundDate())) {
                            llOrderD_refund_apply.setVisibility(View.GONE);
                        } else {
                            llOrderD_refund_apply.setVisibility(View.VISIBLE);
                            tvOrderD_refund_apply.setText(orderDetailBean.getRefundDate());
                        }

                        if (TextUtils.isEmpty(orderDetailBean.getRefuseRefundDate())) {
                            llOrderD_refund_refused.setVisibility(View.GONE);
                        } else {
                            llOrderD_refund_refused.setVisibility(View.VISIBLE);
                            tvOrderD_refund_refused.setText(orderDetailBean.getRefuseRefundDate());
                        }

                        if (TextUtils.isEmpty(orderDetailBean.getAgreeRefundDate())) {
                            llOrderD_refund_time.setVisibility(View.GONE);
                        } else {
                            llOrderD_refund_time.setVisibility(View.VISIBLE);
                            tvOrderD_refund_time.setText(orderDetailBean.getAgreeRefundDate());
                            // The refund amount appears only together with the agreed-refund date.
                            tvOrderD_refund_money.setText(orderDetailBean.getAgreeRefundCutAmount() + "元");
                        }

                        if (TextUtils.isEmpty(orderDetailBean.getConfirmDate())) {
                            llOrderD_finish.setVisibility(View.GONE);
                        } else {
                            llOrderD_finish.setVisibility(View.VISIBLE);
                            tvOrderD_finish.setText(orderDetailBean.getConfirmDate());
                        }

                        if (TextUtils.isEmpty(orderDetailBean.getAppraiseDate())) {
                            llOrderD_evaluation.setVisibility(View.GONE);
                        } else {
                            llOrderD_evaluation.setVisibility(View.VISIBLE);
                            tvOrderD_evaluation.setText(orderDetailBean.getAppraiseDate());
                        }

                        // An Appraisestatus of 1 shows both star ratings, the review text and the
                        // optional single image; any other value hides the whole evaluation block.
                        if(orderDetailBean.getAppraisestatus() == 1){
                            llOrderD_evaluation_content.setVisibility(View.VISIBLE);

                            starOrderD_shop.setStarMark(orderDetailBean.getTechnicianGrade());
                            starOrderD_project.setStarMark(orderDetailBean.getProjectGrade());
                            tvOrderD_evaluation_content.setText(orderDetailBean.getAppraiseContent());

                            if (TextUtils.isEmpty(orderDetailBean.getAppraiseImg())) {
                                llImage_evaluation.setVisibility(View.GONE);
                            } else {
                                llImage_evaluation.setVisibility(View.VISIBLE);
                                Glide.with(mContext).load(BaseHuiApp.APP_SERVER_SUO_URL + orderDetailBean.getAppraiseImg()).apply(new RequestOptions().placeholder(R.drawable.ic_300x300)).into(ivImageE_11);
                            }
                        }else {
                            llOrderD_evaluation_content.setVisibility(View.GONE);
                        }

                        // The action buttons depend on the item status: 1 shows accept and refuse,
                        // 2 shows finish. Every other status leaves all four buttons hidden by the
                        // reset above, and delete stays hidden for every status in this method.
                        int status = orderDetailBean.getStatus();
                        if (status == 1) {
                            tvOrderS_receive.setVisibility(View.VISIBLE);
                            tvOrderS_cancel.setVisibility(View.VISIBLE);
                        } else if (status == 2) {
                            tvOrderS_finish.setVisibility(View.VISIBLE);
                        }

                        // For status 7, the time-status row is hidden when there is no payment
                        // method and shown otherwise. For every other status, its visibility is
                        // left as it was.
                        if (status == 7) {
                            if(TextUtils.isEmpty(orderDetailBean.getWorkOrderPayment())){
                                llOrderD_time_status.setVisibility(View.GONE);
                            }else {
                                llOrderD_time_status.setVisibility(View.VISIBLE);
                            }
                        }

                        // Stored last; from then on, the phone row click can dial.
                        customerPhone = orderDetailBean.getLinkPhone();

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
        dialog.dismiss();
    }

    /**
     * Handles the reply to any of the four status actions. On status 1 it sets RESULT_OK for the
     * caller. Delete then shows the server message, closes the dialog and finishes the screen,
     * while the other actions reload the details and leave the dialog for
     * orderDetailsInfoDataToBean to close. Any other status, a null model, empty text or an
     * HttpException closes the dialog and shows an error toast.
     */
    private void getOrderDataInfo(String resultJson, int requestCode) {
        try {
            if (!TextUtils.isEmpty(resultJson)) {
                StatusMessage statusMessage = JsonMananger.jsonToBean(resultJson, StatusMessage.class);
                if (statusMessage != null) {
                    if (statusMessage.getStatus() == 1) {
                        // Set before branching, so the opening screen learns of the change even
                        // when this screen finishes immediately afterwards.
                        setResult(RESULT_OK);

                        if (requestCode == CommonCode.REQUEST_ORDER_DELETE) {
                            ToastUtils.showAnimSuccessToast(statusMessage.getMessage());
                            dialog.dismiss();
                            finish();
                        } else {
                            // The progress dialog from requestOrderStatusDataApi is still showing,
                            // so the reload skips onLoadDataRefresh.
                            onLoadData();
                        }
                    } else {
                        dialog.dismiss();
                        ToastUtils.showAnimErrorToast(statusMessage.getMessage());
                    }
                } else {
                    dialog.dismiss();
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                dialog.dismiss();
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            dialog.dismiss();
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    /**
     * Shows the progress dialog and then loads; it is used for the first load and when a returning
     * activity reports RESULT_OK.
     */
    private void onLoadDataRefresh() {
        dialog.show();
        onLoadData();
    }

    /**
     * Loads without showing the dialog, for callers whose dialog is already visible.
     */
    private void onLoadData() {
        requestOrderDetailsDataApi();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity that reports RESULT_OK causes a reload, and this screen then
        // passes RESULT_OK on to its own caller.
        if (resultCode == RESULT_OK) {
            //重新加载最新数据
            onLoadDataRefresh();
            setResult(RESULT_OK);
        }
    }

}
