/*
 * Share sheet that inflates its own layout, starts hidden, and, once show has stored a ShareData,
 * turns a tap on one of four channels into a WeChat or QQ share. Each channel tap hides the sheet
 * first. Only if data is present does it report onShareStart and hand off to WeChatShare or
 * QqShareHelper, whose callbacks come back as success, cancel or fail with the same type number.
 * The only state is shareData and shareListener; the listener is optional and is checked for null
 * before every call.
 */
package com.dorvobex.zp2.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvobex.tools.image.ImageLoader;
import com.dorvobex.tools.image.LoadListener;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.model.ShareData;
import com.dorvobex.zp2.util.QqShareHelper;
import com.dorvobex.zp2.util.WeChatShare;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.HashMap;

/**
 * Share sheet placed in a page's layout (hidden until show). Its four channels use the share types
 * of AppHelper.getShareStatusRes: 1 WeChat timeline, 2 WeChat session, 3 Qzone, 4 QQ. A tap
 * outside the channel panel closes it. QQ results arrive only if the page passes its
 * onActivityResult to handleActivityResult.
 */
public class ShareDialog extends FrameLayout {
    /**
     * These values reach every listener callback. TYPE_TIMELINE also sets the timeline flag on the
     * WeChat request, and TYPE_QZONE selects the Qzone call.
     */
    private static final int TYPE_TIMELINE = 1;
    private static final int TYPE_WX = 2;
    private static final int TYPE_QZONE = 3;
    private static final int TYPE_QQ = 4;

    /**
     * Filled by ButterKnife.bind in init, which must run after the layout is inflated into this
     * view.
     */
    @BindView(R.id.shareView) View vShareView;

    /**
     * Stays null until show is called. A channel tap before that only hides the sheet and calls no
     * listener.
     */
    private ShareData shareData;
    private ShareListener shareListener;

    public ShareDialog(Context context) {
        super(context);
        init(context);
    }

    public ShareDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShareDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Attaching to this makes the share layout this view's children, so the bind call below
        // can find shareView and the four @OnClick ids.
        LayoutInflater.from(context).inflate(R.layout.share, this);
        ButterKnife.bind(this);
        setVisibility(View.GONE);
        // The full-size frame acts as the backdrop: any tap it receives hides the sheet.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        // Taps on the panel itself do not close the sheet.
        vShareView.setClickable(true);
    }

    public void setOnShareListener(ShareListener listener) {
        shareListener = listener;
    }

    public void show(ShareData data) {
        // Replaces any earlier data; the channel methods read it at tap time.
        shareData = data;
        setVisibility(View.VISIBLE);
    }

    private void hide() {
        setVisibility(View.GONE);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Goes to the shared helper, whose listener is the one set by the most recent QQ or Qzone
        // tap.
        QqShareHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.shareTimeline)
    void shareTimeline() {
        shareToWeChat(TYPE_TIMELINE);
    }

    @OnClick(R.id.shareWx)
    void shareWx() {
        shareToWeChat(TYPE_WX);
    }

    @OnClick(R.id.shareQzone)
    void shareQzone() {
        shareToQq(TYPE_QZONE);
    }

    @OnClick(R.id.shareQQ)
    void shareQQ() {
        shareToQq(TYPE_QQ);
    }

    private void shareToWeChat(final int type) {
        hide();
        // Held in a final local so the asynchronous image callbacks use the data taken at tap
        // time, even if show runs again while the image loads.
        final ShareData data = shareData;
        if (data == null) {
            return;
        }
        if (shareListener != null) {
            shareListener.onShareStart(type);
        }
        IWXAPI api = WeChatShare.getInstance().getApi();
        // When the API is missing or WeChat is not installed, onShareFail follows right after
        // onShareStart.
        if (api == null || !api.isWXAppInstalled()) {
            if (shareListener != null) {
                shareListener.onShareFail(type);
            }
            return;
        }
        // The page's thumbnail is fetched first; without one the app icon is used.
        if (TextUtils.isEmpty(data.getImgUrl())) {
            sendToWeChat(type, data, null);
        } else {
            // Both outcomes continue to sendToWeChat; a failed load falls back to the launcher
            // icon.
            ImageLoader.getInstance().loadImage(data.getImgUrl(), 150, new LoadListener() {
                @Override
                public void onLoadComplete(String uri, Bitmap bitmap) {
                    // WeChatShare recycles the thumbnail, so the cached bitmap is not handed over.
                    sendToWeChat(type, data, bitmap.copy(Bitmap.Config.ARGB_8888, false));
                }

                @Override
                public void onLoadFailed(String uri) {
                    sendToWeChat(type, data, null);
                }
            });
        }
    }

    private void sendToWeChat(final int type, ShareData data, Bitmap thumb) {
        if (thumb == null) {
            thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        }
        // WeChat's three outcomes map onto the listener with the type captured here. The last
        // argument is true only for type 1.
        WeChatShare.getInstance().sendRequest(new WeChatShare.ShareListener() {
            @Override
            public void onSuccess(HashMap<String, String> result) {
                if (shareListener != null) {
                    shareListener.onShareSuccess(type);
                }
            }

            @Override
            public void onCancel() {
                if (shareListener != null) {
                    shareListener.onShareCancel(type);
                }
            }

            @Override
            public void onError() {
                if (shareListener != null) {
                    shareListener.onShareFail(type);
                }
            }
        }, WeChatShare.buildWebpageRequest(data.getUrl(), thumb, data.getTitle(), data.getContent(),
                type == TYPE_TIMELINE));
    }

    private void shareToQq(final int type) {
        hide();
        // Follows the same order as the WeChat path: hide first, check the data, then report the
        // start.
        if (shareData == null) {
            return;
        }
        if (shareListener != null) {
            shareListener.onShareStart(type);
        }
        QqShareHelper helper = QqShareHelper.getInstance();
        // The helper is a singleton, so each QQ or Qzone tap replaces the previous listener, and
        // callbacks report the type of the latest tap.
        helper.setListener(new IUiListener() {
            @Override
            public void onComplete(Object response) {
                if (shareListener != null) {
                    shareListener.onShareSuccess(type);
                }
            }

            @Override
            public void onError(UiError error) {
                if (shareListener != null) {
                    shareListener.onShareFail(type);
                }
            }

            @Override
            public void onCancel() {
                if (shareListener != null) {
                    shareListener.onShareCancel(type);
                }
            }
        });
        // getContext must return an Activity, or the cast throws. Type 3 goes to Qzone and type 4
        // to QQ.
        if (type == TYPE_QZONE) {
            helper.shareToQzone((Activity) getContext(), shareData);
        } else {
            helper.shareToQq((Activity) getContext(), shareData);
        }
    }

    /**
     * Every callback carries the share type (1..4).
     */
    public interface ShareListener {
        /**
         * Fires only after the sheet hides and shareData is set, before the hand-off to the
         * channel.
         */
        void onShareStart(int type);

        void onShareSuccess(int type);

        void onShareCancel(int type);

        /**
         * Also reported on the WeChat path when the API is missing or the app is not installed.
         */
        void onShareFail(int type);
    }
}
