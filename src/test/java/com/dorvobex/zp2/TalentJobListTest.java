/*
 * Tests the job list tab, whose jobs follow the chosen expected-job chip, the employee-count
 * filter and the city. Each change starts a reload, and reloading waits for the tab's done
 * broadcast before the list is read. Editing the expected jobs through ExpectJobActivity adds a
 * third chip; its jobs are listed for the current city, and its name reaches the server. A second
 * test checks that saving with every expected job empty is refused.
 */
package com.dorvobex.zp2;

import static com.dorvobex.zp2.TalentFlows.answer;
import static com.dorvobex.zp2.TalentFlows.opened;
import static com.dorvobex.zp2.TalentFlows.reloading;
import static com.dorvobex.zp2.TalentFlows.rows;
import static com.dorvobex.zp2.TalentFlows.turn;
import static com.dorvobex.zp2.TalentFlows.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorvobex.dateandcity.CityDialog;
import com.dorvobex.dateandcity.PickerDialog;
import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.zp2.model.Job;
import com.dorvobex.zp2.page.talent.ExpectJobActivity;
import com.dorvobex.zp2.page.talent.TalentMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** B2: the job list tab searches the server's jobs by expected job, city and filters, and edits the expected jobs. */
public class TalentJobListTest extends AppTest {
    /**
     * The only wheel of the one-column picker dialog.
     */
    static final int FIRST = com.dorvobex.dateandcity.R.id.dialog_picker_first;

    /**
     * The rows' uuids in list order, as a string such as "[j-5001]", so a whole list is compared
     * in one assertion.
     */
    static String jobIds(ListView list) {
        List<String> ids = new ArrayList<String>();
        for (Object o : rows(list)) {
            ids.add(((Job) o).getUuid());
        }
        return ids.toString();
    }

    /**
     * Turns the wheel and confirms in one call, so reloading can wrap the whole pick.
     */
    static void pick(Dialog d, int wheel, String row, int confirm) {
        turn(d, wheel, row);
        click(d.findViewById(confirm));
    }

    @Test
    public void jobsFollowTheExpectedJobCityAndFiltersChosen() throws Exception {
        final TalentMainActivity home = launch(TalentMainActivity.class, login("13800000001", "talent123"));
        final ListView list = ((SuperListview) home.findViewById(R.id.jobList)).getList();
        waitUntil(() -> jobIds(list).equals("[j-5001]"));   // 张伟's first expected job, Java开发工程师
        final LinearLayout chips = (LinearLayout) home.findViewById(R.id.tbJobList);
        // The chip at index 1 is the second expected job. Its reload must finish before the list
        // is read.
        reloading(() -> click(chips.getChildAt(1)));          // Android开发工程师
        assertEquals("[j-5002]", jobIds(list));

        final int confirm = com.dorvobex.dateandcity.R.id.dialog_picker_confirm;
        // Choosing employee_4 empties the list; choosing no_limit afterwards brings the earlier
        // job back.
        reloading(() -> pick(opened(home.findViewById(R.id.tbEmployee), PickerDialog.class), FIRST, home.getString(R.string.employee_4), confirm));
        assertTrue(home.findViewById(R.id.jobEmpty).isShown()); // 多维科技 is of another size
        reloading(() -> pick(opened(home.findViewById(R.id.tbEmployee), PickerDialog.class), FIRST, home.getString(R.string.no_limit), confirm));
        assertEquals("[j-5002]", jobIds(list));
        // Changing the city keeps the Android chip selected, so the empty list below means there
        // is no such job in that city.
        reloading(() -> pick(opened(home.findViewById(R.id.tbCity), CityDialog.class), com.dorvobex.dateandcity.R.id.dialog_city_province, "上海市",
                com.dorvobex.dateandcity.R.id.dialog_city_confirm));
        assertEquals("上海市", TalentFlows.text(home, R.id.tbCityTxt));
        assertTrue(home.findViewById(R.id.jobEmpty).isShown()); // no Android job in 上海

        click(home.findViewById(R.id.editBtn));
        // The started Intent is read right after the click, and answer later delivers the result
        // against this same Intent.
        final Intent request = shadowOf(home).getNextStartedActivity();
        ExpectJobActivity edit = launch(ExpectJobActivity.class, request);
        type(edit, R.id.expectJob3, "UI设计师");
        click(edit.findViewById(R.id.save));
        final Intent result = shadowOf(edit).getResultIntent();
        // Delivering the edit's result rebuilds the chips and starts a reload, so the step is
        // wrapped in reloading.
        reloading(() -> answer(home, request, result));
        assertEquals(3, chips.getChildCount());
        reloading(() -> click(chips.getChildAt(2)));
        assertEquals("[j-5201]", jobIds(list));               // UI设计师 in 上海
        // The server's copy is polled, since the saved name may reach it after the list has
        // refreshed.
        waitUntil(() -> "UI设计师".equals(TalentFlows.serverResume().getJSONObject("resume").getString("expected_job_name_3")));
    }

    @Test
    public void expectedJobsCannotAllBeEmpty() throws Exception {
        login("13800000001", "talent123");
        ExpectJobActivity edit = launch(ExpectJobActivity.class, new Intent());
        click(edit.findViewById(R.id.save));
        assertFalse(edit.isFinishing());
        assertEquals(edit.getString(R.string.expect_job_empty_hint), ShadowToast.getTextOfLatestToast());
    }
}
