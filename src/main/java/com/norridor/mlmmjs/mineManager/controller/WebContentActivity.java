/*
 * Opens a web page chosen by the "Tittle" intent extra, which is also the screen title. The three
 * agreement and policy pages join APP_SERVER_WEB_URL with fixed CommonUrl paths, and the three
 * detail pages join APP_SERVER_SUO_URL with the "WebUrl" extra before showWebViews loads the
 * result.
 */
package com.norridor.mlmmjs.mineManager.controller;

import com.norridor.huibase.BaseViewManager.BaseHuiApp;
import com.norridor.mlmmjs.BaseViewManager.BaseWebContentActivity;
import com.norridor.mlmmjs.R;
import com.norridor.mlmmjs.Utils.CommonUrl;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_web_content)
public class WebContentActivity extends BaseWebContentActivity {

    private String webUrl = "";

    @Override
    public void initView(String Tittle) {
        String titleTxt = getIntent().getStringExtra("Tittle");
        super.initView(titleTxt);

        // A title that matches none of these leaves webUrl as "", which is what showWebViews
        // receives.
        if (titleTxt.equals("隐私政策")) {
            webUrl = BaseHuiApp.APP_SERVER_WEB_URL + CommonUrl.requestPrivacyUrl;

        } else if (titleTxt.equals("用户协议")) {
            webUrl = BaseHuiApp.APP_SERVER_WEB_URL + CommonUrl.requestUserAgreementUrl;

        } else if (titleTxt.equals("商户协议")) {
            webUrl = BaseHuiApp.APP_SERVER_WEB_URL + CommonUrl.requestShopAgreementUrl;

        } else if (titleTxt.equals("通知详情")) {
            // Only notification details get a white frame background.
            web_frame_layout.setBackgroundColor(getResources().getColor(R.color.white));
            webUrl = BaseHuiApp.APP_SERVER_SUO_URL + getIntent().getStringExtra("WebUrl");

        } else if (titleTxt.equals("新闻详情")) {
            webUrl = BaseHuiApp.APP_SERVER_SUO_URL + getIntent().getStringExtra("WebUrl");

        } else if (titleTxt.equals("培训详情")) {
            webUrl = BaseHuiApp.APP_SERVER_SUO_URL + getIntent().getStringExtra("WebUrl");
        }
        showWebViews(webUrl);
    }

}
