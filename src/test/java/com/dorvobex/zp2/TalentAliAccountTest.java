/*
 * Drives the Alipay account screen from the settings page: saving an empty field is refused with a
 * toast and the screen stays open, and saving a typed account closes it. The saved account is then
 * checked in three places: the locally loaded talent, the server's AppInit reply, and the field of
 * a newly launched screen.
 */
package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.dorvobex.zp2.model.BaseTalent;
import com.dorvobex.zp2.page.SettingActivity;
import com.dorvobex.zp2.page.talent.AliSettingActivity;
import com.dorvobex.zp2.setting.APIConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** B16: the Alipay account, set from the settings page. */
public class TalentAliAccountTest extends LoggedInTalentTest {

    @Test
    public void setTheAlipayAccountFromSettings() throws Exception {
        SettingActivity settings = launch(SettingActivity.class, new Intent());
        click(settings.findViewById(R.id.aliSetting));
        // The settings click only records the Intent it started, so the screen is launched here
        // with that Intent.
        AliSettingActivity a = launch(AliSettingActivity.class, nextStarted(settings));
        click(a.findViewById(R.id.save));
        assertEquals(a.getString(R.string.setting_ali_empty_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.aliAccount)).setText("zhangwei@alipay.example");
        click(a.findViewById(R.id.save));
        // Saving waits on the server, so finishing is polled rather than asserted at once.
        waitUntil(a::isFinishing);
        assertEquals("zhangwei@alipay.example", BaseTalent.load().getAli_account());
        assertEquals("zhangwei@alipay.example",
                EntAppTest.api(APIConfig.API.AppInit, new Object[0]).asJson().getString("ali_account"));
        // This launch uses an empty Intent, so the prefilled account cannot come from the earlier
        // Intent's extras.
        AliSettingActivity again = launch(AliSettingActivity.class, new Intent());
        assertEquals("zhangwei@alipay.example", ((EditText) again.findViewById(R.id.aliAccount)).getText().toString());
    }
}
