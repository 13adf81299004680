/*
 * Base class for fragments. onCreateView inflates the layout from attachLayoutId, injects fields
 * into that view and calls initView. Requests use the same AsyncTaskManager flow, with this
 * fragment as listener.
 */
package com.norridor.mlmmjs.BaseViewManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norridor.huibase.BaseAction.BaseAction;
import com.norridor.huibase.BaseAsyncManager.AsyncTaskManager;
import com.norridor.huibase.BaseAsyncManager.OnDataListener;
import com.norridor.mlmmjs.Utils.CommonPreferences;

import org.xutils.x;

import java.util.Map;

/**
 * Fragment 基类：加载 attachLayoutId() 的布局，注入 @ViewInject，然后调用 initView(View)；
 * 请求流程同 BaseActivity。
 */
public abstract class BaseFragment extends Fragment implements OnDataListener {

    protected Context mContext;
    protected Activity mActivity;
    protected CommonPreferences commonPreferences;
    /** 加载中对话框 */
    protected Dialog dialog;
    protected Map<String, String> requestMap;
    protected BaseAction action = new BaseAction();

    public abstract int attachLayoutId();

    public abstract void initView(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getActivity supplies the context, so the fragment must be attached when its view is
        // created.
        mContext = mActivity = getActivity();
        commonPreferences = new CommonPreferences(mContext);
        // Reuses the activity's loading-dialog builder, so the dialog looks the same in both.
        dialog = BaseActivity.createLoadingDialog(mContext);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(attachLayoutId(), container, false);
        // Injection targets the inflated view, so the @ViewInject fields are set before initView
        // uses them.
        x.view().inject(this, view);
        initView(view);
        return view;
    }

    public void request(int requestCode, boolean isCheckNetwork) {
        AsyncTaskManager.request(requestCode, this);
    }
}
