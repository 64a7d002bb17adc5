/*
 * Drives the job tab's map page end to end under Robolectric: a logged-in talent opens the map
 * from the home job list, and each filter change (expected job, city, salary) must reload the
 * pins. markedJobs turns the map's overlays into a printed list of job ids, and the waits compare
 * that text, so marker order matters. The same BaiduMap instance is kept across all steps, so each
 * wait sees the latest reload. The search button's Intent is only checked, not launched.
 */
package com.dorvobex.zp2;

import static com.dorvobex.zp2.TalentFlows.answer;
import static com.dorvobex.zp2.TalentFlows.opened;
import static com.dorvobex.zp2.TalentFlows.reloading;
import static com.dorvobex.zp2.TalentFlows.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.dorvobex.dateandcity.CityDialog;
import com.dorvobex.dateandcity.PickerDialog;
import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.zp2.page.talent.ExpectJobActivity;
import com.dorvobex.zp2.page.talent.JobsMapActivity;
import com.dorvobex.zp2.page.talent.TalentMainActivity;
import com.dorvobex.zp2.page.talent.TalentSearchActivity;
import com.dorvobex.zp2.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** B3: the job tab's map shows a marker per job found, and its filters reload the job tab's search. */
public class TalentJobsMapTest extends AppTest {

    /**
     * Casts each overlay to Marker and collects the jobId string from its extra-info bundle;
     * List.toString then gives text such as "[j-5201, j-5202]". An overlay that is not a Marker
     * would throw ClassCastException, so the map must hold only job markers.
     */
    static String markedJobs(BaiduMap map) {
        List<String> ids = new ArrayList<String>();
        for (Overlay o : map.getOverlays()) {
            ids.add(((Marker) o).getExtraInfo().getString("jobId"));
        }
        return ids.toString();
    }

    @Test
    public void mapMarksTheJobsOfTheChosenFilters() throws Exception {
        TalentMainActivity home = launch(TalentMainActivity.class, login("13800000001", "talent123"));
        final ListView list = ((SuperListview) home.findViewById(R.id.jobList)).getList();
        // Waits for the account's one listed job before opening the map, so the map Intent carries
        // that job's title as currentJobName.
        waitUntil(() -> TalentFlows.rows(list).size() == 1);
        click(home.findViewById(R.id.map));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals("Java开发工程师", open.getStringExtra("currentJobName"));
        final JobsMapActivity map = launch(JobsMapActivity.class, open);
        final BaiduMap baidu = ((MapView) map.findViewById(R.id.mapView)).getMap();
        waitUntil(() -> markedJobs(baidu).equals("[j-5001]"));

        click(map.findViewById(R.id.editBtn));
        // Kept as the request so answer can hand the editor's result back to the map page on it.
        final Intent request = shadowOf(map).getNextStartedActivity();
        ExpectJobActivity edit = launch(ExpectJobActivity.class, request);
        type(edit, R.id.expectJob1, "设计师");
        // Clearing the second expected job leaves the first as the only job filter; the map then
        // pins two jobs.
        type(edit, R.id.expectJob2, "");
        click(edit.findViewById(R.id.save));
        final Intent result = shadowOf(edit).getResultIntent();
        reloading(() -> answer(map, request, result));
        waitUntil(() -> markedJobs(baidu).equals("[j-5201, j-5202]"));   // UI设计师, 视觉设计师 in 上海
        ViewPager cards = (ViewPager) map.findViewById(R.id.jobsPager);
        // Clicking the overlay at index 1 must turn the card pager to page 1, so pager pages
        // follow overlay order.
        baidu.performMarkerClick((Marker) baidu.getOverlays().get(1));
        waitUntil(() -> cards.getCurrentItem() == 1);
        // The edited expectation must also reach the server's resume, not only the map.
        waitUntil(() -> "设计师".equals(TalentFlows.serverResume().getJSONObject("resume").getString("expected_job_name_1")));

        final CityDialog city = opened(map.findViewById(R.id.tbCity), CityDialog.class);
        TalentFlows.turn(city, com.dorvobex.dateandcity.R.id.dialog_city_province, "上海市");
        reloading(() -> click(city.findViewById(com.dorvobex.dateandcity.R.id.dialog_city_confirm))); // geocoded first
        // The city picked on the map shows in the home page's city bar too, so the job tab shares
        // this filter.
        assertEquals("上海市", TalentFlows.text(home, R.id.tbCityTxt));
        waitUntil(() -> markedJobs(baidu).equals("[j-5201, j-5202]"));

        final PickerDialog salary = opened(map.findViewById(R.id.tbSalary), PickerDialog.class);
        // The picker wheel is turned to the label formatSalary gives for 15000, matching by shown
        // text.
        TalentFlows.turn(salary, TalentJobListTest.FIRST, AppHelper.formatSalary(15000));
        reloading(() -> click(salary.findViewById(com.dorvobex.dateandcity.R.id.dialog_picker_confirm)));
        waitUntil(() -> markedJobs(baidu).equals("[j-5201]"));           // 视觉设计师 pays at most 12000

        click(map.findViewById(R.id.searchBtn));
        Intent search = shadowOf(map).getNextStartedActivity();
        assertEquals(TalentSearchActivity.class.getName(), search.getComponent().getClassName());
        // Mode 2 is the mode TalentSearchTest's map test uses to pin results in a pager.
        assertEquals(2, search.getIntExtra("mode", 0));
    }
}
