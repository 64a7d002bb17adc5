/*
 * Drives the chat conversation screen end to end against the test backend, one scenario per test
 * method: each signs in with home(), reaches ChatActivity from a job's detail page, a resume's
 * detail page or the last message notification, then taps the screen's buttons and dialogs the way
 * a user would. The static helpers find the screen's message list (shown, rows), wait until a
 * given count of messages has reached the server (waitSent), and reduce a message to one kind
 * string (subType). Each test ends by checking both what the screen lists and what the server
 * reports through api(). Dialogs are always taken from ShadowDialog.getLatestDialog(), so every
 * lookup must follow the click that opened that dialog.
 */
package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvobex.superlistview.SuperListview;
import com.dorvobex.zp2.model.Chat;
import com.dorvobex.zp2.model.ChatPhrase;
import com.dorvobex.zp2.page.ChatActivity;
import com.dorvobex.zp2.page.ChatLocationActivity;
import com.dorvobex.zp2.page.PDFActivity;
import com.dorvobex.zp2.page.enterprise.AuditionActivity;
import com.dorvobex.zp2.page.enterprise.ResumeDetailActivity;
import com.dorvobex.zp2.page.talent.JobDetailActivity;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.PushUtil;
import com.dorvobex.zp2.widget.ChatListView;
import com.dorvobex.zp2.widget.InterviewDetailDialog;
import com.iflytek.cloud.SpeechRecognizer;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** D2: the conversation screen, opened from a job's or a resume's chat button, sending each kind of message. */
public class ChatConversationTest extends ChatAppTest {

    /** Opens the job's detail page as the job list does and taps its chat button; returns the Intent it sends. */
    static Intent jobChat(String jobUuid) throws Exception {
        // The detail page fills R.id.jobDetail only after the job's request has answered, so the
        // chat button is tapped only once that container has children, meaning the job's data is
        // loaded.
        JobDetailActivity job = launch(JobDetailActivity.class, new Intent().putExtra("uuid", jobUuid).putExtra("title", ""));
        waitUntil(() -> job.findViewById(R.id.jobDetail) != null && ((ViewGroup) job.findViewById(R.id.jobDetail)).getChildCount() > 0);
        click(job.findViewById(R.id.chat));
        // The chat screen is not started here; callers pass this Intent to launch() themselves.
        return nextStarted(job);
    }

    static List<Chat> shown(ChatActivity a) {
        // The list is in display order, so index 0 is the oldest message the screen shows.
        return ((ChatListView) a.findViewById(R.id.chatList)).getDataList();
    }

    /** Waits until the screen shows n messages and those sent from here reached the server (send status 4, or 5 once read). */
    static void waitSent(final ChatActivity a, final int n) throws Exception {
        // Both parts must hold: a list of n messages where one is still below STATE_NO_READ fails
        // the check. For example, right after a second message is typed and sent the size is
        // already 2, but the wait goes on until that message's status reaches 4.
        waitUntil(() -> {
            for (Chat c : shown(a)) if (c.getSend_status() < Chat.STATE_NO_READ) return false;
            return shown(a).size() == n;
        });
    }

    static String subType(Chat c) {
        // Messages without a parsed chat_txt fall back to their raw type, so tests compare a
        // single string for either kind.
        return c.chat_txt == null ? c.getType() : c.chat_txt.getSubType();
    }

    @Test
    public void talentSendsTextPhraseVoiceImageAndLocation() throws Exception {
        home(TALENT, "talent123");
        ChatActivity chat = launch(ChatActivity.class, jobChat("j-5001"));
        // Opening a job's chat sends a job_resume message by itself, so the first message needs no
        // tap.
        waitSent(chat, 1);
        assertEquals("job_resume", subType(shown(chat).get(0)));
        ((EditText) chat.findViewById(R.id.chatInput)).setText("你好");
        // from the more-buttons panel back into the typed text: the send button shows again
        click(chat.findViewById(R.id.btnMore));
        // Focusing the input after the more-buttons panel opens must bring the send button back;
        // isShown() checks the view and all its parents are visible.
        chat.findViewById(R.id.chatInput).requestFocus();
        assertTrue(chat.findViewById(R.id.sendChat).isShown());
        click(chat.findViewById(R.id.sendChat));
        waitSent(chat, 2);
        // a common phrase
        click(chat.findViewById(R.id.btnPhrase));
        Dialog phrases = ShadowDialog.getLatestDialog();
        ListView list = phrases.findViewById(R.id.list);
        // A Robolectric ListView has no child rows until populateItems() lays them out, so
        // getChildAt(0) works only after this call.
        shadowOf(list).populateItems();
        click(list.getChildAt(0).findViewById(R.id.mainView));
        click(phrases.findViewById(R.id.listBtn));
        waitSent(chat, 3);
        // voice input: the recogniser hears a sentence, the bar shows it, the user sends it
        click(chat.findViewById(R.id.btnVoice));
        // The heard sentence is set before the mic tap so recognition returns it; settle() gives
        // it time to reach the input bar before send.
        SpeechRecognizer.setHeardText("我下午有空");
        click(chat.findViewById(R.id.icMic));
        settle();
        click(chat.findViewById(R.id.sendChat));
        waitSent(chat, 4);
        // a picture from the gallery goes up through the Qiniu stand-in first
        click(chat.findViewById(R.id.btnMore));
        click(chat.findViewById(R.id.sendImg));
        // Child 1 of the picker dialog's item list is the gallery choice; the resulting pick
        // request is answered below with a file Uri.
        click(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.itemList)).getChildAt(1));
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        File img = new File(chat.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(img)) {
            // A 40 by 30 image, so the width of 40 checked on the sent message is traced back to
            // this file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        waitSent(chat, 5);
        // a place picked on ChatLocationActivity (the job's address is offered first)
        click(chat.findViewById(R.id.btnMore));
        click(chat.findViewById(R.id.sendLoc));
        Intent locPage = shadowOf(chat).getNextStartedActivityForResult().intent;
        ChatLocationActivity loc = launch(ChatLocationActivity.class, locPage);
        ListView pois = loc.findViewById(R.id.locList);
        // The job's address is offered first, so more than one entry means the nearby places have
        // also arrived; entry 0 is that address.
        waitUntil(() -> pois.getAdapter().getCount() > 1);
        shadowOf(pois).populateItems();
        click(pois.getChildAt(0));
        click(loc.findViewById(R.id.txtBtn));
        // The location page was launched separately, so its result is handed to the chat screen by
        // hand, as the system would.
        shadowOf(chat).receiveResult(locPage, shadowOf(loc).getResultCode(), shadowOf(loc).getResultIntent());
        waitSent(chat, 6);

        List<Chat> sent = shown(chat);
        assertEquals("你好", sent.get(1).getTxt());
        assertEquals(((ChatPhrase) list.getAdapter().getItem(0)).text, sent.get(2).getTxt());
        assertEquals("我下午有空", sent.get(3).getTxt());
        assertEquals("image", sent.get(4).getType());
        assertEquals(40, sent.get(4).chat_img.getWidth());
        assertEquals("科技园南区科苑路1号", sent.get(5).chat_loc.getAddress());
        // the server keeps all six, and serves the uploaded picture back
        assertEquals(6, api(APIConfig.API.SyncChat, new Object[0]).asJsonList().size());
        // Downloading the picture from its remote URL and matching its byte count to the local
        // file shows that the upload stored the whole file.
        try (InputStream in = new URL(sent.get(4).chat_img.getRemote_url()).openStream()) {
            assertEquals(img.length(), in.readAllBytes().length);
        }
    }

    /** A file resume of the signed-in talent, uploaded as CloudResumeManagerActivity does (token, Qiniu, create). */
    static String cloudResume(String name) throws Exception {
        // The token answer supplies both the storage key and the upload token; the same key is
        // later given to CreateCloudResume as newKey.
        JSONObject token = api(APIConfig.API.GetQiniuToken, new Object[0]).asJson();
        File f = File.createTempFile("resume", ".pdf");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write("%PDF-1.4 resume".getBytes("UTF-8"));
        }
        final String[] hash = new String[1];
        new UploadManager(new Configuration.Builder().zone(Zone.zone0).build()).put(f, token.getString("key"),
                token.getString("token"), (key, info, response) -> hash[0] = response.optString("hash"), null);
        waitUntil(() -> hash[0] != null);
        // The given name goes in as oldKey, and the created resume's uuid is returned, or an empty
        // string if the answer has none.
        return api(APIConfig.API.CreateCloudResume, new Object[0], "newKey", token.getString("key"), "oldKey", name,
                "hash", hash[0]).asJson().optString("uuid");
    }

    @Test
    public void talentSendsAFileResumeOnceADay() throws Exception {
        home(TALENT, "talent123");
        // the job 张伟 applied to: the resume sent in the chat joins that application
        ChatActivity chat = launch(ChatActivity.class, jobChat("j-5002"));
        waitSent(chat, 1);
        click(chat.findViewById(R.id.resume));
        // With no file resume yet, tapping the resume button only raises the empty-list toast and
        // sends nothing.
        waitUntil(() -> chat.getString(R.string.chat_cloud_resume_empty).equals(ShadowToast.getTextOfLatestToast()));

        String cv = cloudResume("张伟简历.pdf");
        click(chat.findViewById(R.id.resume));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.sendBtn) != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sendBtn));
        waitSent(chat, 2);
        assertEquals("send_resume", subType(shown(chat).get(1)));
        // The sent message's info carries the uuid of the resume just created.
        assertEquals(cv, shown(chat).get(1).chat_txt.getInfo());
        // The resume joining the talent's application for this job shows up in the full delivery
        // list.
        assertTrue(api(APIConfig.API.DeliveryList, new Object[] {"all"}).body.contains(cv));

        click(chat.findViewById(R.id.resume));
        // A second send on the same day is refused with a toast, and the list stays at two
        // messages.
        assertEquals(chat.getString(R.string.chat_send_resume_too_quick), ShadowToast.getTextOfLatestToast());
        assertEquals(2, shown(chat).size());
    }

    /** The rows of the conversation: the list inside ChatListView, laid out. */
    static ListView rows(ChatActivity a) {
        // ChatListView wraps a SuperListview whose inner ListView holds the rows; they are laid
        // out again on each call, so tests fetch rows anew after every send.
        ListView list = ((SuperListview) a.findViewById(R.id.chatList).findViewById(R.id.list)).getList();
        shadowOf(list).populateItems();
        return list;
    }

    @Test
    public void enterpriseSendsAJobAndAsksForPhoneResumeAndInterview() throws Exception {
        home(HR, "hr123456");
        // the chat button of the talent's resume, as a push of type 3 opens it
        ResumeDetailActivity resume = launch(ResumeDetailActivity.class, PushUtil.buildResumeIntent(
                RuntimeEnvironment.getApplication(), "t-1001", "张伟"));
        // Lets the resume detail load before its chat button is tapped.
        settle();
        click(resume.findViewById(R.id.chat));
        ChatActivity chat = launch(ChatActivity.class, nextStarted(resume));
        click(chat.findViewById(R.id.btnMore));
        click(chat.findViewById(R.id.sendJobInfo));
        // The job dialog has its confirm button only once the enterprise's job list has loaded
        // from the server.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.listBtn) != null);
        Dialog jobs = ShadowDialog.getLatestDialog();
        ListView jobList = jobs.findViewById(R.id.list);
        shadowOf(jobList).populateItems();
        click(jobList.getChildAt(0).findViewById(R.id.mainView));
        click(jobs.findViewById(R.id.listBtn));
        waitSent(chat, 1);
        // Exchange-phone and request-resume each send one message, so the expected counts go from
        // 2 to 3 in that order.
        click(chat.findViewById(R.id.contact));
        waitSent(chat, 2);
        click(chat.findViewById(R.id.resume));
        waitSent(chat, 3);
        // the interview form: 张伟 is recommended for the Java job, so the invitation goes through the server
        click(chat.findViewById(R.id.interview));
        Intent formPage = shadowOf(chat).getNextStartedActivityForResult().intent;
        AuditionActivity form = launch(AuditionActivity.class, formPage);
        settle();
        click(form.findViewById(R.id.chooseJob));
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.jobList) != null);
        ViewGroup formJobs = ShadowDialog.getLatestDialog().findViewById(R.id.jobList);
        // The form's job rows are matched by their visible name; every row whose name matches is
        // clicked.
        for (int i = 0; i < formJobs.getChildCount(); i++) {
            if ("Java开发工程师".equals(((TextView) formJobs.getChildAt(i).findViewById(R.id.jobName)).getText().toString())) {
                click(formJobs.getChildAt(i));
            }
        }
        click(form.findViewById(R.id.timePicker));
        // The date and time dialog is confirmed with its preset value.
        click(ShadowDialog.getLatestDialog().findViewById(com.dorvobex.dateandcity.R.id.dialog_date_and_time_confirm));
        ((EditText) form.findViewById(R.id.additional)).setText("请带上作品集");
        click(form.findViewById(R.id.send));
        // The form finishes only after the server has taken the invitation, so its result is ready
        // once isFinishing() holds.
        waitUntil(form::isFinishing);
        shadowOf(chat).receiveResult(formPage, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        waitSent(chat, 4);

        List<Chat> sent = shown(chat);
        assertEquals("job_info", subType(sent.get(0)));
        assertEquals("exchange_phone", subType(sent.get(1)));
        assertEquals("req_resume", subType(sent.get(2)));
        assertEquals("interview_send", subType(sent.get(3)));
        // The interview message carries the delivery uuid the server made, which is then used to
        // read the invitation back.
        String delivery = sent.get(3).chat_txt.auditionData.getDelivery_uuid();
        JSONObject detail = api(APIConfig.API.InterviewDetail, new Object[] {delivery}).asJson();
        assertEquals("请带上作品集", detail.getJSONObject("notice").getString("additional"));
        assertEquals(4, api(APIConfig.API.SyncChat, new Object[0]).asJsonList().size());
    }

    @Test
    public void talentAgreesToExchangePhonesAndToAnInterview() throws Exception {
        home(TALENT, "talent123");
        // This JSON becomes the info of the interview_invite message below.
        String invite = new JSONObject().put("job_uuid", "j-5001").put("job_name", "Java开发工程师")
                .put("notice_at", "2026-12-20 10:00").put("address", "科技园南区科苑路1号").put("contact_name", "陈经理")
                .put("contact_phone", "13900000001").put("additional", "请带上作品集").toString();
        handIn("e-3001", "t-1001", chatMessage("c-phone", "e-3001", "t-1001", "txt", "交换电话",
                new JSONObject().put("subType", "exchange_phone").toString()));
        handIn("e-3001", "t-1001", chatMessage("c-invite", "e-3001", "t-1001", "txt", "面试邀请",
                new JSONObject().put("subType", "interview_invite").put("info", invite).toString()));
        // Both messages arrive before the screen opens; the notification's saved Intent leads to
        // this conversation.
        ChatActivity chat = openNotifiedChat();
        waitUntil(() -> shown(chat).size() == 2);
        // Agreeing on row 0 answers the phone exchange and adds agree_phone; agreeing on row 1
        // then adds interview_agree.
        click(rows(chat).getChildAt(0).findViewById(R.id.leftReqAgree));
        waitSent(chat, 3);
        click(rows(chat).getChildAt(1).findViewById(R.id.leftReqAgree));
        waitSent(chat, 4);

        List<Chat> all = shown(chat);
        // Answering a request marks it disposed, so it cannot be agreed to a second time.
        assertTrue(all.get(0).isDisposed() && all.get(1).isDisposed());
        assertEquals("agree_phone", subType(all.get(2)));
        // both numbers: the talent's and the enterprise's contact phone
        assertEquals("13800000001", all.get(2).chat_txt.phoneData.getT_tel());
        assertEquals("13900000001", all.get(2).chat_txt.phoneData.getE_tel());
        assertEquals("interview_agree", subType(all.get(3)));
        // accepting made the application, with the interview, at the server
        String delivery = all.get(3).chat_txt.auditionData.getDelivery_uuid();
        JSONObject detail = api(APIConfig.API.InterviewDetail, new Object[] {delivery}).asJson();
        // The server reports the notice time with a seconds field that the invitation lacked.
        assertEquals("2026-12-20 10:00:00", detail.getJSONObject("notice").getString("notice_at"));
        // its "view interview" button shows that interview
        click(rows(chat).getChildAt(3).findViewById(R.id.leftBtnView));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof InterviewDetailDialog);
        assertTrue(PushRoutingTest.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Java开发工程师"));
    }

    @Test
    public void enterpriseAcceptsAFileResumeAndOpensIt() throws Exception {
        // Signing in at the request layer, without screens, makes cloudResume upload as the
        // talent; home() then signs in the enterprise through the UI.
        api(APIConfig.API.Login, new Object[0], "name", TALENT, "password", "talent123");
        String cv = cloudResume("张伟简历.pdf");
        home(HR, "hr123456");
        handIn("t-1001", "e-3001", chatMessage("c-cv", "t-1001", "e-3001", "txt", "简历",
                new JSONObject().put("subType", "send_resume").put("info", cv).toString()));
        ChatActivity chat = openNotifiedChat();
        waitUntil(() -> shown(chat).size() == 1);
        // The enterprise's agreement on the received resume adds a send_resume_agree message.
        click(rows(chat).getChildAt(0).findViewById(R.id.leftReqAgree));
        waitSent(chat, 2);
        assertEquals("send_resume_agree", subType(shown(chat).get(1)));
        // the accepted resume's button: GetCloudResumeByIds, then the file opens
        click(rows(chat).getChildAt(1).findViewById(R.id.leftBtnView));
        Intent open = nextStarted(chat);
        assertEquals(PDFActivity.class.getName(), open.getComponent().getClassName());
        // The opened file screen is titled with the name passed to cloudResume as oldKey.
        assertEquals("张伟简历.pdf", open.getStringExtra("title"));
    }
}
