// Stand-in for com.umeng.message.UmengMessageHandler (Umeng push SDK).
// Plain stand-in: the app's subclass receives the messages PushAgent.deliver hands in; the base
// does nothing with them (there is no SDK notification to build).
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, UMessage message) {
    }

    public void dealWithNotificationMessage(Context context, UMessage message) {
    }
}
