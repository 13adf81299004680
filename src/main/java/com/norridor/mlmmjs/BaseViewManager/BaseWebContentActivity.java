/*
 * Shows a web page by adding a new WebView to web_frame_layout. The plain WebViewClient keeps link
 * navigation inside this WebView instead of handing links to another app.
 */
package com.norridor.mlmmjs.BaseViewManager;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.norridor.mlmmjs.R;

import org.xutils.view.annotation.ViewInject;

/**
 * 网页页面：在 web_frame_layout 里放一个 WebView 打开地址
 */
public class BaseWebContentActivity extends BaseActivity {

    @ViewInject(R.id.web_frame_layout)
    protected FrameLayout web_frame_layout;

    public void showWebViews(String url) {
        // Each call adds another WebView to the frame.
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        web_frame_layout.addView(webView);
        webView.loadUrl(url);
    }
}
