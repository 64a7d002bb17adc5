package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.zp2.page.GuideActivity;
import com.dorvobex.zp2.page.LoginActivity;
import com.dorvobex.zp2.page.RegEntryActivity;
import com.dorvobex.zp2.page.SplashActivity;
import com.dorvobex.zp2.page.enterprise.EntMainActivity;
import com.dorvobex.zp2.page.enterprise.EntRegInfoActivity;
import com.dorvobex.zp2.page.talent.TalentMainActivity;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher routes by the saved prefs once its splash delay has passed. */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

    private Class<?> routeFromSplash() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        assertTrue(((TextView) splash.findViewById(R.id.copyRight)).getText().toString().contains(year));
        Intent next = null;
        // Polls at most 50 times, 50 ms apart (about 2.5 seconds), idling the main looper each
        // round so the splash's posted routing runs.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        // The splash must be finishing even when nothing was started; in that case null is
        // returned.
        assertTrue(splash.isFinishing());
        return next == null ? null : Class.forName(next.getComponent().getClassName());
    }

    @Test
    public void firstRunOpensTheGuideThenLoginWithoutAUser() throws Exception {
        // Without GUIDE the splash opens the guide; with GUIDE but no USER_ID it opens login.
        assertEquals(GuideActivity.class, routeFromSplash());
        PrefsManager.put("GUIDE", true);
        assertEquals(LoginActivity.class, routeFromSplash());
    }

    @Test
    public void talentGoesHomeOnlyWithBaseInfoAndExpectations() throws Exception {
        PrefsManager.put("GUIDE", true);
        PrefsManager.put("USER_ID", "u1");
        PrefsManager.put("LOGIN_TYPE", "t");
        PrefsManager.put("FILLED_TALENT_BASEINFO", true);
        // A talent (LOGIN_TYPE "t") who has only base info goes to RegEntryActivity; setting the
        // expectations flag as well sends them home.
        assertEquals(RegEntryActivity.class, routeFromSplash());
        PrefsManager.put("FILLED_TALENT_EXPECTED ", true);
        assertEquals(TalentMainActivity.class, routeFromSplash());
    }

    @Test
    public void enterpriseNeedsABoundEnterpriseThenItsInfo() throws Exception {
        PrefsManager.put("GUIDE", true);
        PrefsManager.put("USER_ID", "u2");
        PrefsManager.put("LOGIN_TYPE", "e");
        // An enterprise user (LOGIN_TYPE "e") goes to RegEntryActivity until FILLED_BIND_ENT is
        // set, then to EntRegInfoActivity until FILLED_ENT_INFO is set, then home.
        assertEquals(RegEntryActivity.class, routeFromSplash());
        PrefsManager.put("FILLED_BIND_ENT", true);
        assertEquals(EntRegInfoActivity.class, routeFromSplash());
        PrefsManager.put("FILLED_ENT_INFO", true);
        assertEquals(EntMainActivity.class, routeFromSplash());
    }
}
