/*
 * Shows a news article in a WebView. The first URL comes from a serialized WechatSubNews extra,
 * and every non-empty link then opens inside the same view. The title bar's share button opens a
 * share dialog filled from that news item. Network images are held back while a page loads and
 * released when it finishes. Back walks the WebView history before leaving, and activity results
 * are forwarded to the share dialog.
 */
package com.dorvobex.zp2.page;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvobex.zp2.BaseActivity;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.model.ShareData;
import com.dorvobex.zp2.model.WechatSubNews;
import com.dorvobex.zp2.widget.CustomWebView;
import com.dorvobex.zp2.widget.ShareDialog;
import com.dorvobex.zp2.widget.TitleBar;

public class WebActivity extends BaseActivity {
    private static final String TAG = WebActivity.class.getSimpleName();

    @BindView(R.id.title_bar) TitleBar tbBar;
    @BindView(R.id.web) CustomWebView cwvWeb;
    @BindView(R.id.share_dlg) ShareDialog sdShareDlg;

    /**
     * Shared with WebClient, which toggles image blocking on it; it is set in initWebView before
     * the client is installed and before the first load starts.
     */
    private WebSettings settings;
    /**
     * Starts as the news URL and is overwritten with each finished page's URL by
     * WebClient.onPageFinished.
     */
    private String url;
    private WechatSubNews news;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);

        // The "news" extra must hold a WechatSubNews, and its URL is the first page loaded.
        news = (WechatSubNews)getIntent().getExtras().getSerializable("news");
        url = news.getUrl();

        tbBar.setup("", R.drawable.icon_share, new TitleBar.TitleBarListener() {
            @Override
            public void onBack() {
                WebActivity.this.finish();
            }

            @Override
            public void onButtonClick() {
                // The share payload is built from the news item, not from the page currently
                // shown.
                ShareData sd = AppHelper.buildNewsShare(news);
                sdShareDlg.show(sd);
            }
        });

        initWebView();
    }

    private void initWebView() {
        settings = cwvWeb.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(false);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);

        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(cacheDirPath);
        settings.setAppCacheEnabled(true);

        cwvWeb.setVerticalScrollBarEnabled(false);
        cwvWeb.setHorizontalScrollBarEnabled(false);
        cwvWeb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        cwvWeb.setWebChromeClient(new WebChromeClient());
        cwvWeb.setWebViewClient(new WebClient());

        sdShareDlg.setOnShareListener(new ShareDialog.ShareListener() {
            @Override
            public void onShareStart(int type) {
                // Only share types 1 and 2 toggle the loading indicator, and the callbacks below
                // hide it for the same two types.
                if (type == 2 || type == 1) {
                    showLoading();
                }
            }

            @Override
            public void onShareSuccess(int type) {
                if (type == 2 || type == 1) {
                    hideLoading();
                }

                // The first argument is the status code of this callback: 1 here, 2 for failure
                // and 3 for cancel. A result that is not positive means no toast.
                int strId = AppHelper.getShareStatusRes(1, type);
                if (strId > 0) showToast(strId);
            }

            @Override
            public void onShareCancel(int type) {
                if (type == 2 || type == 1) {
                    hideLoading();
                }

                int strId = AppHelper.getShareStatusRes(3, type);
                if (strId > 0) showToast(strId);
            }

            @Override
            public void onShareFail(int type) {
                if (type == 2 || type == 1) {
                    hideLoading();
                }

                int strId = AppHelper.getShareStatusRes(2, type);
                if (strId > 0) showToast(strId);
            }
        });

        cwvWeb.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back returns through pages opened inside the WebView and finishes only when no history
        // is left.
        if (cwvWeb.canGoBack()) {
            cwvWeb.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed on to the share dialog.
        sdShareDlg.handleActivityResult(requestCode, resultCode, data);
    }

    public class WebClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView wv, String url) {
            try {
                // An empty URL falls back to the default behavior. Any other URL is loaded in this
                // same WebView, and returning true tells the framework it is handled, so no
                // external browser opens.
                if (TextUtils.isEmpty(url)) return super.shouldOverrideUrlLoading(wv, url);
                else {
                    wv.loadUrl(url);
                    return true;
                }
            } catch (Exception e) {
                // A failure while loading is only logged, and then the default handling runs.
                Log.e(TAG, e.toString(), e);
            }

            return super.shouldOverrideUrlLoading(wv, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Network images are held back while the page loads; onPageFinished lifts the block.
            settings.setBlockNetworkImage(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            settings.setBlockNetworkImage(false);
            // The parameter shadows the field, so the outer field is named explicitly to record
            // the finished page.
            WebActivity.this.url = url;
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding with the page.
            handler.cancel();
        }
    }
}
