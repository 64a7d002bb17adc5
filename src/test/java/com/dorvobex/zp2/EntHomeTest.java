package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.zp2.model.ResumeDeliverySimple;
import com.dorvobex.zp2.page.enterprise.EntMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** C1 the enterprise home with its three tabs; C2 the talent feed of a job: all / candidate / recommend. */
public class EntHomeTest extends EntAppTest {

    /** The talents the feed list shows, as name/source. */
    static String names(Activity a, int listId) {
        // The adapter can be null before the first load; the loop then returns "".
        ListAdapter ad = ((SuperListview) a.findViewById(listId)).getList().getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; ad != null && i < ad.getCount(); i++) {
            Object o = ad.getItem(i);
            // Items of other types are skipped; entries are joined by commas, e.g.
            // "张伟/recommend,李娜/candidate".
            if (o instanceof ResumeDeliverySimple) sb.append(sb.length() > 0 ? "," : "").append(((ResumeDeliverySimple) o).getName())
                    .append("/").append(((ResumeDeliverySimple) o).getResume_src());
        }
        return sb.toString();
    }

    static void pickJob(EntMainActivity main, int index) {
        // The title opens the job picker; its index follows the list order, 0 the Java job and 1
        // the Android job.
        click(main.findViewById(R.id.titleView));
        click(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.jobList)).getChildAt(index));
    }

    @Test
    public void homeShowsTheFeedThenMessagesAndMeTabs() throws Exception {
        Intent home = login("13900000001", "hr123456");
        // An HR login leads to the enterprise main page.
        assertEquals(EntMainActivity.class.getName(), home.getComponent().getClassName());
        EntMainActivity main = launch(EntMainActivity.class, home);
        // Waits for both the job title and the first feed rows.
        waitUntil(() -> "Java开发工程师".equals(text(main, R.id.title)) && names(main, R.id.allList).length() > 0);
        View tabs = main.findViewById(R.id.entMainTab);
        click(tabs.findViewWithTag("TAB_EMSG"));
        // Tabs are switched by show and hide, so the feed fragment stays added but hidden.
        assertTrue(main.getFragmentManager().findFragmentByTag("TAB_EMSG").isVisible());
        assertTrue(main.getFragmentManager().findFragmentByTag("TAB_RESUMES").isHidden());
        click(tabs.findViewWithTag("TAB_ENT"));
        waitUntil(() -> "深圳多维科技有限公司".equals(text(main, R.id.entName)));
        assertTrue(main.getFragmentManager().findFragmentByTag("TAB_EMSG").isHidden());
    }

    @Test
    public void feedListsTalentsOfTheJobBySource() throws Exception {
        EntMainActivity main = launch(EntMainActivity.class, login("13900000001", "hr123456"));
        // the first job: 张伟 expects a Java job in Shenzhen, so he is recommended; nobody applied
        // (the counts come only from the server, the lists may first come from the cache)
        waitUntil(() -> "(1)".equals(text(main, R.id.tbAllCnt)) && "张伟/recommend".equals(names(main, R.id.allList)));
        assertEquals("(0)", text(main, R.id.tbCandidateCnt));
        assertEquals("(1)", text(main, R.id.tbRecommendCnt));
        click(main.findViewById(R.id.tbCandidate));
        waitUntil(() -> main.findViewById(R.id.candidateEmpty).getVisibility() == View.VISIBLE);
        // the job filter: the Android job, to which 张伟 applied
        pickJob(main, 1);
        // Both lists must show the new job's talents before the counts are read.
        waitUntil(() -> "张伟/candidate".equals(names(main, R.id.candidateList)) && "张伟/candidate".equals(names(main, R.id.allList)));
        assertEquals("Android开发工程师", text(main, R.id.title));
        assertEquals("(1)", text(main, R.id.tbCandidateCnt));
        assertEquals("(0)", text(main, R.id.tbRecommendCnt));
        // The picked job is kept in preferences.
        assertEquals("j-5002", PrefsManager.getPrefs().getString("ENT_QUERY_JOB_ID", ""));
        // back to the Java job: its recommended talent
        pickJob(main, 0);
        // The Java job has no applicants, so its candidate tab is empty again.
        waitUntil(() -> main.findViewById(R.id.candidateEmpty).getVisibility() == View.VISIBLE
                && "张伟/recommend".equals(names(main, R.id.allList)));
        click(main.findViewById(R.id.tbRecommend));
        waitUntil(() -> "张伟/recommend".equals(names(main, R.id.rcdList)));
    }
}
