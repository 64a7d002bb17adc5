package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Intent;

import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.zp2.data.ChatDatabaseManager;
import com.dorvobex.zp2.page.LoginActivity;

import io.rong.imlib.RongIMClient;

import org.junit.Test;

/** D1: the home screen connects IM with the server's token, refetches a stale one, and a kick logs out. */
public class ImConnectTest extends ChatAppTest {

    @Test
    public void homeConnectsWithTheTokenTheServerIssues() throws Exception {
        home(TALENT, "talent123");
        // The home page connects with a token it stores under IM_TOKEN.
        assertFalse(PrefsManager.getPrefs().getString("IM_TOKEN", "").isEmpty());
        // the relay now delivers to this device what is addressed to 张伟
        handIn("e-3001", "t-1001", chatMessage("c-1", "e-3001", "t-1001", "txt", "你好", "{\"subType\":\"text\"}"));
        // Delivery is asynchronous; one message gives one chat row.
        waitUntil(() -> ChatDatabaseManager.getInstance().getLatestChats().size() == 1);
    }

    @Test
    public void aStaleTokenIsReplacedAndAnotherDeviceSignsThisOneOut() throws Exception {
        // A stored stale token must be refused and replaced by a fresh one from the server.
        PrefsManager.put("IM_TOKEN", "stale-token");
        Activity main = home(TALENT, "talent123");
        String token = PrefsManager.getPrefs().getString("IM_TOKEN", "");
        assertNotEquals("stale-token", token);

        // the same account connects on another device
        RongIMClient.connect(token, null);
        // The kick logs out to LoginActivity. USER_ID is cleared while USER_ACCOUNT is kept.
        Intent next = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", PrefsManager.getPrefs().getString("USER_ID", ""));
        assertEquals(TALENT, PrefsManager.getPrefs().getString("USER_ACCOUNT", ""));
    }
}
