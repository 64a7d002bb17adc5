package com.dorvobex.zp2;

import static org.junit.Assert.assertFalse;


import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.zp2.data.ChatDatabaseManager;

import org.junit.Test;

/** D1: the home screen connects IM with the server's token. */
public class ImConnectTest extends ChatAppTest {

    @Test
    public void homeConnectsWithTheTokenTheServerIssues() throws Exception {
        home(TALENT, "talent123");
        assertFalse(PrefsManager.getPrefs().getString("IM_TOKEN", "").isEmpty());
        // the relay now delivers to this device what is addressed to 张伟
        handIn("e-3001", "t-1001", chatMessage("c-1", "e-3001", "t-1001", "txt", "你好", "{\"subType\":\"text\"}"));
        waitUntil(() -> ChatDatabaseManager.getInstance().getLatestChats().size() == 1);
    }
}
