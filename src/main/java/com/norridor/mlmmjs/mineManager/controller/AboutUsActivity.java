/*
 * Shows the app's label and its installed version name, both read from the package manager, under
 * a fixed screen title.
 */
package com.norridor.mlmmjs.mineManager.controller;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.norridor.mlmmjs.BaseViewManager.BaseActivity;
import com.norridor.mlmmjs.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 关于我们：应用名称与版本
 */
@ContentView(R.layout.activity_about_us)
public class AboutUsActivity extends BaseActivity {

    @ViewInject(R.id.tvAbout_name)
    private TextView tvAbout_name;
    @ViewInject(R.id.tvAbout_version)
    private TextView tvAbout_version;

    @Override
    public void initView(String title) {
        // The title passed in is ignored in favor of this fixed one.
        super.initView("关于我们");

        PackageManager pm = getPackageManager();
        tvAbout_name.setText(getApplicationInfo().loadLabel(pm));
        try {
            tvAbout_version.setText("版本号 V" + pm.getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            tvAbout_version.setText("");
        }
    }
}
