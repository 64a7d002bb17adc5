/*
 * Tests the cony detail page. Its empty view opens job search in mode 1, and shared jobs add log
 * rows. Sharing the same job twice adds only one row, and the help button opens the cony help
 * document. shareJob repeats what a finished job share does: it calls ConyHair, then sends the
 * refresh broadcast.
 */
package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.model.BalanceLog;
import com.dorvobex.zp2.page.HtmlDocActivity;
import com.dorvobex.zp2.page.talent.ConyDetailActivity;
import com.dorvobex.zp2.page.talent.TalentSearchActivity;
import com.dorvobex.zp2.setting.APIConfig;

import java.time.Duration;

import org.junit.Test;

/** B15: cony points earned by job shares, the empty tip and help. */
public class TalentConyTest extends LoggedInTalentTest {

    /** What a successful job share does (JobDetailActivity.reportShareJob): ConyHair, then the refresh broadcast. */
    private static void shareJob(String uuid) throws Exception {
        // ConyHair with code ShareJob records a share of the job with this uuid on the server.
        EntAppTest.api(APIConfig.API.ConyHair, new Object[] {uuid}, "code", "ShareJob");
        // This broadcast is what makes the open page reload its log after the share.
        TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_REFRESH_CONY");
    }

    @Test
    public void sharedJobsEarnConyOncePerDay() throws Exception {
        ConyDetailActivity a = launch(ConyDetailActivity.class, new Intent());
        View empty = a.findViewById(R.id.empty);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        click(empty);
        Intent search = nextStarted(a);
        assertEquals(TalentSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(1, search.getIntExtra("mode", 0));

        ListView lv = ((SuperListview) a.findViewById(R.id.conyLog)).getList();
        shareJob("j-5001");
        waitUntil(() -> TalentFlows.rows(lv).size() == 1);
        // Sharing the same job again adds no row. settle lets any reload finish before the count
        // is checked.
        shareJob("j-5001");
        settle();
        assertEquals(1, TalentFlows.rows(lv).size());
        shareJob("j-5201");
        waitUntil(() -> TalentFlows.rows(lv).size() == 2);
        // The newest row comes first and is worth 10.
        assertEquals(10, ((BalanceLog) TalentFlows.rows(lv).get(0)).getPrice(), 0);
        // Moving the main looper 400 ms ahead lets the balance label update. The 40 it shows is
        // the total balance, not just the two 10-point rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("40", ((TextView) a.findViewById(R.id.cony)).getText().toString());

        click(a.findViewById(R.id.help));
        Intent help = nextStarted(a);
        assertEquals(HtmlDocActivity.class.getName(), help.getComponent().getClassName());
        assertTrue(help.getStringExtra("url").contains("/unsigned/doc/cony/help"));
    }
}
