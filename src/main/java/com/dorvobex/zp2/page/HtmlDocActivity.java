/*
 * Shows a web page from the "title" and "url" extras in a CustomWebView, with a share button when
 * the "share" extra is true. The share dialog's callbacks show a loading overlay and a status
 * toast for each share. Back presses step through the page history before closing the screen. The
 * inner client loads links inside the view, blocks network images while a page loads, records the
 * last finished URL, and cancels loading on SSL errors.
 */
package com.dorvobex.zp2.page;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.ShareData;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.CustomWebView;
import com.dorvobex.zp2.widget.ShareDialog;
import com.dorvobex.zp2.widget.TitleBar;

public class HtmlDocActivity extends BaseActivity {

    private static final String TAG = HtmlDocActivity.class.getSimpleName();

    private WebSettings webSettings;
    private String url;
    private boolean autoSize;
    private boolean shareEnabled;

    @BindView(R.id.title_bar)
    TitleBar tbBar;
    @BindView(R.id.web)
    CustomWebView cwvWeb;
    @BindView(R.id.share_dlg)
    ShareDialog sdShareDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);

        Bundle bundle = this.getIntent().getExtras();
        // The launching intent must carry extras; "url" is loaded exactly as given.
        String title = bundle.getString("title");
        url = bundle.getString("url");
        // autoSize drives the wide-viewport setting in initWebView; it and share default to false.
        autoSize = bundle.getBoolean("autoSize", false);
        shareEnabled = bundle.getBoolean("share", false);

        // Without sharing, the title bar gets empty button text and a no-op click; with sharing,
        // it gets the share icon that opens the dialog with AppHelper's share data.
        if (!shareEnabled) {
            tbBar.setup(title, "", new TitleBar.TitleBarListener() {
                @Override
                public void onBack() {
                    finish();
                }

                @Override
                public void onButtonClick() {
                }
            });
        } else {
            tbBar.setup(title, R.drawable.icon_share, new TitleBar.TitleBarListener() {
                @Override
                public void onBack() {
                    finish();
                }

                @Override
                public void onButtonClick() {
                    ShareData sd = AppHelper.buildServiceShare();
                    sdShareDlg.show(sd);
                }
            });
            sdShareDlg.setOnShareListener(new ShareDialog.ShareListener() {
                @Override
                public void onShareStart(int shortId) {
                    // Only share ids 1 and 2 show the loading overlay, and the matching callbacks
                    // hide it again for the same ids.
                    if (shortId == 2 || shortId == 1)
                        showLoading();
                }

                @Override
                public void onShareSuccess(int shortId) {
                    if (shortId == 2 || shortId == 1)
                        hideLoading();
                    // The first argument is 1 here, 3 on cancel and 2 on failure; a result of 0 or
                    // less shows no toast.
                    int msgId = AppHelper.getShareStatusRes(1, shortId);
                    if (msgId > 0)
                        showToast(msgId);
                }

                @Override
                public void onShareCancel(int shortId) {
                    if (shortId == 2 || shortId == 1)
                        hideLoading();
                    int msgId = AppHelper.getShareStatusRes(3, shortId);
                    if (msgId > 0)
                        showToast(msgId);
                }

                @Override
                public void onShareFail(int shortId) {
                    if (shortId == 2 || shortId == 1)
                        hideLoading();
                    int msgId = AppHelper.getShareStatusRes(2, shortId);
                    if (msgId > 0)
                        showToast(msgId);
                }
            });
        }

        initWebView();
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        webSettings = cwvWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // When autoSize is false, the page lays out at the device width instead of its own
        // declared viewport width.
        webSettings.setUseWideViewPort(autoSize);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        // The app cache is kept in the application's cache directory.
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAppCacheEnabled(true);

        cwvWeb.setVerticalScrollBarEnabled(false); //垂直不显示
        cwvWeb.setHorizontalScrollBarEnabled(false); //滚动条水平不显示

        cwvWeb.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);//滚动条风格，为0就是不给滚动条一点空间
        cwvWeb.setWebChromeClient(new WebChromeClient());
        cwvWeb.setWebViewClient(new HtmlWebViewClient());
        cwvWeb.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the WebView history first and closes the activity only when there is
        // no page to go back to.
        if (cwvWeb.canGoBack()) {
            cwvWeb.goBack();
        } else {
            finish();
        }
    }

    public class HtmlWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if (!TextUtils.isEmpty(url)) {
                    // Every non-empty URL is loaded in this view and reported as handled; an empty
                    // URL or a thrown exception falls back to the default behaviour.
                    view.loadUrl(url);
                    return true;
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString(), e);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Network images are held back while the page loads and released in onPageFinished.
            webSettings.setBlockNetworkImage(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            webSettings.setBlockNetworkImage(false);
            // Keeps url set to the last finished page, which can differ from the one first
            // requested after redirects or link clicks.
            HtmlDocActivity.this.url = url;
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时不继续加载
            handler.cancel();
        }
    }
}
