/*
 * Switches a signed-in HR account to the talent version and back, checking LOGIN_TYPE, the page
 * started next and which open pages are closed. The RegBaseInfoActivity launched in the middle
 * stays open through the first switch, because that switch opens it, and closes on the switch
 * back.
 */
package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.zp2.page.SwitchVersionActivity;
import com.dorvobex.zp2.page.enterprise.EntMainActivity;
import com.dorvobex.zp2.page.talent.RegBaseInfoActivity;

import org.junit.Test;

/** A8 switch between the enterprise and the talent version of one account. */
public class AccountSwitchVersionTest extends AppTest {

    @Test
    public void hrSwitchesToTalentAndBack() throws Exception {
        nextStarted(loginPage("13900000002", "hr123456"));
        SwitchVersionActivity sw = launch(SwitchVersionActivity.class, new Intent());
        click(sw.findViewById(R.id.iconEnt));               // the current version: nothing happens
        settle();
        // Tapping the current version's icon starts no page.
        assertEquals(null, shadowOf(sw).getNextStartedActivity());

        // the logout broadcast tagged with the page it opens closes every other page but that one
        RegBaseInfoActivity opened = launch(RegBaseInfoActivity.class, new Intent().putExtra("need_back_to_entry", true));
        click(sw.findViewById(R.id.iconTalent));
        Intent next = nextStarted(sw);
        assertEquals(RegBaseInfoActivity.class.getName(), next.getComponent().getClassName());
        // The talent page is opened with need_back_to_entry set.
        assertTrue(next.getBooleanExtra("need_back_to_entry", false));
        assertEquals("t", PrefsManager.getPrefs().getString("LOGIN_TYPE", ""));
        assertTrue(sw.isFinishing());
        assertFalse(opened.isFinishing());

        SwitchVersionActivity back = launch(SwitchVersionActivity.class, new Intent());
        click(back.findViewById(R.id.iconEnt));
        assertEquals(EntMainActivity.class.getName(), nextStarted(back).getComponent().getClassName());
        assertEquals("e", PrefsManager.getPrefs().getString("LOGIN_TYPE", ""));
        // Switching back puts the account's enterprise id, e-3002, in prefs.
        assertEquals("e-3002", PrefsManager.getPrefs().getString("ENT_ID", ""));
        assertTrue(opened.isFinishing() && back.isFinishing());
    }
}
