/*
 * Tests the job detail page, opened with a job uuid and title. The first test favourites the job
 * and follows the enterprise, address and chat links. It then applies and reopens the job to see
 * both states kept, before unfavouriting it. The second test applies with a cloud resume: it
 * declines the first offer and accepts the upload offer. It uploads a PDF in the resume manager
 * and hands that screen's result back by hand before sending. The third test empties the resume's
 * education and work history, and checks that applying leads to the resume manager instead.
 */
package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvobex.zp2.model.Enterprise;
import com.dorvobex.zp2.page.AddressActivity;
import com.dorvobex.zp2.page.ChatActivity;
import com.dorvobex.zp2.page.enterprise.EntDetailActivity;
import com.dorvobex.zp2.page.talent.CloudResumeManagerActivity;
import com.dorvobex.zp2.page.talent.JobDetailActivity;
import com.dorvobex.zp2.page.talent.ResumeManagerActivity;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.widget.ConfirmDialog;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** B11: a job's detail: favourite, apply with or without a cloud resume, chat, enterprise and address. */
public class TalentJobDetailTest extends LoggedInTalentTest {

    /** Opened as a job row opens it (ItemTalentJob): uuid and title. */
    static JobDetailActivity open(String uuid, String title) throws Exception {
        JobDetailActivity a = launch(JobDetailActivity.class, new Intent().putExtra("uuid", uuid).putExtra("title", title));
        // The address view is not there until the detail has loaded, so its presence is polled as
        // the sign of a loaded page.
        waitUntil(() -> a.findViewById(R.id.jobAddress) != null);
        return a;
    }

    @Test
    public void favouriteApplyChatAndLinks() throws Exception {
        JobDetailActivity a = open("j-5001", "Java开发工程师");
        click(a.findViewById(R.id.faviBtn));
        // The selected state follows the server's reply, so it is polled.
        waitUntil(() -> a.findViewById(R.id.faviBtn).isSelected());

        click(a.findViewById(R.id.entDetail));
        Intent ent = nextStarted(a);
        assertEquals(EntDetailActivity.class.getName(), ent.getComponent().getClassName());
        assertEquals("深圳多维科技有限公司", ((Enterprise) ent.getSerializableExtra("enterprise")).getName());
        click(a.findViewById(R.id.jobAddress));
        Intent map = nextStarted(a);
        assertEquals(AddressActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("南山区科技园南区科苑路1号", map.getStringExtra("address"));
        click(a.findViewById(R.id.chat));
        Intent chat = nextStarted(a);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen is started with both the ext_info and job_resume extras.
        assertTrue(chat.hasExtra("ext_info") && chat.hasExtra("job_resume"));

        click(a.findViewById(R.id.delivery));
        // Applying asks for confirmation. Confirming sends the application, and the apply button
        // is then hidden.
        tapInDialog(R.id.confirmBtn);
        waitUntil(() -> a.findViewById(R.id.delivery).getVisibility() == View.GONE);

        // A fresh page must show both the favourite and the application made by the first page.
        JobDetailActivity again = open("j-5001", "Java开发工程师");
        assertTrue(again.findViewById(R.id.faviBtn).isSelected());
        assertEquals(View.GONE, again.findViewById(R.id.delivery).getVisibility());
        click(again.findViewById(R.id.faviBtn));
        waitUntil(() -> !again.findViewById(R.id.faviBtn).isSelected());
        // A third open checks that the unfavourite was stored.
        assertFalse(open("j-5001", "Java开发工程师").findViewById(R.id.faviBtn).isSelected());
    }

    @Test
    public void applyWithACloudResumeUploadedOnTheWay() throws Exception {
        JobDetailActivity a = open("j-5101", "产品经理");
        click(a.findViewById(R.id.delivery));
        // The first dialog is kept so the wait below can tell when a different dialog has replaced
        // it.
        Dialog choice = ShadowDialog.getLatestDialog();
        // Declining this first offer must lead to a ConfirmDialog that offers a resume upload.
        tapInDialog(R.id.cancelBtn);
        waitUntil(() -> ShadowDialog.getLatestDialog() != choice && ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        tapInDialog(R.id.confirmBtn);
        // Confirming starts the resume manager for a result. It is read as an IntentForResult so
        // the same request can be answered later.
        ShadowActivity.IntentForResult toUpload = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CloudResumeManagerActivity.class.getName(), toUpload.intent.getComponent().getClassName());

        CloudResumeManagerActivity files = launch(CloudResumeManagerActivity.class, toUpload.intent);
        File cv = new File(RuntimeEnvironment.getApplication().getFilesDir(), "张伟-简历.pdf");
        // Writes a small PDF to the files dir. Its Uri is then fed to the manager as the picker's
        // result through receiveResult.
        Files.write(cv.toPath(), "%PDF-1.4 resume".getBytes("UTF-8"));
        click(files.findViewById(R.id.uploadFile));
        Intent picker = shadowOf(files).getNextStartedActivityForResult().intent;
        shadowOf(files).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cv)));
        ListView list = files.findViewById(R.id.fileResumeList);
        waitUntil(() -> TalentFlows.rows(list).size() == 1);
        // The back press sets the manager's result, which is then passed to the detail page by
        // hand with the original request Intent.
        files.onBackPressed();
        shadowOf(a).receiveResult(toUpload.intent, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
        // The detail page then shows a dialog with a send button, which applies with the uploaded
        // file.
        tapInDialog(R.id.sendBtn);
        waitUntil(() -> a.findViewById(R.id.delivery).getVisibility() == View.GONE);

        // Read as the enterprise, the delivery list has the new application first, with the job's
        // uuid and the attached file's name.
        JSONObject sent = EntAppTest.api(APIConfig.API.DeliveryList, new Object[] {"all"}, "page", 1).asJson()
                .getJSONObject("delivery").getJSONArray("data").getJSONObject(0);
        assertEquals("j-5101", sent.getJSONObject("job").getString("uuid"));
        assertEquals("张伟-简历.pdf", sent.getJSONArray("cloud_resumes").getJSONObject(0).getString("file_name"));
    }

    @Test
    public void anIncompleteResumeIsSentToFillItIn() throws Exception {
        // Setting education and working to empty arrays leaves the resume incomplete.
        EntAppTest.api(APIConfig.API.UpdateTalentAll, new Object[0], "education", "[]", "working", "[]");
        JobDetailActivity a = open("j-5201", "UI设计师");
        click(a.findViewById(R.id.delivery));
        tapInDialog(R.id.confirmBtn);
        // Polls for the dialog with the refusal text. The null check skips any dialog that has no
        // content view.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.content) != null
                && "请先完善求职意向和教育或工作经历再投递".equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString()));
        // Confirming the refusal opens the resume manager, and the apply button stays visible.
        tapInDialog(R.id.confirmBtn);
        assertEquals(ResumeManagerActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertEquals(View.VISIBLE, a.findViewById(R.id.delivery).getVisibility());
    }
}
