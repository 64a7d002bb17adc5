/*
 * Wraps the WeChat open SDK for login and sharing. register() must run first: it creates the
 * IWXAPI from the WX_APPID meta-data and registers the app, and until then sendAuth and
 * sendRequest do nothing. The static build*Request methods build share requests for a web page,
 * text or an image. Each picks a timeline or chat scene, and requests with an image get a 150x150
 * compressed thumbnail. The singleton keeps the listener passed with the latest request, and
 * dispatchResult reports the outcome to it.
 */
package com.dorvobex.zp2.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorvobex.tools.base.AppContext;
import com.dorvobex.tools.utils.TUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class WeChatShare {
    private static WeChatShare instance;
    private IWXAPI api;
    private ShareListener listener;
    
    private WeChatShare() {}

    public synchronized static WeChatShare getInstance() {
        if (null == instance) {
            instance = new WeChatShare();
        }
        return instance;
    }
    
    public void register() {
        String appId = TUtil.getMetaData("WX_APPID");
        api = WXAPIFactory.createWXAPI(AppContext.getInstance().getContext(), appId);// 通过WXAPIFactory工厂获取IWXAPI的实例
        api.registerApp(appId);
    }
    
    public IWXAPI getApi() {
        return api;
    }
    
    /**
     * Returns false when no api is registered. Otherwise it requests the "snsapi_userinfo" scope
     * and echoes state in the request.
     */
    public boolean sendAuth(ShareListener listener, String state) {
        if (null == api) {
            return false;
        }
        // Replaces any earlier listener, so only the caller of the most recent request hears the
        // result.
        this.listener = listener;
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = state;
        api.sendReq(req);
        return true;
    }

    public void sendRequest(ShareListener listener, SendMessageToWX.Req req) {
        if (null == api || req == null) {
            return;
        }
        this.listener = listener;
        api.sendReq(req);
    }
    
    /**
     * Result 1 calls onSuccess with data, 2 calls onCancel and 3 calls onError. Any other code, or
     * a missing listener, is ignored.
     */
    public void dispatchResult(int result, HashMap<String, String> data) {
        if (listener == null) {
            return;
        }
        switch (result) {
        case 1:
            listener.onSuccess(data);
            break;
        case 2:
            listener.onCancel();
            break;
        case 3:
            listener.onError();
            break;
        }
    }

    /**
     * Encodes the bitmap as JPEG at the given quality into an in-memory byte array.
     */
    private static byte[] compressBitmap(Bitmap src, int quality) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        src.compress(Bitmap.CompressFormat.JPEG, quality, output);
        byte[] data = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    // 缩略图超过31KB时逐步降低质量重新压缩，质量不低于60
    private static byte[] compressThumb(Bitmap src, int quality) {
        byte[] data = compressBitmap(src, quality);
        // Integer division sets the limit at 32000 bytes: 31999 bytes gives 31 and passes, while
        // 32000 gives 32 and triggers another pass. Quality steps 100, 95 and so on down to 60. If
        // quality 60 is still too big, the step to 55 fails the check and the quality-60 bytes are
        // returned.
        if (data.length / 1000 > 31) {
            quality -= 5;
            if (quality >= 60) {
                data = compressThumb(src, quality);
            }
        }
        return data;
    }

    private static String buildTransaction(final String type) {
        // Appends the current time in milliseconds to type to tag the request. A null type gives
        // the milliseconds alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    
    public static SendMessageToWX.Req buildWebpageRequest(String url, Bitmap thumb, String title, String desc, boolean isTimeline) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        // Always scaled to 150x150 whatever the aspect ratio. The caller's thumb is recycled here
        // too, so the caller must not use it after this call.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        byte[] imgData = WeChatShare.compressThumb(thumbBmp, 100);
        thumbBmp.recycle();
        thumb.recycle();
        msg.thumbData = imgData;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = WeChatShare.buildTransaction("webpage");
        req.message = msg;
        // isTimeline picks the timeline scene; otherwise the chat session scene is used.
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return req;
    }
    
    public static SendMessageToWX.Req buildTextRequest(String text, boolean isTimeline) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = WeChatShare.buildTransaction("text");
        req.message = msg;
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return req;
    }
    
    /**
     * Shares the image file by path. The thumbnail is decoded from the same file, scaled to
     * 150x150 and compressed, and both bitmaps are recycled before the request is returned.
     */
    public static SendMessageToWX.Req buildImageRequest(String imgPath, boolean isTimeline) {
        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(imgPath);
        
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        Bitmap bmp = BitmapFactory.decodeFile(imgPath);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        msg.thumbData = WeChatShare.compressThumb(thumbBmp, 100);

        thumbBmp.recycle();
        bmp.recycle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = WeChatShare.buildTransaction("img");
        req.message = msg;
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return req;
    }

    /**
     * Outcome callbacks for an auth or share request, called from dispatchResult.
     */
    public interface ShareListener{
        public void onSuccess(HashMap<String, String> data);
        public void onCancel();
        public void onError();
    }
}
