// Stand-in for com.umeng.message.PushAgent (Umeng push SDK; the served 6.0.1 keeps setDebugMode
// private, and there is no push service here).
// Plain stand-in: register answers with a device token it makes (a random UUID),
// enable/disable are kept as state, and the kept message handler gets whatever a test hands in
// through deliver(UMessage), the test playing the push server.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private String registrationId = "";
    private boolean enabled = true;
    private boolean debugMode = true;
    private UmengMessageHandler messageHandler;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        // one agent per app run: a new Application (e.g. the next test's) gets a fresh one
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    public void register(final IUmengRegisterCallback callback) {
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(registrationId);
            }
        });
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * Does nothing here; the Umeng SDK reports the app's start to its push statistics.
     */
    public void onAppStart() {
    }

    public void enable(IUmengCallback callback) {
        enabled = true;
        // Answers at once on the caller's thread; Umeng answers later, after its push service has
        // switched.
        callback.onSuccess();
    }

    public void disable(IUmengCallback callback) {
        enabled = false;
        callback.onSuccess();
    }

    /**
     * Test hook (plays the push server): hands a message to the app's handler as the push service
     * would, unless push is disabled. A "custom" display_type goes to dealWithCustomMessage, any
     * other to dealWithNotificationMessage. Returns whether the message was handed over.
     */
    public static boolean deliver(UMessage message) {
        PushAgent agent;
        synchronized (PushAgent.class) {
            agent = instance;
        }
        if (agent == null || !agent.enabled || agent.messageHandler == null) {
            return false;
        }
        if ("custom".equals(message.display_type)) {
            agent.messageHandler.dealWithCustomMessage(agent.context, message);
        } else {
            agent.messageHandler.dealWithNotificationMessage(agent.context, message);
        }
        return true;
    }
}
