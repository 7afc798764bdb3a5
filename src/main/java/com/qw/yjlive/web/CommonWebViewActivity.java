package com.qw.yjlive.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hyphenate.easeui.R;
import com.qw.commonutilslib.bean.SerializableMap;
import com.qw.yjlive.BaseActivity;

import java.util.Map;

import app.api.LogUtils;

/**
 * 网页: the page that UserManager.openWebActivity opens with the extra "map" (SerializableMap):
 * "web_title" in the head view (its back button closes the screen), "web_url" in the WebView.
 * A link that is not http(s) (a pay page handing over to the payment app) opens through the system.
 */
public class CommonWebViewActivity extends BaseActivity {

    public WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_web_view;
    }

    @Override
    public void findView(View rootView) {
        webView = rootView.findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    LogUtils.log("no app for " + url);
                }
                return true;
            }
        });
    }

    @Override
    public void loadData() {
        SerializableMap serializableMap = (SerializableMap) getIntent().getSerializableExtra("map");
        Map<String, Object> map = serializableMap.getMap();
        headView.setTitle((String) map.get("web_title"));
        webView.loadUrl((String) map.get("web_url"));
    }
}
