/*
 * Delivers Umeng custom messages to the app through PushAgent.deliver and reads back the
 * notification the app posts. For each push type and role it checks which screen the
 * notification's content intent opens, or that no notification is posted. push clears all
 * notifications first, then reads only the notification with id 2000, so a null result means this
 * delivery posted nothing under that id. The talent test also checks that the push registration id
 * ends up both in prefs and on the backend.
 */
package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.zp2.model.ResumeDeliverySimple;
import com.dorvobex.zp2.page.enterprise.DeliveryDetailActivity;
import com.dorvobex.zp2.page.enterprise.EntDetailActivity;
import com.dorvobex.zp2.page.enterprise.ResumeDetailActivity;
import com.dorvobex.zp2.page.talent.JobDetailActivity;
import com.dorvobex.zp2.page.talent.TalentDeliveryActivity;
import com.dorvobex.zp2.setting.APIConfig;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** D5: each push type opens its screen for the role it is meant for; the device token reaches the server. */
public class PushRoutingTest extends ChatAppTest {

    /** The push server hands the app a custom message; returns the screen its notification opens, or null. */
    static Intent push(int type, String id, String name) throws Exception {
        // Cancelling everything first keeps a notification left over from an earlier push from
        // being mistaken for this one's.
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        // The routing data is a JSON string nested in body.custom. For example, push(8, "j-5001",
        // ...) carries {"type":8,"id":"j-5001","obj_name":...}.
        UMessage m = new UMessage(new JSONObject().put("display_type", "custom").put("body", new JSONObject()
                .put("title", "招聘兔").put("text", name).put("custom",
                        new JSONObject().put("type", type).put("id", id).put("obj_name", name).toString())));
        assertTrue(PushAgent.deliver(m));
        settle();
        // Only id 2000 is looked up; a notification posted under any other id counts as nothing
        // shown.
        Notification n = shadowOf(nm).getNotification(2000);
        return n == null ? null : shadowOf(n.contentIntent).getSavedIntent();
    }

    /**
     * Searches the tree depth-first for a TextView whose text equals the given text exactly, and
     * returns at the first match.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void talentPushesOpenTheirScreensAndTheTokenIsUploaded() throws Exception {
        home(TALENT, "talent123");
        // The registration id must first be saved as DEVICE_TOKEN and then be stored by the
        // backend for TALENT, so the prefs are awaited before the server is asked.
        String token = PushAgent.getInstance(RuntimeEnvironment.getApplication()).getRegistrationId();
        waitUntil(() -> token.equals(PrefsManager.getPrefs().getString("DEVICE_TOKEN", "")));
        assertEquals(token, backend.pushId(TALENT));

        // Talent routes: type 1 opens the enterprise page, 6 opens delivery with tab "read", 7
        // opens TalentDeliveryActivity with tab "interviews", 8 opens JobDetailActivity with the
        // job uuid, and 3 shows nothing.
        Intent ent = push(1, "e-3001", "深圳多维科技有限公司");
        assertEquals(EntDetailActivity.class.getName(), ent.getComponent().getClassName());
        Activity page = launch(EntDetailActivity.class, ent);
        waitUntil(() -> shows(page.getWindow().getDecorView(), "深圳多维科技有限公司"));
        assertEquals("read", push(6, "e-3001", "深圳多维科技有限公司").getStringExtra("tab"));
        Intent tab = push(7, "e-3001", "深圳多维科技有限公司");
        assertEquals(TalentDeliveryActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals("interviews", tab.getStringExtra("tab"));
        Intent job = push(8, "j-5001", "Java开发工程师");
        assertEquals(JobDetailActivity.class.getName(), job.getComponent().getClassName());
        assertEquals("j-5001", job.getStringExtra("uuid"));
        // a push meant for enterprises shows nothing to a talent
        assertNull(push(3, "t-1002", "李娜"));
    }

    @Test
    public void enterprisePushesOpenTheResumeAndTheApplication() throws Exception {
        home(HR, "hr123456");
        assertEquals(ResumeDetailActivity.class.getName(), push(4, "t-1001", "张伟").getComponent().getClassName());
        // Types 5 and 9 carry a delivery id rather than a talent id, so the delivery_uuid is taken
        // from the ResumeDetail answer for t-1001.
        String delivery = api(APIConfig.API.ResumeDetail, new Object[] {"t-1001"}).asJson().getString("delivery_uuid");
        for (int type : new int[] {5, 9}) {
            Intent open = push(type, delivery, "张伟");
            assertEquals(DeliveryDetailActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(delivery, ((ResumeDeliverySimple) open.getSerializableExtra("delivery")).getDelivery_uuid());
        }
        // A third type-5 push supplies an intent that actually launches the page, which must show
        // the talent's name once loaded.
        Activity page = launch(DeliveryDetailActivity.class, push(5, delivery, "张伟"));
        waitUntil(() -> shows(page.getWindow().getDecorView(), "张伟"));
        // Type 8 opens a job for a talent, but an enterprise gets no notification for it.
        assertNull(push(8, "j-5001", "Java开发工程师"));
    }
}
