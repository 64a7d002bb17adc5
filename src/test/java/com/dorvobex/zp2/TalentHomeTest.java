/*
 * Tests the talent home opened with the login's Intent. The job tab lists the seeded job, the
 * message tab hides the job list, and the me tab shows the talent's name, expected jobs and city.
 * A second test checks that one back press keeps the home open and a second press closes it.
 */
package com.dorvobex.zp2;

import static com.dorvobex.zp2.TalentFlows.rows;
import static com.dorvobex.zp2.TalentFlows.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.zp2.model.Job;
import com.dorvobex.zp2.page.talent.TalentMainActivity;

import org.junit.Test;

/** B1: the talent home, opened by the login, with its job, message and me tabs. */
public class TalentHomeTest extends AppTest {

    @Test
    public void homeShowsJobsMessagesAndMe() throws Exception {
        TalentMainActivity home = launch(TalentMainActivity.class, login("13800000001", "talent123"));
        final ListView jobs = ((SuperListview) home.findViewById(R.id.jobList)).getList();
        // The job list fills from a server request, so its size is polled.
        waitUntil(() -> rows(jobs).size() == 1);
        assertEquals("Java开发工程师", ((Job) rows(jobs).get(0)).getTitle());

        View tabs = home.findViewById(R.id.talentMainTab);
        // The tabs are found by their tags on the tab bar.
        click(tabs.findViewWithTag("TAB_TMSG"));
        assertTrue(home.findViewById(R.id.msgList).isShown());
        assertFalse(jobs.isShown());

        click(tabs.findViewWithTag("TAB_TALENT"));
        assertEquals("张伟", text(home, R.id.userName));
        assertEquals("Java开发工程师 | Android开发工程师", text(home, R.id.jobAndSalary));
        assertEquals("深圳市", text(home, R.id.city));
    }

    @Test
    public void backLeavesOnlyWhenPressedTwice() throws Exception {
        TalentMainActivity home = launch(TalentMainActivity.class, login("13800000001", "talent123"));
        // The first press alone must not finish the home; the second, made right after it, does.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
