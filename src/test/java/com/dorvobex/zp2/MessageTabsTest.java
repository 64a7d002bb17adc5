package com.dorvobex.zp2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dorvobex.zp2.data.ChatDatabaseManager;
import com.dorvobex.zp2.model.Chat;
import com.dorvobex.zp2.page.ChatActivity;
import com.dorvobex.zp2.page.talent.TalentMainActivity;
import com.dorvobex.zp2.widget.ChatListView;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/** D4: the message tab lists the conversations with their unread counts, deletes one by swipe and opens one. */
public class MessageTabsTest extends ChatAppTest {
    static final String TEXT = "{\"subType\":\"text\"}";

    @Test
    public void tabListsChatsWithUnreadCountsDeletesOneAndOpensOne() throws Exception {
        TalentMainActivity main = (TalentMainActivity) home(TALENT, "talent123");
        handIn("e-3001", "t-1001", chatMessage("c-1", "e-3001", "t-1001", "txt", "你好", TEXT));
        handIn("e-3001", "t-1001", chatMessage("c-2", "e-3001", "t-1001", "txt", "在吗", TEXT));
        handIn("e-3002", "t-1001", chatMessage("c-3", "e-3002", "t-1001", "txt", "看看我们的职位", TEXT));
        waitUntil(() -> ChatDatabaseManager.getInstance().getTotalNewCount() == 3);

        click(main.findViewById(R.id.talentMainTab).findViewWithTag("TAB_TMSG"));
        SwipeMenuListView list = main.findViewById(R.id.msgList);
        waitUntil(() -> list.getAdapter().getCount() == 3); // the notice header and two conversations
        shadowOf(list).populateItems();
        assertEquals("北京数聚信息技术有限公司", text(list.getChildAt(1), R.id.name));
        assertEquals("1", text(list.getChildAt(1), R.id.newCnt));
        assertEquals("深圳多维科技有限公司", text(list.getChildAt(2), R.id.name));
        assertEquals("2", text(list.getChildAt(2), R.id.newCnt));

        list.performMenuItemClick(0, 0);
        waitUntil(() -> ChatDatabaseManager.getInstance().getLatestChats().size() == 1);
        assertEquals(2, list.getAdapter().getCount());

        shadowOf(list).performItemClick(1);
        Intent open = nextStarted(main);
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        ChatActivity chat = launch(ChatActivity.class, open);
        ChatListView history = chat.findViewById(R.id.chatList);
        waitUntil(() -> history.getDataList().size() == 2);
        assertEquals("在吗", history.getDataList().get(1).getTxt());
        waitUntil(() -> ChatDatabaseManager.getInstance().getTotalNewCount() == 0);
    }

    static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
