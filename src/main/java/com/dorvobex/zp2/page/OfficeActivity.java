package com.dorvobex.zp2.page;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.widget.CustomWebView;
import com.dorvobex.zp2.widget.TitleBar;

/**
 * Shows an Office document through the Office Online viewer page given in the "url" extra, with
 * the "title" extra in the title bar.
 */
public class OfficeActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar tbBar;
    @BindView(R.id.web)
    CustomWebView cwvWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);
        ButterKnife.bind(this);

        // Both extras are required. With no extras at all, getExtras() returns null and the next
        // line throws.
        Bundle bundle = getIntent().getExtras();
        String title = bundle.getString("title");
        String url = bundle.getString("url");

        tbBar.setup(title, "", new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onButtonClick() {
            }
        });

        WebSettings settings = cwvWeb.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport plus overview mode lay the page out at its declared width, then zoom out
        // to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        cwvWeb.setWebChromeClient(new WebChromeClient());
        // Links open inside this view, so back can walk the viewer's own history.
        cwvWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true tells WebView the load was handled here.
                return true;
            }
        });
        cwvWeb.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back steps through pages loaded in this view first. The activity closes only when no
        // history is left.
        if (cwvWeb.canGoBack()) {
            cwvWeb.goBack();
        } else {
            finish();
        }
    }
}
