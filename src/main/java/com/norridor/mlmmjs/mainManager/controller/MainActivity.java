/*
 * Hosts the bottom tab bar. During initView it sets up a FragmentTabHost whose labels, icons and
 * fragment classes come index by index from MainTabBarController, registers a static Handler with
 * the MlmmApp instance, and asks for an upgrade check. getPermissions asks for the call-phone
 * permission and shows a lazily created DialogPhoneService through the overridden granted
 * callback, while denied only shows a toast. Two back presses less than two seconds apart finish
 * the activity.
 */
package com.norridor.mlmmjs.mainManager.controller;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;
import androidx.multidex.MultiDex;

import com.tencent.bugly.beta.Beta;
import com.norridor.mlmmjs.BaseViewManager.BaseActivity;
import com.norridor.mlmmjs.R;
import com.norridor.mlmmjs.Utils.ToastUtils;
import com.norridor.mlmmjs.mineManager.controller.DialogPhoneService;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    private FragmentTabHost mFragmentTabHost;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always shows the toast.
     */
    private long startTime = 0;
    /**
     * Starts as "1" and is overwritten from the stored user type in initView.
     */
    private String roleId = "1";

    private OrderReceiveHandler myOrderHandler = null;

    /**
     * Replaces whatever handler the app instance held with a new one; being static, it keeps no
     * reference to this activity.
     */
    public void appHandlerSet() {
        myOrderHandler = new OrderReceiveHandler();
        MlmmApp.getInstance().setOrderHandler(myOrderHandler);
    }

    /**
     * For message code 290, msg.obj must be a String or the cast throws ClassCastException; any
     * other what value is ignored.
     */
    public static class OrderReceiveHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 290:
                    String strOrderId = (String) msg.obj;
                    break;
            }
        }
    }

    @Override
    public void initView(String args) {
        super.initView("");
        MultiDex.install(this);
        MlmmApp.getInstance().initBugly();
        // Read before the layout is built.
        roleId = commonPreferences.getUserType();
        initLayout();

        appHandlerSet();

        Beta.checkUpgrade(false, false);
    }

    /**
     * 获取底部的显示内容
     */
    private void initLayout() {
        mFragmentTabHost = findViewById(R.id.tabhost);
        // setup must run before any addTab call; R.id.contentLayout is the container that receives
        // the selected tab's fragment.
        mFragmentTabHost.setup(this, getSupportFragmentManager(), R.id.contentLayout);
        mFragmentTabHost.getTabWidget().setDividerDrawable(null);

        // Index i picks the label, the icon (in getTabView) and the fragment class for one tab, so
        // the three arrays must keep the same length and order.
        String[] tabText = MainTabBarController.getTabText();
        for (int i = 0; i < tabText.length; i++) {
            TabHost.TabSpec spec = mFragmentTabHost.newTabSpec(tabText[i]).setIndicator(getTabView(i));
            mFragmentTabHost.addTab(spec, MainTabBarController.getFragments()[i], null);
            // Overwritten on each pass, so after the loop the tag holds the last index, 3 with
            // four tabs.
            mFragmentTabHost.setTag(i);
        }
    }

    /**
     * 设置底部的TabBar图片和文字
     */
    private View getTabView(int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.tabitem_havetext, null);
        TextView textView = view.findViewById(R.id.itemTextView);
        ImageView imageView = view.findViewById(R.id.itemImgView);
        textView.setText(MainTabBarController.getTabText()[index]);
        imageView.setImageDrawable(getResources().getDrawable(MainTabBarController.getTabImg()[index]));
        return view;
    }

    private DialogPhoneService serviceDialog;

    private String[] permissionsPhone = {
            Manifest.permission.CALL_PHONE
    };

    public void getPermissions() {
        // On API 23 and above the inherited requestPermissions is used and the dialog appears only
        // through granted(); below that it is shown directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(mContext, permissionsPhone);
        } else {
            showServiceDialog();
        }
    }

    @Override
    public void granted() {
        showServiceDialog();
    }

    @Override
    public void denied() {
        ToastUtils.showAnimToast("尚未开启通话权限");
    }

    private void showServiceDialog() {
        // Created once and reused for later calls.
        if (serviceDialog == null) {
            serviceDialog = new DialogPhoneService(mActivity);
        }
        serviceDialog.showDialogView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Example: a first press at 10000 ms shows the toast and stores 10000. A second press at
        // 11500 gives 1500 < 2000 and finishes. A press at 12500 would instead show the toast
        // again and restart the window.
        if (currentTime - startTime >= 2000) {
            ToastUtils.showAnimToast("再按一次退出");
            startTime = currentTime;
        } else {
            finish();
        }
    }

}
