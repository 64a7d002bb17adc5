/*
 * Seeds notices, then checks the talent message tab and the two notice lists. It signs in as HR
 * through the API and loads t-1001's resume, then posts eleven system notices through the backend.
 * The tab's header must show the newest system-notice title and the push-notice title.
 * SysNoticeActivity must load a first page and load more when its last row is selected. Tapping a
 * push row in PushNoticeActivity must start EntDetailActivity.
 */
package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.zp2.page.PushNoticeActivity;
import com.dorvobex.zp2.page.SysNoticeActivity;
import com.dorvobex.zp2.page.enterprise.EntDetailActivity;
import com.dorvobex.zp2.page.talent.TalentMainActivity;
import com.dorvobex.zp2.setting.APIConfig;

import org.junit.Test;

/** D6: the message tab's notice header, then the system-notice and push-notice lists paging through the server's notices. */
public class NoticeListTest extends ChatAppTest {

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void headerShowsTheNewestNoticesAndTheListsPageThroughThem() throws Exception {
        // an enterprise looks at 张伟's resume (the server keeps a push notice for him); the operators post notices
        api(APIConfig.API.Login, new Object[0], "name", HR, "password", "hr123456");
        // This call runs in the HR session that the login call above opened.
        api(APIConfig.API.ResumeDetail, new Object[] {"t-1001"});
        // The notices are posted 2 ms apart so their times differ, which leaves "系统通知 11" as the
        // newest one; the header check below depends on that.
        for (int i = 1; i <= 11; i++) {
            backend.postSysNotice("系统通知 " + i, "第 " + i + " 条");
            Thread.sleep(2);
        }
        TalentMainActivity main = (TalentMainActivity) home(TALENT, "talent123");
        click(main.findViewById(R.id.talentMainTab).findViewWithTag("TAB_TMSG"));
        waitUntil(() -> "系统通知 11".equals(text(main, R.id.sysTitle)) && "企业查看了您".equals(text(main, R.id.pushTitle)));

        click(main.findViewById(R.id.sys));
        SysNoticeActivity sys = launch(SysNoticeActivity.class, nextStarted(main));
        ListView list = ((SuperListview) sys.findViewById(R.id.list)).getList();
        // At least 10 rows arrive before anything scrolls. Selecting the last row makes the list
        // fetch further, and the test then waits for the count to settle at exactly 13.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 10);
        list.setSelection(list.getAdapter().getCount() - 1);
        waitUntil(() -> list.getAdapter().getCount() == 13);

        // The push entry is tapped on the home activity, which is still reachable after the
        // system-notice list was launched.
        click(main.findViewById(R.id.push));
        PushNoticeActivity push = launch(PushNoticeActivity.class, nextStarted(main));
        ListView pushes = ((SuperListview) push.findViewById(R.id.list)).getList();
        waitUntil(() -> pushes.getAdapter() != null && pushes.getAdapter().getCount() >= 1);
        shadowOf(pushes).populateItems();
        // Tapping noticeMain on the first push row must start EntDetailActivity, the page of the
        // enterprise that looked at the resume.
        click(pushes.getChildAt(0).findViewById(R.id.noticeMain));
        Intent open = nextStarted(push);
        assertEquals(EntDetailActivity.class.getName(), open.getComponent().getClassName());
    }
}
