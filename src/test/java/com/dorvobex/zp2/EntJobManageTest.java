/*
 * Drives the HR's job management screens end to end and checks both the UI and the backend's job
 * flags and point balance. jobManager logs in, switches to the enterprise tab and opens the job
 * list. openJob then opens one published row and waits until its detail has been rendered, so each
 * test starts from a filled job page. The tests rely on the seeded data: row 1 is the Android job
 * "j-5002", and the enterprise "e-3001" is taken to start at 100 points.
 */
package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvobex.zp2.model.Job;
import com.dorvobex.zp2.page.enterprise.EntDeliveryActivity;
import com.dorvobex.zp2.page.enterprise.EntMainActivity;
import com.dorvobex.zp2.page.enterprise.JobDetailActivity;
import com.dorvobex.zp2.page.enterprise.JobManagerActivity;
import com.dorvobex.zp2.setting.APIConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** C9: the HR's job list and a job's detail: offline / online, share, delivery counts. */
public class EntJobManageTest extends EntAppTest {

    /**
     * Returns the manager launched from the Intent that the main activity started when the
     * job-manager entry was clicked. The enterprise tab must be shown first, so that this entry
     * can be reached.
     */
    static JobManagerActivity jobManager(String phone) throws Exception {
        EntMainActivity main = launch(EntMainActivity.class, login(phone, "hr123456"));
        click(main.findViewById(R.id.entMainTab).findViewWithTag("TAB_ENT"));
        click(main.findViewById(R.id.jobManager));
        return launch(JobManagerActivity.class, nextStarted(main));
    }

    /**
     * Rows count in the order publishedJobList holds its children, so row 1 is the second
     * published job.
     */
    static JobDetailActivity openJob(JobManagerActivity manager, int row) throws Exception {
        click(((ViewGroup) manager.findViewById(R.id.publishedJobList)).getChildAt(row));
        JobDetailActivity job = launch(JobDetailActivity.class, nextStarted(manager));
        // The detail is filled only after the job loads, so this waits for the container to exist
        // and to hold children. The null check comes first, so the cast never runs on a missing
        // view.
        waitUntil(() -> job.findViewById(R.id.jobDetail) != null && ((ViewGroup) job.findViewById(R.id.jobDetail)).getChildCount() > 0);
        return job;
    }

    @Test
    public void takesAJobOfflineAndOnlineAndShowsItsDeliveries() throws Exception {
        JobManagerActivity manager = jobManager("13900000001");
        assertEquals(3, ((ViewGroup) manager.findViewById(R.id.publishedJobList)).getChildCount());
        // 张伟's application to the Android job is marked suitable
        String delivery = seedDelivery().getString("delivery_uuid");
        // Sets the seeded delivery to status 21 in the candidate list first, so the job detail's
        // suitable count reads 1.
        api(APIConfig.API.EntDeliveryStatus, new Object[] {delivery, "candidate"}, "status", 21);

        JobDetailActivity job = openJob(manager, 1);
        assertEquals("Android开发工程师", ((Job) job.getIntent().getSerializableExtra("job")).getTitle());
        assertEquals("1", text(job, R.id.fitCount));
        assertEquals(job.getString(R.string.pause_job), text(job, R.id.optJobTxt));
        // Pausing asks for confirmation in a dialog, but reopening sends its request straight
        // away, which is why the later click needs no confirm button.
        click(job.findViewById(R.id.optJob));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn));
        waitUntil(() -> text(job, R.id.optJobTxt).equals(job.getString(R.string.open_job)));
        assertFalse(backend.jobOnline("j-5002"));
        click(job.findViewById(R.id.optJob));
        waitUntil(() -> backend.jobOnline("j-5002") && text(job, R.id.optJobTxt).equals(job.getString(R.string.pause_job)));
        Dialog paid = ShadowDialog.getLatestDialog();
        assertEquals(job.getString(R.string.open_job_success, 20), ((TextView) paid.findViewById(R.id.content)).getText().toString());
        // 100 opening points, minus 20 for going online, plus 10 for the day's job-post reward,
        // gives 90.
        assertEquals(100 - 20 + 10, backend.entBalance("e-3001"));   // the price, then the daily job-post reward

        click(job.findViewById(R.id.imgBtn));
        assertEquals(View.VISIBLE, job.findViewById(R.id.share_dlg).getVisibility());
        click(job.findViewById(R.id.fitView));
        Intent fit = nextStarted(job);
        assertEquals(EntDeliveryActivity.class.getName(), fit.getComponent().getClassName());
        assertEquals("j-5002", fit.getStringExtra("jobId"));
        assertEquals(1, fit.getIntExtra("fitSubTab", 0));
        // Changing the job's state sets RESULT_OK, so the job list can refresh when this page
        // closes.
        assertEquals(Activity.RESULT_OK, shadowOf(job).getResultCode());
    }

    @Test
    public void urgentTappedTwiceIsTakenBack() throws Exception {
        JobDetailActivity job = openJob(jobManager("13900000001"), 1);
        click(job.findViewById(R.id.urgent));
        waitUntil(() -> backend.jobFlag("j-5002", "is_urgent") && shadowOf(job).getResultCode() == Activity.RESULT_OK);
        click(job.findViewById(R.id.urgent));
        waitUntil(() -> !backend.jobFlag("j-5002", "is_urgent"));
        // After the two taps the balance reads 100 - 10 = 90.
        assertEquals(100 - 10, backend.entBalance("e-3001"));
    }

    @Test
    public void aJobCannotGoOnlineWithoutEnoughPoints() throws Exception {
        // The second seeded enterprise has only 5 points, which is below the 20 needed to put a
        // job online.
        JobManagerActivity manager = jobManager("13900000002");   // 北京数聚 has 5 points
        JobDetailActivity job = openJob(manager, 0);
        click(job.findViewById(R.id.optJob));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn));
        // Takes the job offline first, so the next tap is an attempt to put it back online.
        waitUntil(() -> text(job, R.id.optJobTxt).equals(job.getString(R.string.open_job)));
        click(job.findViewById(R.id.optJob));
        // The toast carries the 20 required and the 5 held. The job stays offline, and the button
        // still offers to reopen it.
        waitUntil(() -> "积分不足（需要20，余额5），请先充值".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(backend.jobOnline("j-5101"));
        assertEquals(job.getString(R.string.open_job), text(job, R.id.optJobTxt));
    }
}
