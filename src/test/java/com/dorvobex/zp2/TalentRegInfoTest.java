/*
 * Runs the two registration steps a seed user without a role goes through after picking the talent
 * role. newTalent logs that user in and returns the Intent the role page starts, so each test
 * begins from the same server state; photo writes a small PNG to the app cache for the gallery
 * pick. Each step is first submitted empty to check the toast naming the missing field, then
 * filled through dialogs and child pages whose result Intents are handed back with answer. Results
 * are checked in three places: saved preference flags, the server resume, and the home page's
 * talent tab.
 */
package com.dorvobex.zp2;

import static com.dorvobex.zp2.TalentFlows.answer;
import static com.dorvobex.zp2.TalentFlows.opened;
import static com.dorvobex.zp2.TalentFlows.text;
import static com.dorvobex.zp2.TalentFlows.turn;
import static com.dorvobex.zp2.TalentFlows.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvobex.dateandcity.CityDialog;
import com.dorvobex.dateandcity.PickerDialog;
import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.tools.utils.IoUtils;
import com.dorvobex.zp2.page.RegEntryActivity;
import com.dorvobex.zp2.page.talent.ExpectCityActivity;
import com.dorvobex.zp2.page.talent.ExpectIndustryActivity;
import com.dorvobex.zp2.page.talent.ExpectJobActivity;
import com.dorvobex.zp2.page.talent.RegBaseInfoActivity;
import com.dorvobex.zp2.page.talent.RegExpectInfoActivity;
import com.dorvobex.zp2.page.talent.TalentMainActivity;
import com.dorvobex.zp2.widget.ItemListDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** B4, B5: a user without a role becomes a talent and fills in the two registration steps. */
public class TalentRegInfoTest extends AppTest {
    /**
     * View ids from the date-and-city library's picker dialog: its first wheel and its confirm
     * button.
     */
    static final int FIRST = com.dorvobex.dateandcity.R.id.dialog_picker_first;
    static final int OK = com.dorvobex.dateandcity.R.id.dialog_picker_confirm;

    /** Signs in the seed user who has no role yet and picks the talent role; returns the next step it opens. */
    static Intent newTalent() throws Exception {
        RegEntryActivity entry = launch(RegEntryActivity.class, login("13700000001", "user1234"));
        click(entry.findViewById(R.id.regEntryTalent));
        // The caller chooses whether to launch this Intent; the expectation test drops it and
        // launches its page directly.
        return nextStarted(entry);
    }

    /**
     * Writes a 40x40 solid red ARGB bitmap as PNG to me.png in the cache dir, replacing any
     * earlier file, and returns it for a file Uri.
     */
    static File photo() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Closing flushes the bytes before the page reads the file.
        out.close();
        return f;
    }

    @Test
    public void baseInfoStepSavesNameGenderStatusDutyAndAvatar() throws Exception {
        Intent step = newTalent();
        assertEquals(RegBaseInfoActivity.class.getName(), step.getComponent().getClassName());
        RegBaseInfoActivity reg = launch(RegBaseInfoActivity.class, step);
        click(reg.findViewById(R.id.next));
        // Next with nothing filled shows the name hint as a toast and stays on the page.
        assertEquals(reg.getString(R.string.name_hint), ShadowToast.getTextOfLatestToast());

        type(reg, R.id.name, "赵敏");
        click(reg.findViewById(R.id.female));
        PickerDialog status = opened(reg.findViewById(R.id.jobStatusView), PickerDialog.class);
        // Wheels are turned by their shown label, taken from the same string resource the page
        // uses.
        turn(status, FIRST, reg.getString(R.string.jobstatus_2));
        click(status.findViewById(OK));
        PickerDialog duty = opened(reg.findViewById(R.id.dutyView), PickerDialog.class);
        turn(duty, FIRST, reg.getString(R.string.duty_2));
        click(duty.findViewById(OK));
        final ImageView avatar = (ImageView) reg.findViewById(R.id.avatar);
        // Keeps the placeholder drawable so the wait can tell when the picked photo replaces it.
        final Drawable before = avatar.getDrawable();
        ItemListDialog how = opened(avatar, ItemListDialog.class);
        // Item 1 of the choice dialog is the gallery option, which makes the page start a pick
        // Intent.
        click(((ViewGroup) how.findViewById(R.id.itemList)).getChildAt(1)); // from the gallery
        Intent pick = shadowOf(reg).getNextStartedActivity();
        // Delivers a result whose data is the file Uri of the made photo, as a gallery would.
        answer(reg, pick, new Intent().setData(Uri.fromFile(photo())));
        waitUntil(() -> avatar.getDrawable() != before);
        click(reg.findViewById(R.id.next));
        assertEquals(RegExpectInfoActivity.class.getName(), nextStarted(reg).getComponent().getClassName());
        // The base-info step records that it is done in preferences.
        assertTrue(PrefsManager.getPrefs().getBoolean("FILLED_TALENT_BASEINFO", false));

        JSONObject me = TalentFlows.serverResume();
        JSONObject t = me.getJSONObject("talent");
        // Joins four fields into one string so a single assert shows every mismatch at once;
        // status comes back as a server code and duty as an int, not as labels.
        assertEquals("赵敏 f kjh 1", t.getString("name") + " " + t.getString("gender") + " " + t.getString("job_status") + " " + t.getInt("report_for_duty"));
        // The avatar upload is checked by opening the returned URL and expecting any content.
        assertTrue(IoUtils.readString(new URL(me.getString("avatar_url")).openStream()).length() > 0);
    }

    @Test
    public void expectationStepOpensTheHomeShowingThem() throws Exception {
        // Only the server-side role choice is needed here; the base-info Intent is dropped.
        newTalent();
        RegExpectInfoActivity reg = launch(RegExpectInfoActivity.class, new Intent());
        click(reg.findViewById(R.id.complete));
        // Completing with nothing filled asks for the salary first.
        assertEquals(reg.getString(R.string.expect_salary_hint), ShadowToast.getTextOfLatestToast());
        type(reg, R.id.expectSalary, "9000");

        click(reg.findViewById(R.id.jobView));
        Intent request = shadowOf(reg).getNextStartedActivity();
        ExpectJobActivity job = launch(ExpectJobActivity.class, request);
        type(job, R.id.expectJob1, "数据分析师");
        click(job.findViewById(R.id.save));
        // Each child page's result goes back to reg on the request that started it, so request is
        // reassigned before each launch.
        answer(reg, request, shadowOf(job).getResultIntent());
        click(reg.findViewById(R.id.industryView));
        request = shadowOf(reg).getNextStartedActivity();
        ExpectIndustryActivity industry = launch(ExpectIndustryActivity.class, request);
        type(industry, R.id.expectIndustry1, "大数据");
        click(industry.findViewById(R.id.save));
        answer(reg, request, shadowOf(industry).getResultIntent());
        click(reg.findViewById(R.id.cityView));
        request = shadowOf(reg).getNextStartedActivity();
        ExpectCityActivity city = launch(ExpectCityActivity.class, request);
        CityDialog cities = opened(city.findViewById(R.id.expectCity1), CityDialog.class);
        turn(cities, com.dorvobex.dateandcity.R.id.dialog_city_province, "四川省");
        turn(cities, com.dorvobex.dateandcity.R.id.dialog_city_city, "成都市");
        // Confirming the city dialog fills the city page's first field before save returns it.
        click(cities.findViewById(com.dorvobex.dateandcity.R.id.dialog_city_confirm));
        click(city.findViewById(R.id.save));
        answer(reg, request, shadowOf(city).getResultIntent());
        assertEquals("数据分析师 大数据 成都市", text(reg, R.id.expectJob) + " " + text(reg, R.id.expectIndustry) + " " + text(reg, R.id.expectCity));

        click(reg.findViewById(R.id.complete));
        Intent home = nextStarted(reg);
        // Completing finishes the registration page and sets the expectation flag in preferences.
        assertTrue(reg.isFinishing() && PrefsManager.getPrefs().getBoolean("FILLED_TALENT_EXPECTED ", false));
        JSONObject resume = TalentFlows.serverResume().getJSONObject("resume");
        // The city is stored both as a code and as its name, and industries as a JSON array of
        // tags.
        assertEquals("9000 数据分析师 510100 成都市 [\"大数据\"]", resume.getInt("expected_salary") + " " + resume.getString("expected_job_name_1")
                + " " + resume.getString("expected_city_1") + " " + resume.getString("expected_city_name_1") + " " + resume.getJSONArray("expected_industry_tag"));
        TalentMainActivity main = launch(TalentMainActivity.class, home);
        click(main.findViewById(R.id.talentMainTab).findViewWithTag("TAB_TALENT"));
        // The home's talent tab shows the saved city and job.
        assertEquals("成都市", text(main, R.id.city));
        assertEquals("数据分析师", text(main, R.id.jobAndSalary));
    }
}
