package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;

import com.dorvobex.zp2.page.talent.TalentMainActivity;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/** Job tests of the talent side: the seed talent 张伟 signs in through the login screen first. */
public abstract class LoggedInTalentTest extends AppTest {
    /** The home page the login opened. */
    protected Intent home;

    /**
     * Runs before every test of a subclass. A login that does not land on TalentMainActivity fails
     * the test here.
     */
    @Before
    public void signIn() throws Exception {
        home = EntAppTest.login("13800000001", "talent123");
        assertEquals(TalentMainActivity.class.getName(), home.getComponent().getClassName());
    }

    /** Taps a button (confirmBtn, cancelBtn, ...) of the dialog shown last. */
    protected static void tapInDialog(int buttonId) {
        // The dialog must already be showing; this takes the latest one.
        Dialog d = ShadowDialog.getLatestDialog();
        click(d.findViewById(buttonId));
    }
}
