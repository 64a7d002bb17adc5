/*
 * Tests three lists from the me tab: favourite jobs, enterprises the talent has chatted with, and
 * enterprises that starred the talent. Each case first changes server state through the API: it
 * marks a job, uploads a chat message, or stars the talent while logged in as an HR account. It
 * then opens the list page with no extras and waits for the expected rows.
 */
package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.zp2.model.Enterprise;
import com.dorvobex.zp2.model.Job;
import com.dorvobex.zp2.page.enterprise.EntDetailActivity;
import com.dorvobex.zp2.page.talent.CommEntListActivity;
import com.dorvobex.zp2.page.talent.FaviEntListActivity;
import com.dorvobex.zp2.page.talent.FaviJobListActivity;
import com.dorvobex.zp2.setting.APIConfig;

import java.util.List;

import org.junit.Test;

/** B12: favourite jobs, enterprises that starred me, enterprises I talked to. */
public class TalentFavouritesTest extends LoggedInTalentTest {

    /** Opens a list page as the me tab does (no extras) and waits for its rows. */
    static List<Object> rowsOf(Class<? extends Activity> page, int count) throws Exception {
        Activity a = launch(page, new Intent());
        ListView list = ((SuperListview) a.findViewById(R.id.list)).getList();
        // Rows arrive from the page's own request, so the count is polled until it matches.
        waitUntil(() -> TalentFlows.rows(list).size() == count);
        return TalentFlows.rows(list);
    }

    @Test
    public void favouriteJobsAndTheEnterprisesThatStarredOrTalkedToMe() throws Exception {
        // Before any job is marked, the favourites page shows its empty view.
        FaviJobListActivity none = launch(FaviJobListActivity.class, new Intent());
        waitUntil(() -> none.findViewById(R.id.empty).getVisibility() == View.VISIBLE);

        EntAppTest.api(APIConfig.API.MarkJob, new Object[0], "uuid", "j-5202");
        assertEquals("视觉设计师", ((Job) rowsOf(FaviJobListActivity.class, 1).get(0)).getTitle());

        // This chat goes from talent t-1001 to enterprise e-3001, which puts that enterprise in
        // the talked-to list.
        EntAppTest.api(APIConfig.API.UploadChat, new Object[0], "chat_id", "c-talk-1", "from_id", "t-1001",
                "from_type", "t", "to_id", "e-3001", "to_type", "e", "type", "1", "txt", "您好");
        assertEquals("深圳多维科技有限公司", ((Enterprise) rowsOf(CommEntListActivity.class, 1).get(0)).getName());

        // Starring needs the HR account's session, so the talent logs back in before its list is
        // opened.
        EntAppTest.login("13900000002", "hr123456");
        EntAppTest.api(APIConfig.API.StarTalent, new Object[0], "uuid", "t-1001");
        EntAppTest.login("13800000001", "talent123");
        FaviEntListActivity starred = launch(FaviEntListActivity.class, new Intent());
        ListView list = ((SuperListview) starred.findViewById(R.id.list)).getList();
        waitUntil(() -> TalentFlows.rows(list).size() == 1);
        assertEquals("北京数聚信息技术有限公司", ((Enterprise) TalentFlows.rows(list).get(0)).getName());
        // Builds the adapter's view at position 1 and clicks it; the click must open the
        // enterprise detail page.
        click(list.getAdapter().getView(1, null, list));
        Intent ent = nextStarted(starred);
        assertEquals(EntDetailActivity.class.getName(), ent.getComponent().getClassName());
    }
}
