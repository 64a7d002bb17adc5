/*
 * Robolectric tests of the talent's applications page, where each status tab is a fragment found
 * by its tag and its list rows are polled until the expected count appears. The main test delivers
 * one more application through the API and checks every tab. It then logs in as HR to send an
 * interview invitation for that delivery, logs back in as the talent, and checks that the
 * interviews row shows the time, address and status and opens the job. The logins switch accounts,
 * so the steps must run in this order.
 */
package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvobex.dateandcity.DateAndTimeDialog;
import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.zp2.model.ResumeDelivery;
import com.dorvobex.zp2.page.enterprise.AuditionActivity;
import com.dorvobex.zp2.page.talent.JobDetailActivity;
import com.dorvobex.zp2.page.talent.TalentDeliveryActivity;
import com.dorvobex.zp2.setting.APIConfig;

import java.util.List;

import org.junit.Test;

/** B13: my applications by status tab, with the interview invitation once the enterprise sends it. */
public class TalentDeliveryTest extends LoggedInTalentTest {

    /** Opens the applications page on a tab as the me tab does, and waits for that tab's rows. */
    static List<Object> tab(String tab, int count) throws Exception {
        TalentDeliveryActivity a = launch(TalentDeliveryActivity.class, new Intent().putExtra("tab", tab));
        // The fragment's view and its rows appear asynchronously, so the wait checks both; a null
        // view means the fragment has not been created yet.
        waitUntil(() -> a.getFragmentManager().findFragmentByTag(tab).getView() != null
                && TalentFlows.rows(list(a, tab)).size() == count);
        return TalentFlows.rows(list(a, tab));
    }

    static ListView list(TalentDeliveryActivity a, String tab) {
        View frag = a.getFragmentManager().findFragmentByTag(tab).getView();
        // SuperListview wraps a plain ListView, which is what the row helper reads.
        return ((SuperListview) frag.findViewById(R.id.list)).getList();
    }

    @Test
    public void applicationsByStatusWithTheInterviewInvitation() throws Exception {
        // The delivery's uuid is kept to open the invitation form for this application later.
        String uuid = EntAppTest.api(APIConfig.API.Delivery, new Object[] {"j-5001"}).asJson().getString("uuid");
        List<Object> all = tab("all", 2);
        assertEquals("j-5001", ((ResumeDelivery) all.get(0)).getJob().getUuid());
        assertEquals("j-5002", ((ResumeDelivery) tab("read", 1).get(0)).getJob().getUuid());
        // No invitation has been sent yet, so both of these tabs are empty.
        tab("interviews", 0);
        tab("unfit", 0);

        EntAppTest.login("13900000001", "hr123456");
        AuditionActivity form = launch(AuditionActivity.class, new Intent().putExtra("deliveryId", uuid)
                .putExtra("jobName", "Java开发工程师").putExtra("resumeSrc", "delivery")); // as DeliveryDetailActivity sends it
        // Waits until the form has loaded the contact before touching it.
        waitUntil(() -> EntAppTest.text(form, R.id.contactName).length() > 0);
        click(form.findViewById(R.id.timePicker));
        // Confirms the picker without moving it, so the time is whatever it starts on, read back
        // from the label.
        click(EntAppTest.dialogOf(DateAndTimeDialog.class).findViewById(R.id.dialog_date_and_time_confirm));
        String time = EntAppTest.text(form, R.id.time);
        ((EditText) form.findViewById(R.id.address)).setText("科技园南区科苑路1号");
        ((EditText) form.findViewById(R.id.additional)).setText("请带身份证");
        click(form.findViewById(R.id.send));
        // The form finishing marks the send as done before the account switch.
        waitUntil(form::isFinishing);
        EntAppTest.login("13800000001", "talent123");

        TalentDeliveryActivity a = launch(TalentDeliveryActivity.class, new Intent().putExtra("tab", "interviews"));
        waitUntil(() -> a.getFragmentManager().findFragmentByTag("interviews").getView() != null
                && TalentFlows.rows(list(a, "interviews")).size() == 1);
        ListView lv = list(a, "interviews");
        // The row view is built from the adapter directly so its child views can be clicked and
        // read.
        View row = lv.getAdapter().getView(1, null, lv);
        click(row.findViewById(R.id.toggleBtn));
        TextView info = (TextView) row.findViewById(R.id.moreInfoList).findViewById(R.id.contentInfo);
        TextView title = (TextView) row.findViewById(R.id.moreInfoList).findViewById(R.id.contentTitle);
        // 16 characters is the length of a yyyy-MM-dd HH:mm value: 10 for the date, 1 space and 5
        // for the time.
        assertTrue(time + " in " + title.getText(), time.length() == 16 && title.getText().toString().contains(time));
        assertTrue(info.getText().toString().contains(a.getString(R.string.delivery_notice_address, "科技园南区科苑路1号")));
        assertEquals(a.getString(R.string.talent_delivery_status_interviews),
                ((TextView) row.findViewById(R.id.deliveryStatus)).getText().toString());
        click(row);
        Intent job = nextStarted(a);
        assertEquals(JobDetailActivity.class.getName(), job.getComponent().getClassName());
        // Clicking the row opens the job detail with the uuid of the delivered job.
        assertEquals("j-5001", job.getStringExtra("uuid"));
    }

    @Test
    public void openedWithoutATabItShowsAll() throws Exception {
        // Only a uuid extra is given, and the page still creates the fragment tagged all, which
        // then holds one row.
        TalentDeliveryActivity a = launch(TalentDeliveryActivity.class, new Intent().putExtra("uuid", "j-5002"));
        waitUntil(() -> a.getFragmentManager().findFragmentByTag("all").getView() != null
                && TalentFlows.rows(list(a, "all")).size() == 1);
    }
}
