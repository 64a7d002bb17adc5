/*
 * Drives the talent search page in its two modes: mode 1 shows hot keywords, suggestions, a job
 * list and a saved search history; mode 2 needs a keyword before it shows results in a pager. The
 * keyword list, job list and pager are looked up anew in each wait and may still be null, so each
 * wait first checks that they exist. History is checked both on the page and in
 * ChatDatabaseManager's stored keywords.
 */
package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.zp2.data.ChatDatabaseManager;
import com.dorvobex.zp2.model.Job;
import com.dorvobex.zp2.page.talent.TalentSearchActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** B10: job search with hot keywords, suggestions and history, results as a list or on the map. */
public class TalentSearchTest extends LoggedInTalentTest {

    private static ViewGroup group(TalentSearchActivity a, int id) {
        return (ViewGroup) a.findViewById(id);
    }

    @Test
    public void searchKeepsHistoryAndListsJobs() throws Exception {
        final TalentSearchActivity a = launch(TalentSearchActivity.class, new Intent().putExtra("mode", 1));
        settle();
        // The seed data gives six hot keywords once settle has let loading finish.
        assertEquals(6, group(a, R.id.hotKeyword).getChildCount());
        ((EditText) a.findViewById(R.id.searchInput)).setText("开发");
        waitUntil(() -> group(a, R.id.keywordList) != null && group(a, R.id.keywordList).getChildCount() == 2);
        // Picking the first of the two suggestions runs the search.
        click(group(a, R.id.keywordList).getChildAt(0));
        waitUntil(() -> a.findViewById(R.id.jobList) != null
                && ((SuperListview) a.findViewById(R.id.jobList)).getList().getCount() == 2);
        ListView jobs = ((SuperListview) a.findViewById(R.id.jobList)).getList();
        assertEquals("Java开发工程师", ((Job) jobs.getItemAtPosition(1)).getTitle());

        // A second page instance must read the history saved by the first search.
        final TalentSearchActivity again = launch(TalentSearchActivity.class, new Intent().putExtra("mode", 1));
        waitUntil(() -> group(again, R.id.historyList).findViewWithTag("Java开发工程师") != null);
        click(again.findViewById(R.id.clearAll));
        waitUntil(() -> group(again, R.id.historyList).getChildCount() == 0);
        // Clearing also empties the stored keywords for mode 1, not only the shown list.
        assertTrue(ChatDatabaseManager.getInstance().getKeywords(1).isEmpty());
    }

    @Test
    public void mapModeNeedsAKeywordThenPinsTheJobs() throws Exception {
        final TalentSearchActivity a = launch(TalentSearchActivity.class, new Intent().putExtra("mode", 2));
        settle();
        click(a.findViewById(R.id.searchBtn));
        // Searching in map mode with an empty box shows the keyword hint.
        assertEquals(a.getString(R.string.search_job_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.searchInput)).setText("设计师");
        click(a.findViewById(R.id.searchBtn));
        // Two results for this keyword appear as two pager cards.
        waitUntil(() -> a.findViewById(R.id.searchJobsPager) != null
                && ((ViewPager) a.findViewById(R.id.searchJobsPager)).getAdapter().getCount() == 2);
    }
}
