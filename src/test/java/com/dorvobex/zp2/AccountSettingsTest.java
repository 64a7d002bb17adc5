/*
 * Tests the settings pages against the shared backend: the version check with a forced update
 * download, clearing and re-syncing chat records, the feedback and about pages, notification
 * switches and the change-phone form. Most checks read a toast or the intent a page starts.
 * Server-side effects are confirmed by polling the backend's AppInit API or through the
 * DownloadManager request; local effects are confirmed through prefs or ChatDatabaseManager. Tests
 * that need a session log in first with loginPage; the version check and the phone form run
 * without one.
 */
package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvobex.tools.cache.AppPrefs;
import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.tools.utils.JsonBeanParser;
import com.dorvobex.zp2.chat.ChatMessageFactory;
import com.dorvobex.zp2.data.ChatDatabaseManager;
import com.dorvobex.zp2.model.ChatText;
import com.dorvobex.zp2.model.DownloadInfo;
import com.dorvobex.zp2.model.Enterprise;
import com.dorvobex.zp2.page.AboutActivity;
import com.dorvobex.zp2.page.FeedbackActivity;
import com.dorvobex.zp2.page.ModifyPhoneActivity;
import com.dorvobex.zp2.page.SettingActivity;
import com.dorvobex.zp2.page.SettingNotifyActivity;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.ConfirmDialog;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A10 settings (version check, clear and sync chats, feedback, about), A11 notify switches, A12 change-phone form. */
public class AccountSettingsTest extends AppTest {

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void versionCheckOffersTheUpdateDownload() throws Exception {
        SettingActivity setting = launch(SettingActivity.class, new Intent());
        click(setting.findViewById(R.id.version));
        waitUntil(() -> setting.getString(R.string.setting_version_latest).equals(toast()));
        // A finished check stores LAST_CHECK_VERSION, and the default of 0 makes a missing key
        // fail.
        assertTrue(PrefsManager.getPrefs().getLong("LAST_CHECK_VERSION", 0) > 0);

        AppPrefs.getInstance().put("AppVersion", "0.9");          // an install older than the server's minimum
        // The second check reaches the download step, and it runs with external storage reported
        // as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(setting.findViewById(R.id.version));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        Dialog dlg = ShadowDialog.getLatestDialog();
        // The dialog text starts with the server's version, 1.0.
        assertTrue(((TextView) dlg.findViewById(R.id.content)).getText().toString().startsWith("1.0"));
        click(dlg.findViewById(R.id.confirmBtn));
        // Confirming records the download in the chat database; its file name and id tie it to the
        // DownloadManager request checked below.
        DownloadInfo info = ChatDatabaseManager.getInstance().getDownloadInfo();
        assertNotNull(info);
        assertTrue(info.downloadFile.endsWith("zp2-1.0.apk"));
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // The id is stored as text, so it is parsed to a long to look up the request; the file is
        // served by the local backend on port 18080.
        assertEquals("http://127.0.0.1:18080/qiniu/files/zp2-1.0.apk",
                shadowOf(shadowOf(dm).getRequest(Long.parseLong(info.downloadId))).getUri().toString());
        assertTrue(setting.isFinishing());                         // a forced update closes the app's pages
    }

    @Test
    public void chatRecordsAreClearedAndSyncedBack() throws Exception {
        nextStarted(loginPage("13800000001", "talent123"));
        // An enterprise with only a uuid and a name is enough to build the chat extras for a
        // message from talent to enterprise.
        Enterprise ent = JsonBeanParser.parseObject("{\"account_uuid\":\"e-3001\",\"name\":\"深圳多维科技有限公司\"}", Enterprise.class);
        ChatText text = new ChatText();                           // a plain text message, as ChatActivity sends it
        text.setSubType(ChatText.TXT);
        ChatMessageFactory.sendChat(RuntimeEnvironment.getApplication(),
                ChatMessageFactory.createTextChat(AppHelper.buildTalentChatExt(ent), "您好", text));
        // Clearing starts only after the message is stored and its send status reads 4, so the
        // counts below don't race the send.
        waitUntil(() -> ChatDatabaseManager.getInstance().getLatestChats().size() == 1
                && ChatDatabaseManager.getInstance().getLatestChats().get(0).getSend_status() == 4);

        SettingActivity setting = launch(SettingActivity.class, new Intent());
        click(setting.findViewById(R.id.clear));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn));
        waitUntil(() -> setting.getString(R.string.setting_clean_complete).equals(toast()));
        // The local list is empty after clearing.
        assertEquals(0, ChatDatabaseManager.getInstance().getLatestChats().size());

        click(setting.findViewById(R.id.sync));
        waitUntil(() -> setting.getString(R.string.setting_sync_chat_complete).equals(toast()));
        // Sync brings the message back from the server, so clearing removed only the local
        // records.
        assertEquals(1, ChatDatabaseManager.getInstance().getLatestChats().size());
        assertTrue(ChatDatabaseManager.getInstance().getLatestChats().get(0).getTxt().contains("您好"));
    }

    @Test
    public void feedbackIsSentAndAboutShowsTheVersion() throws Exception {
        nextStarted(loginPage("13800000001", "talent123"));
        SettingActivity setting = launch(SettingActivity.class, new Intent());
        click(setting.findViewById(R.id.feedback));
        FeedbackActivity feedback = launch(FeedbackActivity.class, nextStarted(setting));
        // Empty content is rejected on the device, so the toast is read at once.
        click(feedback.findViewById(R.id.save));
        assertEquals(feedback.getString(R.string.setting_feedback_empty_btn), toast());
        ((EditText) feedback.findViewById(R.id.feedbackContent)).setText("希望增加夜间模式");
        click(feedback.findViewById(R.id.save));
        waitUntil(() -> feedback.getString(R.string.setting_feedback_success).equals(toast()));
        // A successful send closes the feedback page.
        assertTrue(feedback.isFinishing());

        click(setting.findViewById(R.id.about));
        AboutActivity about = launch(AboutActivity.class, nextStarted(setting));
        assertEquals("v1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.copyRight)).getText().toString()
                .contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
    }

    @Test
    public void notifySwitchesAreSentOnlyWhenChanged() throws Exception {
        // Logs in with an HR account, so the settings shown are the enterprise-side ones.
        nextStarted(loginPage("13900000001", "hr123456"));
        SettingActivity setting = launch(SettingActivity.class, new Intent());
        // The aliSetting row is hidden for this account.
        assertFalse(setting.findViewById(R.id.aliSetting).isShown());
        click(setting.findViewById(R.id.notifySetting));
        SettingNotifyActivity notify = launch(SettingNotifyActivity.class, nextStarted(setting));
        assertEquals(notify.getString(R.string.setting_notify_favi_job), ((TextView) notify.findViewById(R.id.faviNotify)).getText().toString());
        click(notify.findViewById(R.id.faviBtn));
        click(notify.findViewById(R.id.vibrateBtn));
        // Both switches are read with a default of true, so only stored false values pass.
        assertFalse(PrefsManager.getPrefs().getBoolean("PUSH_FAVI_JOB", true));
        assertFalse(PrefsManager.getPrefs().getBoolean("NOTIFICATION", true));
        // Leaving the page sends the switches; the poll below waits until the server shows
        // star_warn off and view_warn still on.
        notify.onBackPressed();
        assertTrue(notify.isFinishing());
        waitUntil(() -> {
            JSONObject account = EntAppTest.api(APIConfig.API.AppInit, new Object[0]).asJson();
            return account.getInt("star_warn") == 0 && account.getInt("view_warn") == 1;
        });
    }

    @Test
    public void changePhoneFormChecksItsFields() throws Exception {
        ModifyPhoneActivity page = launch(ModifyPhoneActivity.class, new Intent());
        click(page.findViewById(R.id.save));
        assertEquals(page.getString(R.string.setting_phone_input_tip), toast());
        ((EditText) page.findViewById(R.id.inputNewTel)).setText("13655556666");
        click(page.findViewById(R.id.save));
        assertEquals(page.getString(R.string.verify_code_hint), toast());
        ((EditText) page.findViewById(R.id.inputVerifyCode)).setText("123456");
        // With both fields filled, save adds no toast and the page stays open; comparing the count
        // before and after shows that no new toast was shown.
        int shown = ShadowToast.shownToastCount();
        click(page.findViewById(R.id.save));
        assertEquals(shown, ShadowToast.shownToastCount());
        assertFalse(page.isFinishing());
    }
}
