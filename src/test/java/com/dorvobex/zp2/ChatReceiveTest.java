/*
 * Drives the chat receive path end to end. Messages and read receipts are handed in as if relayed
 * from the other device. The tests then check the local chat database, the notification manager
 * shadow and the list in ChatActivity. The first test follows one message from its notification
 * into the opened chat, where it turns read, and then checks that a message for the open chat adds
 * a row but posts no notification. The second passes messages between the two seed accounts by
 * logging out and in, and the third checks that a receipt marks sent messages read.
 */
package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.dorvobex.zp2.data.ChatDatabaseManager;
import com.dorvobex.zp2.model.Chat;
import com.dorvobex.zp2.page.ChatActivity;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.widget.ChatListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** D3: a message from the other device is stored, broadcast, and notified unless its chat is open; read receipts. */
public class ChatReceiveTest extends ChatAppTest {
    /**
     * Payload passed last to each chatMessage call here, marking the message as a plain text one
     * through its subType.
     */
    static final String TEXT = "{\"subType\":\"text\"}";

    @Test
    public void receivedMessageIsStoredAndNotifiedUnlessItsChatIsOpen() throws Exception {
        home(TALENT, "talent123");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        handIn("e-3001", "t-1001", chatMessage("c-1", "e-3001", "t-1001", "txt", "你好，方便聊聊吗", TEXT));
        // The database is read only after notification id 1000 exists. With a single message
        // handed in, the latest chat at index 0 is that message and the unread total is 1.
        waitUntil(() -> shadowOf(nm).getNotification(1000) != null);
        List<Chat> latest = ChatDatabaseManager.getInstance().getLatestChats();
        assertEquals("你好，方便聊聊吗", latest.get(0).getTxt());
        assertEquals(1, ChatDatabaseManager.getInstance().getTotalNewCount());

        Notification n = shadowOf(nm).getNotification(1000);
        // The notification's content intent is replayed as the launch intent, so the chat opened
        // is the one the notification points to.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        final ChatActivity chat = launch(ChatActivity.class, open);
        final ChatListView list = chat.findViewById(R.id.chatList);
        // The wait needs both the single row and its read state. Opening the chat is what clears
        // the unread total checked next.
        waitUntil(() -> list.getDataList().size() == 1 && list.getDataList().get(0).getSend_status() == Chat.STATE_HAS_READ);
        assertEquals(0, ChatDatabaseManager.getInstance().getTotalNewCount());

        // Clearing first means that a null at id 1000 after the second message shows none was
        // posted for it while its chat is open.
        nm.cancelAll();
        handIn("e-3001", "t-1001", chatMessage("c-2", "e-3001", "t-1001", "txt", "明天来面试吧", TEXT));
        waitUntil(() -> list.getDataList().size() == 2);
        assertNull(shadowOf(nm).getNotification(1000));
    }

    @Test
    public void aChatReachesTheOtherUserThroughTheServerAndItsReadMarkComesBack() throws Exception {
        android.app.Activity talentHome = home(TALENT, "talent123");
        ActivityController<ChatActivity> talentChat = Robolectric.buildActivity(ChatActivity.class,
                ChatConversationTest.jobChat("j-5001")).setup();
        ChatConversationTest.waitSent(talentChat.get(), 1); // opened from the job page, it sends the job card
        talentChat.pause();
        AppHelper.logout(talentHome, false);
        nextStarted(talentHome); // the login screen

        home(HR, "hr123456"); // the HR's device connects: what the server passed on meanwhile arrives
        final ChatActivity hrChat = openNotifiedChat();
        waitUntil(() -> ChatConversationTest.shown(hrChat).size() == 1);
        Chat got = ChatConversationTest.shown(hrChat).get(0);
        // Subtype, sender id and user id are joined into one string: the job card came from t-1001
        // and is addressed to e-3001.
        assertEquals("job_resume t-1001 e-3001", ChatConversationTest.subType(got) + " " + got.getFrom_id() + " " + got.user_id);
        waitUntil(() -> backend.requestHeaders("/chat/rcstatus").size() == 1); // the HR's screen marks them read
        AppHelper.logout(hrChat, false);
        nextStarted(hrChat);

        home(TALENT, "talent123"); // the talent's device connects: the read marks arrive
        // The talent's pending ids empty only once the read marks from the HR side arrive after
        // this login.
        waitUntil(() -> ChatDatabaseManager.getInstance().getPendingChatIds().isEmpty());
    }

    @Test
    public void readReceiptMarksTheSentMessagesRead() throws Exception {
        home(TALENT, "talent123");
        ChatActivity chat = launch(ChatActivity.class, ChatConversationTest.jobChat("j-5001"));
        ((EditText) chat.findViewById(R.id.chatInput)).setText("您好");
        click(chat.findViewById(R.id.sendChat));
        ChatConversationTest.waitSent(chat, 2);
        // the enterprise has read them: the server sends the receipt through the relay
        handIn("e-3001", "t-1001", receipt("{\"fid\":\"e-3001\"}"));
        List<Chat> shown = ((ChatListView) chat.findViewById(R.id.chatList)).getDataList();
        // Both rows must turn read: the job card sent on opening from the job page and the typed
        // text. The receipt from e-3001 then leaves no pending ids.
        waitUntil(() -> shown.get(0).getSend_status() == Chat.STATE_HAS_READ && shown.get(1).getSend_status() == Chat.STATE_HAS_READ);
        assertEquals(0, ChatDatabaseManager.getInstance().getPendingChatIds().size());
    }
}
