/*
 * Tests the base info form opened from the me tab's header. The first test changes the name and
 * salary, picks a second expected city through the city screen, and saves. It then checks the
 * server's resume and the me tab's labels. The second test types a malformed email and sees it
 * refused. It then backs out through the confirm dialog without saving, and the server keeps its
 * earlier email. Both tests start from meTab.
 */
package com.dorvobex.zp2;

import static com.dorvobex.zp2.TalentFlows.answer;
import static com.dorvobex.zp2.TalentFlows.opened;
import static com.dorvobex.zp2.TalentFlows.text;
import static com.dorvobex.zp2.TalentFlows.turn;
import static com.dorvobex.zp2.TalentFlows.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorvobex.dateandcity.CityDialog;
import com.dorvobex.zp2.page.talent.BaseInfoActivity;
import com.dorvobex.zp2.page.talent.ExpectCityActivity;
import com.dorvobex.zp2.page.talent.TalentMainActivity;
import com.dorvobex.zp2.widget.ConfirmDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** B6: the me tab's header opens the base info form; what it saves reaches the server and the me tab. */
public class TalentBaseInfoTest extends AppTest {

    /**
     * Logs in as the seeded talent and opens the home with the Intent login returns. It then
     * clicks the tab found by its tag, so the me header is on screen.
     */
    static TalentMainActivity meTab() throws Exception {
        TalentMainActivity home = launch(TalentMainActivity.class, login("13800000001", "talent123"));
        click(home.findViewById(R.id.talentMainTab).findViewWithTag("TAB_TALENT"));
        return home;
    }

    @Test
    public void savedBaseInfoAndExpectationsShowOnTheMeTab() throws Exception {
        TalentMainActivity home = meTab();
        click(home.findViewById(R.id.talentMeHeader));
        BaseInfoActivity form = launch(BaseInfoActivity.class, nextStarted(home));
        // The form is already filled from the talent's data before anything is typed.
        assertEquals("1992-05-10", text(form, R.id.birthday));
        type(form, R.id.name, "张伟强");
        type(form, R.id.expectSalary, "18000");
        click(form.findViewById(R.id.cityView));
        // The city screen is launched by hand with this request Intent. Its result is handed back
        // later through answer with the same Intent, so the form can match the reply to its
        // request.
        Intent request = shadowOf(form).getNextStartedActivity();
        ExpectCityActivity cities = launch(ExpectCityActivity.class, request);
        // The first expected city is already set; the test only changes the second.
        assertEquals("深圳市", text(cities, R.id.expectCity1));
        CityDialog pick = opened(cities.findViewById(R.id.expectCity2), CityDialog.class);
        // Turning the province wheel to 上海市 and confirming picks that city; the server stores it
        // as 310100.
        turn(pick, com.dorvobex.dateandcity.R.id.dialog_city_province, "上海市");
        click(pick.findViewById(com.dorvobex.dateandcity.R.id.dialog_city_confirm));
        click(cities.findViewById(R.id.save));
        answer(form, request, shadowOf(cities).getResultIntent());

        click(form.findViewById(R.id.save));
        waitUntil(form::isFinishing);
        JSONObject me = TalentFlows.serverResume();
        // The three values are joined into one string, so name, salary and city code are checked
        // in a single assertion.
        assertEquals("张伟强 18000 310100", me.getJSONObject("talent").getString("name") + " "
                + me.getJSONObject("resume").getInt("expected_salary") + " " + me.getJSONObject("resume").getString("expected_city_2"));
        assertEquals("张伟强", text(home, R.id.userName));
        // The me tab shows both expected cities joined by " | ". This proves it refreshed after
        // the form closed.
        assertEquals("深圳市 | 上海市", text(home, R.id.city));
    }

    @Test
    public void aWrongEmailIsRefusedAndLeavingAsksToSave() throws Exception {
        TalentMainActivity home = meTab();
        click(home.findViewById(R.id.talentMeHeader));
        BaseInfoActivity form = launch(BaseInfoActivity.class, nextStarted(home));
        type(form, R.id.contact_email, "zhangwei.example.com");
        click(form.findViewById(R.id.save));
        assertEquals(form.getString(R.string.contact_email_wrong), ShadowToast.getTextOfLatestToast());
        form.onBackPressed();
        // settle lets the back press finish its work before the form's state is checked.
        settle();
        assertFalse(form.isFinishing());
        ConfirmDialog ask = null;
        // Keeps the last ConfirmDialog in the shown list, because dialogs shown earlier stay in
        // that list.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            ask = d instanceof ConfirmDialog ? (ConfirmDialog) d : ask;
        }
        assertNotNull(ask);
        // Cancelling this dialog leaves without saving. The form finishes, and the server keeps
        // the seeded email.
        click(ask.findViewById(R.id.cancelBtn));  // quit without saving
        assertTrue(form.isFinishing());
        assertEquals("zhangwei@example.com", TalentFlows.serverResume().getJSONObject("talent").getString("contact_email"));
    }
}
