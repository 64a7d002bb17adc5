/*
 * Represents one conversation row in the chat_group table, matched by its from and to ids and
 * types and tagged with the user who is current when it is constructed. Both static helpers run a
 * ChatDatabaseManager call on the io scheduler: updateGroup changes new_count and broadcasts the
 * group that comes back, while removeChatGroup deletes the group and ignores the result.
 */
package com.dorvobex.zp2.model;

import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.data.ChatDatabaseManager;
import com.dorvobex.zp2.util.AppHelper;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@DatabaseTable(tableName="chat_group")
public class ChatGroup implements Serializable {

    @DatabaseField(columnName = "id", dataType = DataType.INTEGER, generatedId = true)
    public int id;

    /**
     * Starts at 0 and is changed through updateGroup, which passes isAdd on to
     * ChatDatabaseManager.updateNewCount.
     */
    @DatabaseField(columnName = "new_count", dataType = DataType.INTEGER)
    public int new_count = 0;

    @DatabaseField(columnName = "from_id", dataType = DataType.STRING)
    public String from_id;

    @DatabaseField(columnName = "from_type", dataType = DataType.STRING)
    public String from_type;

    @DatabaseField(columnName = "to_id", dataType = DataType.STRING)
    public String to_id;

    @DatabaseField(columnName = "to_type", dataType = DataType.STRING)
    public String to_type;

    @DatabaseField(columnName = "user_id", index = true, dataType = DataType.STRING)
    public String user_id = AppHelper.getCurrentUserId();

    /**
     * The group in the ACTION_CHAT_NEW_COUNT broadcast is whatever updateNewCount returns, and the
     * broadcast goes out from the io thread because the later observeOn(Schedulers.immediate())
     * does not switch threads.
     */
    public static void updateGroup(final int groupId, final boolean isAdd) {
        Observable
                .just(groupId)
                .subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.io())
                .map(new Func1<Integer, ChatGroup>() {
                    @Override
                    public ChatGroup call(Integer integer) {
                        ChatGroup chatGroup = ChatDatabaseManager
                                .getInstance()
                                .updateNewCount(integer, isAdd);
                        return chatGroup;
                    }
                })
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<ChatGroup>() {
                    @Override
                    public void call(ChatGroup chatGroup) {
                        TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_CHAT_NEW_COUNT", "group", chatGroup);
                    }
                });
    }

    /**
     * Unlike the other helpers, this one moves to the Android main thread after the delete, but
     * the subscriber does nothing there; map returns null because no value is needed downstream.
     */
    public static void removeChatGroup(int chatGroupId) {
        Observable
                .just(chatGroupId)
                .subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.io())
                .map(new Func1<Integer, Object>() {
                    @Override
                    public Object call(Integer integer) {
                        ChatDatabaseManager.getInstance().deleteChatGroup(integer);
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // nothing to do
                    }
                });
    }
}
