/*
 * Checks the enterprise "me" tab and the daily check-in task. The first test reads the header
 * fields, then clicks each entry of a table of view ids and target activities, checking the
 * started Intent and the extras some targets need. The check-in tests compare the task page with
 * the backend's balance for the seeded enterprise, which starts at 100 points. They show that a
 * second check-in on the same day is blocked both by the page and by the server.
 */
package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dorvobex.zp2.model.BaseEnt;
import com.dorvobex.zp2.page.SettingActivity;
import com.dorvobex.zp2.page.SwitchVersionActivity;
import com.dorvobex.zp2.page.enterprise.AuthResultActivity;
import com.dorvobex.zp2.page.enterprise.EntDeliveryActivity;
import com.dorvobex.zp2.page.enterprise.EntEditEnterActivity;
import com.dorvobex.zp2.page.enterprise.EntMainActivity;
import com.dorvobex.zp2.page.enterprise.EntTaskActivity;
import com.dorvobex.zp2.page.enterprise.JobManagerActivity;
import com.dorvobex.zp2.page.enterprise.PointsActivity;
import com.dorvobex.zp2.page.enterprise.TalentStoreActivity;
import com.dorvobex.zp2.setting.APIConfig.API;
import com.dorvobex.zp2.util.AppHelper;

import org.junit.Test;

/** C16 the daily tasks and check-in; C17 the "me" tab and its links. */
public class EntMeTest extends EntAppTest {

    @Test
    public void meTabShowsTheEnterpriseAndOpensItsPages() throws Exception {
        EntMainActivity main = meTab(login(HR, HR_PWD));
        assertEquals("陈经理", text(main, R.id.userName));
        assertEquals("深圳多维科技有限公司", text(main, R.id.entName));
        assertEquals("3", text(main, R.id.entJobNum));
        assertEquals(AppHelper.getLevelText(1), text(main, R.id.points));
        // Each row pairs a clickable view with the activity it must start. The loop expects
        // nextStarted to return the Intent of the click just made, so the entries are checked one
        // at a time in this order.
        Object[][] links = {{R.id.entMeHeader, EntEditEnterActivity.class}, {R.id.entPoints, PointsActivity.class},
                {R.id.auth, AuthResultActivity.class}, {R.id.task, EntTaskActivity.class},
                {R.id.jobManager, JobManagerActivity.class}, {R.id.entDeliveryList, EntDeliveryActivity.class},
                {R.id.entFaviList, TalentStoreActivity.class}, {R.id.entSetting, SettingActivity.class},
                {R.id.entSwitchRole, SwitchVersionActivity.class}};
        for (Object[] link : links) {
            click(main.findViewById((Integer) link[0]));
            Intent next = nextStarted(main);
            assertEquals(((Class<?>) link[1]).getName(), next.getComponent().getClassName());
            // Only three targets are checked for extras: the task page gets the current balance of
            // 100, the auth result page gets the status "passed", and the edit page gets the whole
            // enterprise object.
            if (link[1] == EntTaskActivity.class) assertEquals(100, next.getIntExtra("balance", -1));
            if (link[1] == AuthResultActivity.class) assertEquals("passed", next.getStringExtra("auth"));
            if (link[1] == EntEditEnterActivity.class) {
                assertEquals("e-3001", ((BaseEnt) next.getSerializableExtra("baseEnt")).getEnt_id());
            }
        }
    }

    @Test
    public void dailyCheckinAddsItsRewardOnce() throws Exception {
        EntMainActivity main = meTab(login(HR, HR_PWD));
        click(main.findViewById(R.id.task));
        EntTaskActivity task = launch(EntTaskActivity.class, nextStarted(main));
        assertEquals("100", text(task, R.id.totalBalance));
        waitUntil(() -> text(task, R.id.checkinTip).equals("完成可得5积分"));
        assertEquals(task.getString(R.string.ent_task_checkin), text(task, R.id.checkinBtn));
        click(task.findViewById(R.id.checkin));
        // 100 plus the 5 points of the check-in gives 105, and todayBalance shows the 5 earned
        // today.
        waitUntil(() -> text(task, R.id.totalBalance).equals("105"));
        assertEquals("5", text(task, R.id.todayBalance));
        assertEquals(task.getString(R.string.ent_task_checkin_done), text(task, R.id.checkinBtn));
        assertEquals(105, backend.entBalance("e-3001"));
        // Waits for the locally stored enterprise to reach 105 as well, not just the server.
        waitUntil(() -> BaseEnt.load().getBalance() == 105); // the me tab refetched the enterprise
        // The button now shows its done text. settle lets any pending request run, so the
        // unchanged balance afterwards shows that none was sent.
        click(task.findViewById(R.id.checkin)); // done for today: no second request
        settle();
        assertEquals(105, backend.entBalance("e-3001"));
    }

    @Test
    public void theServerRefusesASecondCheckinOnTheSameDay() throws Exception {
        login(HR, HR_PWD);
        api(API.Checkin, new Object[0]);
        // The first check-in succeeds, and the second one on the same day comes back with error
        // code "152".
        assertEquals("152", api(API.Checkin, new Object[0]).getErrorCode());
        // The page is opened directly with 105 as its balance extra, and it must learn from the
        // server that today's check-in is already done.
        EntTaskActivity task = launch(EntTaskActivity.class, new Intent().putExtra("balance", 105));
        waitUntil(() -> text(task, R.id.checkinBtn).equals(task.getString(R.string.ent_task_checkin_done)));
        assertEquals("5", text(task, R.id.todayBalance));
        assertEquals(105, backend.entBalance("e-3001"));
    }
}
