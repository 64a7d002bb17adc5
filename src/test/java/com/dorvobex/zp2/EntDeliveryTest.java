/*
 * Exercises the enterprise side of deliveries against the seed delivery on job j-5002. It covers
 * the fit and unfit lists of EntDeliveryActivity, the detail page's favourite, contact unlock and
 * status buttons, and the interview invitation form. Several tests first set the delivery's status
 * through API.EntDeliveryStatus so the list under test has a row, then read rows with items and
 * rowView. The invitation form is started from three intents (from the detail page, with a talent
 * id as a chat would send, and with a bare delivery id). Its outcome is then checked on the talent
 * side or by reloading the delivery's status.
 */
package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorvobex.dateandcity.DateAndTimeDialog;
import com.dorvobex.zp2.model.ResumeDeliverySimple;
import com.dorvobex.zp2.page.enterprise.AuditionActivity;
import com.dorvobex.zp2.page.enterprise.DeliveryDetailActivity;
import com.dorvobex.zp2.page.enterprise.EntDeliveryActivity;
import com.dorvobex.zp2.page.enterprise.EntMainActivity;
import com.dorvobex.zp2.page.enterprise.RechargeActivity;
import com.dorvobex.zp2.page.talent.TalentDeliveryActivity;
import com.dorvobex.zp2.setting.APIConfig.API;
import com.dorvobex.zp2.widget.AuditionJobListDialog;
import com.dorvobex.zp2.widget.ConfirmDialog;
import com.dorvobex.zp2.widget.DeliveryJobListDialog;
import com.dorvobex.zp2.widget.ViewContactDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** C10-C12: the deliveries of a job, a delivery's detail and the interview invitation. */
public class EntDeliveryTest extends EntAppTest {

    /** The detail page as a talent-list row (ItemRecTalent) opens it. */
    private static DeliveryDetailActivity openDetail(JSONObject row) throws Exception {
        // Builds the intent the way a talent-list row does, by parsing the JSON row into a
        // ResumeDeliverySimple extra. A non-empty status title shows the detail has loaded.
        Intent intent = new Intent().putExtra("delivery", ResumeDeliverySimple.parseItem(row));
        DeliveryDetailActivity page = launch(DeliveryDetailActivity.class, intent);
        waitUntil(() -> text(page, R.id.resumeDesTitle).length() > 0);
        return page;
    }

    @Test
    public void fitListShowsTheDeliveryUnderItsJob() throws Exception {
        Intent home = login(HR, HR_PWD);
        String uuid = seedDelivery().getString("delivery_uuid");
        // With status 21 the seed delivery appears in the fit list of j-5002, which the test
        // expects once that job is chosen.
        api(API.EntDeliveryStatus, new Object[] {uuid, "candidate"}, "status", 21);
        EntMainActivity main = meTab(home);
        click(main.findViewById(R.id.entDeliveryList));
        EntDeliveryActivity page = launch(EntDeliveryActivity.class, nextStarted(main));
        settle();
        View fit = page.findViewById(R.id.fitList);
        assertEquals("Java开发工程师", text(page, R.id.jobName));
        // The page opens on the first job, which has no fit rows, so the list stays empty until
        // row 1 of the job dialog is picked.
        assertEquals(0, items(fit));
        click(page.findViewById(R.id.jobName));
        click(((ViewGroup) dialogOf(DeliveryJobListDialog.class).findViewById(R.id.jobList)).getChildAt(1));
        waitUntil(() -> items(fit) == 1);
        assertEquals("Android开发工程师", text(page, R.id.jobName));
        assertEquals("张伟", ((android.widget.TextView) rowView(fit, 0).findViewById(R.id.talentName)).getText().toString());
        click(rowView(fit, 0));
        // The row starts the detail page with the same delivery uuid, so it is bound to the seed
        // delivery.
        ResumeDeliverySimple opened = (ResumeDeliverySimple) nextStarted(page).getSerializableExtra("delivery");
        assertEquals(uuid, opened.getDelivery_uuid());
    }

    @Test
    public void jobCounterOpensItsSubTabAndTheUnfitTabListsUnfitOnes() throws Exception {
        login(HR, HR_PWD);
        String uuid = seedDelivery().getString("delivery_uuid");
        api(API.EntDeliveryStatus, new Object[] {uuid, "candidate"}, "status", 31);
        // JobDetailActivity's interview counter
        Intent counter = new Intent().putExtra("tab", "fit").putExtra("jobId", "j-5002").putExtra("fitSubTab", 2);
        EntDeliveryActivity page = launch(EntDeliveryActivity.class, counter);
        waitUntil(() -> items(page.findViewById(R.id.interviewList)) == 1);
        assertEquals("Android开发工程师", text(page, R.id.jobName));
        // After status 42 the delivery shows under the unfit tab's interview sub tab, and that
        // tab's fit list stays empty.
        api(API.EntDeliveryStatus, new Object[] {uuid, "candidate"}, "status", 42);
        click(page.findViewById(R.id.deliveryTab).findViewWithTag("unfit"));
        View unfit = page.getFragmentManager().findFragmentByTag("unfit").getView();
        click(unfit.findViewById(R.id.tabInterview));
        waitUntil(() -> items(unfit.findViewById(R.id.interviewList)) == 1);
        assertEquals(0, items(unfit.findViewById(R.id.fitList)));
    }

    @Test
    public void detailStarsUnlocksTheContactAndMovesTheStatus() throws Exception {
        login(HR, HR_PWD);
        DeliveryDetailActivity page = openDetail(seedDelivery());
        assertEquals("张伟", text(page, R.id.name));
        assertEquals("已查看", text(page, R.id.resumeDesTitle));
        // The phone is masked until the contact is bought.
        assertEquals("***********", text(page, R.id.resumeContactPhone));
        click(page.findViewById(R.id.faviBtn));
        waitUntil(() -> page.findViewById(R.id.faviBtn).isSelected());
        click(page.findViewById(R.id.resumeContact));
        click(dialogOf(ViewContactDialog.class).findViewById(R.id.btn));
        waitUntil(() -> text(page, R.id.resumeContactPhone).equals("13800000001"));
        // The seed balance is 100 points and 90 remain, so unlocking this contact cost 10.
        assertEquals(90, backend.entBalance("e-3001"));
        // smallBtn1 moves the delivery to not fit and smallBtn2 back to fit. Each change reloads
        // the detail, which the title text shows.
        click(page.findViewById(R.id.smallBtn1));
        waitUntil(() -> text(page, R.id.resumeDesTitle).equals("不合适"));
        click(page.findViewById(R.id.smallBtn2));
        waitUntil(() -> text(page, R.id.resumeDesTitle).equals("合适"));
        // each reload after a status change shows the resume's work history once
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.resumeCareer)).getChildCount());
    }

    @Test
    public void tooFewPointsForTheContactLeadsToRecharge() throws Exception {
        login("13900000002", HR_PWD); // 北京数聚, 5 points; 李娜 applied to j-5101
        JSONObject row = api(API.SearchTalents, new Object[] {"j-5101"}, "resumeSrc", "all", "page", 1)
                .asJson().getJSONObject("list").getJSONArray("data").getJSONObject(0);
        DeliveryDetailActivity page = openDetail(row);
        // Without the contact bought, the invite button only shows a tip toast and starts no
        // activity.
        click(page.findViewById(R.id.bigBtn)); // an invitation needs the contact first
        assertEquals(page.getString(R.string.delivery_send_interview_tip), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
        click(page.findViewById(R.id.resumeContact));
        click(dialogOf(ViewContactDialog.class).findViewById(R.id.btn));
        // With 5 points the unlock asks to confirm going to recharge. The balance stays 5 and the
        // phone stays masked, so nothing was charged.
        click(dialogOf(ConfirmDialog.class).findViewById(R.id.confirmBtn));
        assertEquals(RechargeActivity.class.getName(), nextStarted(page).getComponent().getClassName());
        assertEquals(5, backend.entBalance("e-3002"));
        assertEquals("***********", text(page, R.id.resumeContactPhone));
    }

    @Test
    public void interviewInvitationReachesTheTalent() throws Exception {
        login(HR, HR_PWD);
        JSONObject row = seedDelivery();
        // The contact is bought through the API first, so the invite button starts the form
        // instead of showing the tip.
        api(API.SeeContact, new Object[] {"t-1001"}, "resumeSrc", "candidate", "relationUuid", row.getString("delivery_uuid"));
        DeliveryDetailActivity page = openDetail(row);
        click(page.findViewById(R.id.bigBtn));
        Intent invite = nextStarted(page);
        AuditionActivity form = launch(AuditionActivity.class, invite);
        waitUntil(() -> text(form, R.id.contactName).equals("陈经理")); // prefilled from GetNotice
        assertEquals("Android开发工程师", text(form, R.id.jobTitle));
        click(form.findViewById(R.id.timePicker));
        click(dialogOf(DateAndTimeDialog.class).findViewById(R.id.dialog_date_and_time_confirm));
        ((EditText) form.findViewById(R.id.additional)).setText("请带简历");
        click(form.findViewById(R.id.send));
        waitUntil(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The form's result is fed back to the detail page by hand; the page then shows the
        // invited status.
        shadowOf(page).receiveResult(invite, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        waitUntil(() -> text(page, R.id.resumeDesTitle).equals("邀请面试"));

        // Signing in as the talent, the invitation must show as one row of their interviews tab.
        login("13800000001", "talent123");
        TalentDeliveryActivity mine = launch(TalentDeliveryActivity.class, new Intent().putExtra("tab", "interviews"));
        View list = mine.getFragmentManager().findFragmentByTag("interviews").getView().findViewById(R.id.list);
        waitUntil(() -> items(list) == 1);
    }

    @Test
    public void invitationFromTheChatPicksOneOfTheTalentsJobs() throws Exception {
        login(HR, HR_PWD);
        AuditionActivity form = launch(AuditionActivity.class, new Intent().putExtra("talentId", "t-1001")); // ChatActivity
        waitUntil(() -> text(form, R.id.contactName).length() > 0);
        click(form.findViewById(R.id.chooseJob));
        ViewGroup jobs = (ViewGroup) dialogOf(AuditionJobListDialog.class).findViewById(R.id.jobList);
        // Row 1 of the two online jobs is the job carrying the seed delivery.
        assertEquals(2, jobs.getChildCount()); // the enterprise's online jobs
        click(jobs.getChildAt(1));
        assertEquals("Android开发工程师", text(form, R.id.jobTitle));
        // that job came with 张伟's delivery; the row still offers the jobs again
        click(form.findViewById(R.id.chooseJob));
        click(((ViewGroup) dialogOf(AuditionJobListDialog.class).findViewById(R.id.jobList)).getChildAt(1));
        click(form.findViewById(R.id.timePicker));
        click(dialogOf(DateAndTimeDialog.class).findViewById(R.id.dialog_date_and_time_confirm));
        ((EditText) form.findViewById(R.id.additional)).setText("请带简历");
        click(form.findViewById(R.id.send));
        waitUntil(form::isFinishing);
        // The seed status was 11; after sending it reads 31, so the invitation was tied to that
        // delivery through the chosen job.
        assertEquals(31, seedDelivery().getInt("status"));
    }

    @Test
    public void invitationFormChecksItsFields() throws Exception {
        login(HR, HR_PWD);
        String uuid = seedDelivery().getString("delivery_uuid");
        Intent invite = new Intent().putExtra("deliveryId", uuid).putExtra("jobName", "Android开发工程师")
                .putExtra("resumeSrc", "candidate");
        AuditionActivity form = launch(AuditionActivity.class, invite);
        waitUntil(() -> text(form, R.id.contactName).length() > 0);
        ((EditText) form.findViewById(R.id.additional)).setText("请带简历");
        // With no time picked, the send does nothing. After a time is picked, the five-digit phone
        // is refused with its toast.
        click(form.findViewById(R.id.send)); // no time picked: nothing is sent
        click(form.findViewById(R.id.timePicker));
        click(dialogOf(DateAndTimeDialog.class).findViewById(R.id.dialog_date_and_time_confirm));
        ((EditText) form.findViewById(R.id.contactPhone)).setText("12345");
        click(form.findViewById(R.id.send));
        assertEquals(form.getString(R.string.audition_tel_wrong), ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(form.isFinishing());
        // The status is still the seed 11, so neither send reached the server.
        assertEquals(11, seedDelivery().getInt("status"));
    }
}
