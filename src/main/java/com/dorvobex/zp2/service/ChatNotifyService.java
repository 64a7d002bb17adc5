package com.dorvobex.zp2.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorvobex.zp2.chat.ChatHelper;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;

/**
 * 消息服务
 *
 */

public class ChatNotifyService extends Service {
    public static final String TAG = ChatNotifyService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent may be null when the system restarts the service, so dispatchMessage checks
        // it before reading the message.
        dispatchMessage(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 云通讯未初始化时先初始化，再分发收到的消息
     *
     * @param intent
     */
    private void dispatchMessage(Intent intent) {
        // The SDK may not be initialized when the service starts without the app, so it is
        // initialized before the listener is used.
        if (!ECDevice.isInitialized()) {
            ChatHelper.getInstance().init(ChatNotifyService.this);
        }
        if (intent != null) {
            ECMessage from = intent.getParcelableExtra("sdk_im_message");
            ChatHelper.getInstance().getChatReceiveListener().OnReceivedMessage(from);
        }
    }

}
