package com.dorvobex.zp2;


import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dorvobex.tools.cache.AppPrefs;
import com.dorvobex.zp2.chat.ChatStatusMessage;
import com.dorvobex.zp2.page.ChatActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import com.dorvobex.zp2.chat.ChatNotifier;
import com.dorvobex.zp2.chat.ImManager;
import com.dorvobex.zp2.data.ChatDatabaseManager;
import com.dorvobex.zp2.setting.AvatarCache;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Chat, push and notice tests: sign in, open the home screen (it connects IM), play the other device. */
public abstract class ChatAppTest extends AppTest {
    static final String TALENT = "13800000001", HR = "13900000001";
    static final Map<String, String> ENT_NAMES = new HashMap<String, String>();
    static {
        ENT_NAMES.put("e-3001", "深圳多维科技有限公司");
        ENT_NAMES.put("e-3002", "北京数聚信息技术有限公司");
    }

    /** Each test is a fresh app process: drop what the app's singletons kept from an earlier test in this JVM. */
    @Before
    public void freshProcess() throws Exception {
        // home() waits on IM_CONNECT; a value left from an earlier test would end that wait at
        // once.
        for (String key : new String[] {"IM_CONNECT", "CHAT_ACTIVE", "HANDLE_LOGOUT"}) {
            AppPrefs.getInstance().put(key, null);
        }
        // The ORMLite helper is released only if a database manager existed and so had opened it.
        if (drop(ChatDatabaseManager.class)) {
            OpenHelperManager.releaseHelper();
        }
        drop(ChatNotifier.class);
        drop(ImManager.class);
        drop(AvatarCache.class);
    }

    private static boolean drop(Class<?> singleton) throws Exception {
        Field f = singleton.getDeclaredField("instance");
        f.setAccessible(true);
        // Reports whether an instance was there before it is cleared.
        boolean had = f.get(null) != null;
        f.set(null, null);
        return had;
    }

    /** Signs in through the login screen and opens the home screen it routes to, as the app does. */
    protected static Activity home(String phone, String password) throws Exception {
        Intent next = login(phone, password);
        // Builds whichever home class the login routed to, with the intent the login page sent.
        Activity home = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Opening the home screen connects IM. The flag marks the connection as done.
        waitUntil(() -> AppPrefs.getInstance().getBoolean("IM_CONNECT"));
        return home;
    }

    /** Opens the chat of the last message notification, as a tap on it does. */
    protected static ChatActivity openNotifiedChat() throws Exception {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Message notifications use id 1000.
        waitUntil(() -> shadowOf(nm).getNotification(1000) != null);
        // The intent saved in the notification's PendingIntent is what a tap would start.
        return launch(ChatActivity.class, shadowOf(shadowOf(nm).getNotification(1000).contentIntent).getSavedIntent());
    }

    /** The other device: hands a message from one user to another into the IM relay. */
    protected static void handIn(String from, String to, MessageContent content) throws Exception {
        // A private conversation message addressed to the receiving user's id.
        Message m = Message.obtain(to, Conversation.ConversationType.PRIVATE, content);
        m.setSenderUserId(from);
        RongIMClient.deliver(m);
        settle();
    }

    /** A chat message as the enterprise's device sends it: the chat JSON in the text message's extra. */
    protected static TextMessage chatMessage(String chatId, String from, String to, String type, String txt, String extInfo)
            throws Exception {
        // An "e-" id marks an enterprise sender. The from and to types are mirrored from it.
        boolean ent = from.startsWith("e-");
        JSONObject chat = new JSONObject().put("chat_id", chatId).put("from_id", from).put("from_type", ent ? "e" : "t")
                .put("from_name", ent ? ENT_NAMES.get(from) : "小张").put("to_id", to).put("to_type", ent ? "t" : "e")
                .put("to_name", ent ? "张伟" : ENT_NAMES.get(to)).put("type", type).put("txt", txt)
                .put("ext_info", extInfo).put("send_at", "2026-12-12 10:00:00");
        TextMessage m = TextMessage.obtain(txt);
        m.setExtra(chat.toString());
        return m;
    }

    /** A read receipt ("ZP:StatusMsg") as the server sends it when the other side has read. */
    protected static ChatStatusMessage receipt(String json) throws Exception {
        // The receipt carries its JSON under "extra", as UTF-8 bytes of the whole object.
        return new ChatStatusMessage(new JSONObject().put("extra", json).toString().getBytes("UTF-8"));
    }
}
