/*
 * Signs in a talent account before each test, then ends the session three ways: the settings
 * logout dialog, a server that no longer knows the session, and a second IM connection made with
 * the same token. Each test checks the result with assertLoggedOut, which expects LoginActivity to
 * be started next, the session prefs to be cleared, and the account phone and guide flag to be
 * kept. The restart test replaces the shared backend field, so later calls in that test go to the
 * new instance.
 */
package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import backend.Backend;

import com.dorvobex.tools.cache.AppPrefs;
import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.zp2.page.AboutActivity;
import com.dorvobex.zp2.page.FeedbackActivity;
import com.dorvobex.zp2.page.LoginActivity;
import com.dorvobex.zp2.page.SettingActivity;
import com.dorvobex.zp2.page.talent.TalentMainActivity;

import io.rong.imlib.RongIMClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A9 logout from settings, on a 401 and when kicked offline: LoginActivity, other pages closed, prefs cleared. */
public class AccountLogoutTest extends AppTest {

    private static final String PHONE = "13800000001";
    /**
     * Intent returned by login; the IM test launches the talent home page with it.
     */
    private Intent home;

    @Before
    public void signIn() throws Exception {
        home = login(PHONE, "talent123");
    }

    /**
     * Logout clears USER_ID and LOGIN_TYPE but keeps USER_ACCOUNT and the GUIDE flag, so only the
     * session is dropped.
     */
    private static void assertLoggedOut(Activity from) throws Exception {
        assertEquals(LoginActivity.class.getName(), nextStarted(from).getComponent().getClassName());
        assertEquals("", PrefsManager.getPrefs().getString("USER_ID", ""));
        assertEquals("", PrefsManager.getPrefs().getString("LOGIN_TYPE", ""));
        assertEquals(PHONE, PrefsManager.getPrefs().getString("USER_ACCOUNT", ""));
        assertTrue(PrefsManager.getPrefs().getBoolean("GUIDE", false));
    }

    @Test
    public void logoutFromSettingsClosesEveryPage() throws Exception {
        AboutActivity about = launch(AboutActivity.class, new Intent());
        SettingActivity setting = launch(SettingActivity.class, new Intent());
        click(setting.findViewById(R.id.logout));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn));
        assertLoggedOut(setting);
        // AboutActivity was opened first and never touched, so its finishing shows that logout
        // also closes pages other than the one it ran from.
        assertTrue(setting.isFinishing() && about.isFinishing());
        // the server ended the session too: a signed-in request is now refused
        assertEquals(401, EntAppTest.api(com.dorvobex.zp2.setting.APIConfig.API.AppInit, new Object[0]).statusCode);
    }

    @Test
    public void aRefusedSessionLogsOut() throws Exception {
        backend.stop();                                    // the server restarts and forgets the session
        // The new backend listens on the same port, 18080, but has no record of the session, so
        // the feedback request below is refused.
        backend = Backend.start(18080);
        FeedbackActivity feedback = launch(FeedbackActivity.class, new Intent());
        ((EditText) feedback.findViewById(R.id.feedbackContent)).setText("很好用");
        click(feedback.findViewById(R.id.save));
        assertLoggedOut(feedback);
        assertEquals(feedback.getString(R.string.relogin), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void kickedOfflineByAnotherDevice() throws Exception {
        // The flag is set to false first so that the wait below passes only after this page has
        // opened its own connection.
        AppPrefs.getInstance().put("IM_CONNECT", false);   // a fresh process: no IM connection yet
        TalentMainActivity main = launch(TalentMainActivity.class, home);
        waitUntil(() -> AppPrefs.getInstance().getBoolean("IM_CONNECT"));
        RongIMClient.connect(PrefsManager.getPrefs().getString("IM_TOKEN", ""), null);   // same user, other phone
        assertLoggedOut(main);
        assertEquals(main.getString(R.string.relogin), ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }
}
