/*
 * Settings screen that shows the masked login name and the current cache size, and sends each row
 * tap to an agreement page, password or phone editing, the about page, cache clearing, logout or
 * an account-cancellation dialog. initView fills the two value labels and then attaches the click
 * listener to all eight rows. onClick dispatches on the view id. The phone edit screen is opened
 * for a result, and onActivityResult re-reads the stored login name to refresh the masked label.
 * The cancellation dialog is kept in a field and reused across taps.
 */
package com.norridor.mlmmjs.mineManager.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norridor.huibase.BaseViewManager.AppManager;
import com.norridor.huibase.Utils.CleanDataUtils;
import com.norridor.huibase.Utils.DialogToast.SelfTwoButtonDialog;
import com.norridor.mlmmjs.BaseViewManager.BaseActivity;
import com.norridor.mlmmjs.R;
import com.norridor.mlmmjs.Utils.CommonCode;
import com.norridor.mlmmjs.loginManager.controller.LoginActivity;
import com.norridor.mlmmjs.mainManager.controller.MainActivity;
import com.norridor.mlmmjs.mainManager.controller.MlmmApp;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 设置页面
 */
@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.llSet_agreement_shop)
    private LinearLayout llSet_agreement_shop;       //商户协议
    @ViewInject(R.id.llSet_agreement_user)
    private LinearLayout llSet_agreement_user;       //隐私政策
    @ViewInject(R.id.llSet_pwd)
    private LinearLayout llSet_pwd;                  //修改密码
    @ViewInject(R.id.llSet_phone)
    private LinearLayout llSet_phone;                //修改手机号
    @ViewInject(R.id.llSet_clear)
    private LinearLayout llSet_clear;                //清理缓存
    @ViewInject(R.id.llSet_about)
    private LinearLayout llSet_about;                //关于我们
    @ViewInject(R.id.llSet_cancel)
    private LinearLayout llSet_cancel;               //注销账号
    @ViewInject(R.id.tvSet_exit)
    private TextView tvSet_exit;                     //退出按钮

    /**
     * Shows the login name with its middle characters hidden.
     */
    @ViewInject(R.id.tvSet_phone)
    private TextView tvSet_phone;
    /**
     * Shows the total cache size as the text returned by CleanDataUtils.
     */
    @ViewInject(R.id.tvSet_clear)
    private TextView tvSet_clear;

    /**
     * The title is always set to 设置, then the labels are filled before the listeners are attached.
     */
    @Override
    public void initView(String title) {
        super.initView("设置");
        getInformation();
        initViewListener();
    }

    private void getInformation(){

        // A null or empty login name leaves the phone label as laid out. Masking keeps characters
        // 0–2 and 9–10, so the name must be at least 11 characters long; an 11-character
        // "abcdefghijk" displays as "abc******jk".
        if (!TextUtils.isEmpty(commonPreferences.getUserLoginName())) {

            String phoneString = commonPreferences.getUserLoginName();

            tvSet_phone.setText(phoneString.substring(0, 3) + "******" + phoneString.substring(9, 11));
        }

        // A failure while measuring the cache is printed, the label keeps its layout text, and the
        // screen still opens.
        try {

            String totalCacheSize = CleanDataUtils.getTotalCacheSize(MlmmApp.getInstance());

            tvSet_clear.setText(totalCacheSize);

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    private void initViewListener() {

        llSet_agreement_shop.setOnClickListener(this);
        llSet_agreement_user.setOnClickListener(this);
        llSet_pwd.setOnClickListener(this);
        llSet_phone.setOnClickListener(this);
        llSet_about.setOnClickListener(this);
        llSet_clear.setOnClickListener(this);
        tvSet_exit.setOnClickListener(this);
        llSet_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Every click is ignored while MlmmApp.isCanClick() returns false.
        if (!MlmmApp.isCanClick())
            return;

        switch (v.getId()) {

            // Both agreement rows open the same WebContentActivity and differ only in the title
            // string passed under the "Tittle" key.
            case R.id.llSet_agreement_shop:         //商户协议
                Intent new_intent1 = new Intent(mContext, WebContentActivity.class);
                new_intent1.putExtra("Tittle", "商户协议");
                startActivity(new_intent1);
                break;
            case R.id.llSet_agreement_user:         //隐私政策
                Intent new_intent2 = new Intent(mContext, WebContentActivity.class);
                new_intent2.putExtra("Tittle", "隐私政策");
                startActivity(new_intent2);
                break;
            case R.id.llSet_pwd:    //修改密码

                startActivity(new Intent(mContext, PwdEditActivity.class));

                break;
            case R.id.llSet_phone:  //修改手机号

                // Opened for a result so that onActivityResult can refresh the masked phone label
                // after the number changes.
                startActivityForResult(new Intent(mContext, BindPhoneEditActivity.class), CommonCode.REQUESTCODE_Phone);

                break;
            case R.id.llSet_about://关于我们

                startActivity(new Intent(mContext, AboutUsActivity.class));

                break;
            case R.id.llSet_clear://清理缓存

                // The size is measured again after clearing rather than set to zero, so the label
                // shows whatever cache remains.
                CleanDataUtils.clearAllCache(mContext);

                String totalCacheSize = CleanDataUtils.getTotalCacheSize(mContext);

                tvSet_clear.setText(totalCacheSize);

                break;
            case R.id.tvSet_exit://退出登录

                // Stored login state is cleared before LoginActivity starts. This screen finishes
                // and MainActivity is also closed through AppManager, so back navigation does not
                // return to the logged-in screens.
                commonPreferences.userLogoutApp();

                startActivity(new Intent(mContext, LoginActivity.class));
                finish();

                AppManager.getAppManager().finishActivity(MainActivity.class);

                break;
            case R.id.llSet_cancel:

                String cancel_des = "注销账号之后此账号内的数据无法恢复，帐号信息内容也将全部清除，且该操作不能撤销，请您务必谨慎操作。";
                // Asks for confirmation before sending the cancellation request.
                showTwoDialog(cancel_des);

                break;
        }
    }

    /**
     * The dialog is built once with its cancel button, and later calls only replace its message.
     * The confirm listener is set again on every call. After a confirm, the inherited progress
     * dialog stays up for 5000 ms on the app's order handler, and then a one-button notice says
     * the request was received.
     */
    private void showTwoDialog(String dialogMsg) {

        if (twoDialog == null) {
            twoDialog = new SelfTwoButtonDialog(mContext);
            twoDialog.setMessage(dialogMsg);

            twoDialog.setNoOnclickListener("取消", new SelfTwoButtonDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    twoDialog.dismiss();
                }
            });
        } else {
            twoDialog.setMessageStr(dialogMsg);
        }

        twoDialog.setYesOnclickListener("注销", new SelfTwoButtonDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                twoDialog.dismiss();

                dialog.show();

                MlmmApp.getInstance().getOrderHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();

                        showOneDialog("尊敬的爱尚美平台用户，我们已接收到您的注销请求，我们会在15个工作日内由平台管理员进行注销用户功能。");
                    }
                },5000);
            }
        });
        twoDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any RESULT_OK refreshes the label without checking the request code, since only the
        // phone edit screen is started for a result here. The same 11-character requirement
        // applies as in getInformation.
        if (resultCode == RESULT_OK) {
            String phoneString = commonPreferences.getUserLoginName();

            tvSet_phone.setText(phoneString.substring(0, 3) + "******" + phoneString.substring(9, 11));
        }
    }

    /**
     * Null until the first cancellation tap, and reused after that.
     */
    private SelfTwoButtonDialog twoDialog;
}
