/*
 * Walks the enterprise public page the way a talent reaches it from a job detail. It checks the
 * info tab's fields, welfare, history and description, and the detail dialog of a product row. It
 * then checks the jobs tab and its rows, and the share panel. The edit button stays hidden for
 * this talent viewer. The counts rely on the seed enterprise having three welfare items, two
 * history entries and two online jobs.
 */
package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvobex.zp2.page.enterprise.EntDetailActivity;
import com.dorvobex.zp2.page.talent.JobDetailActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** C8: the public page of an enterprise, opened by a talent from a job: info and jobs tabs, a block's detail, share. */
public class EntDetailTest extends EntAppTest {

    @Test
    public void talentSeesInfoJobsAndShares() throws Exception {
        login("13800000001", "talent123");
        JobDetailActivity job = launch(JobDetailActivity.class,
                new Intent().putExtra("uuid", "j-5001").putExtra("title", "Java开发工程师"));
        // The job page is polled until its entDetail view exists, before it is clicked.
        waitUntil(() -> job.findViewById(R.id.entDetail) != null);
        click(job.findViewById(R.id.entDetail));
        Intent open = nextStarted(job);
        EntDetailActivity page = launch(EntDetailActivity.class, open);
        // The page counts as loaded only when the description view exists and the contact email
        // has been filled in.
        waitUntil(() -> page.findViewById(R.id.entDesc) != null
                && text(page, R.id.contactEmail).equals("hr@dorvtech.example"));
        assertEquals("深圳多维科技有限公司", text(page, R.id.entName));
        assertEquals("互联网、软件", text(page, R.id.info1));
        assertEquals(3, ((ViewGroup) page.findViewById(R.id.welfare)).getChildCount());
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.entHistoryList)).getChildCount());
        assertTrue(text(page, R.id.expandable_text).startsWith("深圳多维科技有限公司专注于"));
        assertEquals(View.GONE, page.findViewById(R.id.editBtn).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the header sticks to the page
        // a product row opens its detail
        click(((ViewGroup) page.findViewById(R.id.entProductList)).getChildAt(0));
        // The dialog a product row opens is read as the latest dialog and dismissed, so it does
        // not cover the tab clicks that follow.
        Dialog block = ShadowDialog.getLatestDialog();
        assertTrue(block.isShowing());
        assertEquals("招聘兔", ((TextView) block.findViewById(R.id.name)).getText().toString());
        block.dismiss();

        // the jobs tab lists the two online jobs; a row opens the talent's job detail
        click(page.findViewById(R.id.tabJobInfo));
        ViewGroup jobs = (ViewGroup) page.findViewById(R.id.entJobList);
        assertEquals(2, jobs.getChildCount());
        // Switching to jobs hides the INFO fragment rather than removing it.
        assertTrue(page.getFragmentManager().findFragmentByTag("INFO").isHidden());
        click(jobs.getChildAt(1));
        // Row 1 is the second online job, j-5002, passed on as the uuid extra.
        assertEquals("j-5002", nextStarted(page).getStringExtra("uuid"));

        click(page.findViewById(R.id.shareBtn));
        assertEquals(View.VISIBLE, page.findViewById(R.id.share_dlg).getVisibility());
        click(page.findViewById(R.id.shareQQ));
        // Picking a share target closes the share panel.
        assertEquals(View.GONE, page.findViewById(R.id.share_dlg).getVisibility());
    }
}
