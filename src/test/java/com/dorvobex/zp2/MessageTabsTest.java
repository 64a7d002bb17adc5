/*
 * Hands chat messages in through ChatAppTest's relay and checks the message tab of both home
 * screens. Each message ends up in ChatDatabaseManager, and the tab's SwipeMenuListView shows a
 * notice header row followed by one row per conversation with its unread count. A swipe-menu
 * action deletes a conversation, and an item click starts ChatActivity with that conversation's
 * history. Every step waits for a database or adapter count to reach its expected value before
 * asserting, instead of asserting right away.
 */
package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dorvobex.zp2.data.ChatDatabaseManager;
import com.dorvobex.zp2.model.Chat;
import com.dorvobex.zp2.page.ChatActivity;
import com.dorvobex.zp2.page.enterprise.EntMainActivity;
import com.dorvobex.zp2.page.talent.TalentMainActivity;
import com.dorvobex.zp2.widget.ChatListView;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/** D4: the message tabs (talent and enterprise) list the conversations with their unread counts, deletes one by swipe and opens one. */
public class MessageTabsTest extends ChatAppTest {
    /**
     * Extra payload sent with every text message, marking its subType as text.
     */
    static final String TEXT = "{\"subType\":\"text\"}";

    @Test
    public void tabListsChatsWithUnreadCountsDeletesOneAndOpensOne() throws Exception {
        TalentMainActivity main = (TalentMainActivity) home(TALENT, "talent123");
        String[][] messages = {{"c-1", "e-3001", "你好"}, {"c-2", "e-3001", "在吗"}, {"c-3", "e-3002", "看看我们的职位"}};
        // Messages are handed in one at a time, and the unread total is awaited after each one (1,
        // then 2, then 3), so each message is stored before the next arrives. count is copied into
        // a final local because the lambda cannot capture the changing loop index.
        for (int i = 0; i < messages.length; i++) {
            final int count = i + 1;
            handIn(messages[i][1], "t-1001", chatMessage(messages[i][0], messages[i][1], "t-1001", "txt", messages[i][2], TEXT));
            waitUntil(() -> ChatDatabaseManager.getInstance().getTotalNewCount() == count);
        }

        click(main.findViewById(R.id.talentMainTab).findViewWithTag("TAB_TMSG"));
        SwipeMenuListView list = main.findViewById(R.id.msgList);
        // Three messages from two senders (e-3001 twice, e-3002 once) produce two conversations,
        // so the adapter holds 3 rows.
        waitUntil(() -> list.getAdapter().getCount() == 3); // the notice header and two conversations
        // populateItems lays the rows out as children, so getChildAt can reach them.
        shadowOf(list).populateItems();
        assertEquals("北京数聚信息技术有限公司", text(list.getChildAt(1), R.id.name));
        // Row 1 has 1 unread and row 2 has 2, which matches e-3002's single message, sent last,
        // being listed above e-3001's two.
        assertEquals("1", text(list.getChildAt(1), R.id.newCnt));
        assertEquals("深圳多维科技有限公司", text(list.getChildAt(2), R.id.name));
        assertEquals("2", text(list.getChildAt(2), R.id.newCnt));

        // Menu action 0 at position 0 removes the e-3002 conversation: afterwards the database
        // holds one chat and the adapter holds the header plus one row.
        list.performMenuItemClick(0, 0);
        waitUntil(() -> ChatDatabaseManager.getInstance().getLatestChats().size() == 1);
        assertEquals(2, list.getAdapter().getCount());

        // Row 1 is now e-3001. Opening it loads its two messages in order with "在吗" last, and the
        // unread total must drop to 0.
        shadowOf(list).performItemClick(1);
        Intent open = nextStarted(main);
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        ChatActivity chat = launch(ChatActivity.class, open);
        ChatListView history = chat.findViewById(R.id.chatList);
        waitUntil(() -> history.getDataList().size() == 2);
        assertEquals("在吗", history.getDataList().get(1).getTxt());
        waitUntil(() -> ChatDatabaseManager.getInstance().getTotalNewCount() == 0);
    }

    @Test
    public void enterpriseTabListsTheTalentsChatAndOpensIt() throws Exception {
        // Enterprise side: one message from the talent t-1001 gives the header plus one row, named
        // with the talent's display name and showing 1 unread.
        EntMainActivity main = (EntMainActivity) home(HR, "hr123456");
        handIn("t-1001", "e-3001", chatMessage("c-1", "t-1001", "e-3001", "txt", "您好，我想了解一下职位", TEXT));
        click(main.findViewById(R.id.entMainTab).findViewWithTag("TAB_EMSG"));
        SwipeMenuListView list = main.findViewById(R.id.msgList);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        shadowOf(list).populateItems();
        assertEquals("小张", text(list.getChildAt(1), R.id.name));
        assertEquals("1", text(list.getChildAt(1), R.id.newCnt));
        shadowOf(list).performItemClick(1);
        ChatActivity chat = launch(ChatActivity.class, nextStarted(main));
        ChatListView history = chat.findViewById(R.id.chatList);
        waitUntil(() -> history.getDataList().size() == 1);
    }

    /**
     * Reads the text of the child with the given id; a child that is missing or is not a TextView
     * makes this throw.
     */
    static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
