/*
 * Base class for the app's screens. In onCreate it registers the activity with AppManager,
 * prepares preferences and a loading dialog, runs xUtils view injection and then initView.
 * Requests go through AsyncTaskManager with the activity as listener, so subclasses override
 * doInBackground, onSuccess and onFailure. Permission requests end in granted or denied, and
 * onDestroy removes the activity from AppManager.
 */
package com.norridor.mlmmjs.BaseViewManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norridor.huibase.BaseAction.BaseAction;
import com.norridor.huibase.BaseAsyncManager.AsyncTaskManager;
import com.norridor.huibase.BaseAsyncManager.OnDataListener;
import com.norridor.huibase.BaseViewManager.AppManager;
import com.norridor.huibase.Utils.DialogToast.SelfOneButtonDialog;
import com.norridor.mlmmjs.R;
import com.norridor.mlmmjs.Utils.CommonPreferences;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 页面基类：注入 @ContentView/@ViewInject，初始化顶部栏，然后调用 initView；
 * request(code) 在后台线程执行 doInBackground，再在主线程回调 onSuccess / onFailure。
 */
public class BaseActivity extends AppCompatActivity implements OnDataListener {

    /**
     * Request code that marks permission results started by requestPermissions below; results with
     * other codes are ignored.
     */
    private static final int REQUEST_PERMISSIONS = 0x64;

    protected Context mContext;
    protected Activity mActivity;
    protected CommonPreferences commonPreferences;
    /** 加载中对话框 */
    protected Dialog dialog;
    /**
     * Parameters that subclasses fill before a request; nothing in this class sets them.
     */
    protected Map<String, String> requestMap;
    protected BaseAction action = new BaseAction();
    protected LinearLayout ll_top;
    protected TextView tv_top_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields point to this activity, for subclasses that need a Context or an Activity.
        mContext = mActivity = this;
        AppManager.getAppManager().addActivity(this);
        commonPreferences = new CommonPreferences(this);
        dialog = createLoadingDialog(this);
        // Injection sets the @ContentView layout, so it must run before initView looks up views in
        // that layout.
        x.view().inject(this);
        // Called with an empty title; a subclass that overrides initView receives this call with
        // "".
        initView("");
    }

    static Dialog createLoadingDialog(Context context) {
        // The dialog holds only a spinner and cannot be closed by touching outside it.
        Dialog loading = new Dialog(context, R.style.MyDialog);
        loading.setContentView(new ProgressBar(context));
        loading.setCanceledOnTouchOutside(false);
        return loading;
    }

    /**
     * 顶部栏（布局 layout_top，可以没有）：设置标题，返回键结束页面
     */
    public void initView(String title) {
        ll_top = findViewById(R.id.ll_top);
        tv_top_right = findViewById(R.id.tv_top_right);
        TextView tv_top_title = findViewById(R.id.tv_top_title);
        // Each top-bar view is optional; a layout without the top bar makes these lookups return
        // null, and the null checks skip them.
        if (tv_top_title != null) tv_top_title.setText(title);
        View iv_top_back = findViewById(R.id.iv_top_back);
        if (iv_top_back != null) iv_top_back.setOnClickListener(v -> finish());
    }

    /**
     * @param isCheckNetwork 保留参数，网络错误统一由 onFailure 处理
     */
    public void request(int requestCode, boolean isCheckNetwork) {
        // isCheckNetwork is not used; this activity is the listener for the request.
        AsyncTaskManager.request(requestCode, this);
    }

    /**
     * 申请尚未授予的权限；全部已授予时直接 granted()，否则结果回到 granted() / denied()
     */
    public void requestPermissions(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Collects only the permissions not yet granted, so already granted ones are not
            // requested again.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            granted();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) return;
        // An empty result array, which Android returns when the request is interrupted, counts as
        // denied.
        boolean allGranted = grantResults.length > 0;
        // A single refusal makes the whole request denied.
        for (int result : grantResults) allGranted &= result == PackageManager.PERMISSION_GRANTED;
        if (allGranted) granted();
        else denied();
    }

    public void granted() {
    }

    public void denied() {
    }

    public void showOneDialog(String message) {
        final SelfOneButtonDialog oneDialog = new SelfOneButtonDialog(this);
        oneDialog.setMessage(message);
        // The button only dismisses the dialog.
        oneDialog.setYesOnclickListener("确定", oneDialog::dismiss);
        oneDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }
}
