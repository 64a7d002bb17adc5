/*
 * Stores chat-related local data through ORMLite DAOs: one download record, search keywords, chat
 * messages sorted into per-user conversation groups with unread counts, and reusable chat phrases.
 * A single lazily created instance takes the database helper and five DAOs in its constructor and
 * reuses them for every call. Incoming chats go through saveChats, which links each new message to
 * a group through findOrCreateChatGroupId. List screens then read getLatestChats, getChatPage and
 * the unread counts. Every database method catches any exception, logs it and falls back to an
 * empty list, zero, null or no change, so callers get no database errors back.
 */
package com.dorvobex.zp2.data;

import android.content.Context;
import android.text.TextUtils;

import com.dorvobex.tools.base.AppContext;
import com.dorvobex.tools.log.LogUtils;
import com.dorvobex.zp2.model.Chat;
import com.dorvobex.zp2.model.ChatGroup;
import com.dorvobex.zp2.model.ChatPhrase;
import com.dorvobex.zp2.model.DataPage;
import com.dorvobex.zp2.model.DownloadInfo;
import com.dorvobex.zp2.model.Keyword;
import com.dorvobex.zp2.setting.AvatarCache;
import com.dorvobex.zp2.util.AppHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ChatDatabaseManager {

    private static final String TAG = ChatDatabaseManager.class.getSimpleName();

    /**
     * Shared instance, set on the first getInstance call and never cleared in this class.
     */
    private static ChatDatabaseManager instance = null;

    private Context context;

    /**
     * Helper from OpenHelperManager; each DAO below is taken from it once, in the constructor.
     */
    private DatabaseHelper dbHelper;
    private Dao<DownloadInfo, Integer> downloadDao;
    private Dao<Keyword, Integer> keywordDao;

    private Dao<Chat, Long> chatDao;
    private Dao<ChatGroup, Integer> chatGroupDao;

    private Dao<ChatPhrase, Integer> chatPhraseDao;

    /**
     * initHelper has to run first, because the DAO fields are read from dbHelper.
     */
    private ChatDatabaseManager(Context v) {
        context = v;
        initHelper();

        downloadDao = dbHelper.getDownloadDao();
        keywordDao = dbHelper.getKeywordDao();
        chatDao = dbHelper.getChatDao();
        chatGroupDao = dbHelper.getChatGroupDao();
        chatPhraseDao = dbHelper.getChatPhraseDao();
    }

    /**
     * Synchronized, so concurrent first calls build only one instance; it uses the
     * application-wide context from AppContext.
     */
    public static synchronized ChatDatabaseManager getInstance() {
        if (instance == null) {
            instance = new ChatDatabaseManager(AppContext.getInstance().getContext());
        }
        return instance;
    }

    /**
     * The null check keeps a helper that is already held instead of asking for another one.
     */
    private void initHelper() {
        if (dbHelper == null)
            dbHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
    }

    /**
     * Keeps one download row: it reuses the first stored row if there is one, otherwise it makes a
     * new one, then overwrites both fields. createOrUpdate inserts or updates by primary key, so
     * repeated calls rewrite the same row.
     */
    public void saveDownloadInfo(String downloadId, String downloadFile) {
        try {
            List<DownloadInfo> list = downloadDao.queryForAll();
            DownloadInfo m;
            if (list == null || list.isEmpty()) {
                m = new DownloadInfo();
            } else {
                m = list.get(0);
            }
            m.downloadId = downloadId;
            m.downloadFile = downloadFile;
            downloadDao.createOrUpdate(m);
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString(), e);
        }
    }

    /**
     * Returns the first stored download row, or null when the table is empty or the query fails.
     */
    public DownloadInfo getDownloadInfo() {
        DownloadInfo m = null;
        try {
            List<DownloadInfo> list = downloadDao.queryForAll();
            if (list != null && !list.isEmpty()) {
                m = list.get(0);
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString(), e);
        }
        return m;
    }

    /**
     * Removes rows whose download_id matches; an unknown id deletes nothing.
     */
    public void deleteDownloadInfo(String downloadId) {
        try {
            DeleteBuilder<DownloadInfo, Integer> db = downloadDao.deleteBuilder();
            db.where().eq("download_id", downloadId);
            PreparedDelete<DownloadInfo> pd = db.prepare();
            downloadDao.delete(pd);
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString(), e);
        }
    }

    /**
     * Only a row matching both title and type is deleted, so the same title stored under another
     * type survives.
     */
    public void deleteKeyword(int type, String title) {
        try {
            DeleteBuilder<Keyword, Integer> db = keywordDao.deleteBuilder();
            Where<Keyword, Integer> w = db.where().eq("title", title);
            w.and();
            w.eq("type", type);
            db.setWhere(w);
            PreparedDelete<Keyword> pd = db.prepare();
            keywordDao.delete(pd);
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString(), e);
        }
    }

    public void deleteKeywordsByType(int type) {
        try {
            DeleteBuilder<Keyword, Integer> db = keywordDao.deleteBuilder();
            db.where().eq("type", type);
            PreparedDelete<Keyword> pd = db.prepare();
            keywordDao.delete(pd);
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString(), e);
        }
    }

    /**
     * Adds the (type, title) pair only if it is not already stored. A repeated keyword is left
     * where it is, not moved up, so its id still reflects the first save.
     */
    public void saveKeyword(int type, String title) {
        try {
            QueryBuilder<Keyword, Integer> qb = keywordDao.queryBuilder();
            Where<Keyword, Integer> w = qb.where().eq("type", type);
            w.and();
            w.eq("title", title);
            qb.setWhere(w);
            PreparedQuery<Keyword> pq = qb.prepare();
            List<Keyword> list = keywordDao.query(pq);
            if (list == null || list.size() == 0) {
                // This second query has no type filter, so the ten-row cap covers keywords of
                // every type together; ascending id puts the oldest first. Example: with ids 1 to
                // 10 stored, row 1 is deleted and the new keyword becomes the tenth row. Only a
                // count of exactly ten triggers the deletion.
                qb = keywordDao.queryBuilder();
                qb.orderBy("id", true);
                pq = qb.prepare();
                list = keywordDao.query(pq);
                // at ten stored keywords the oldest one is dropped first
                if (list != null && list.size() == 10) {
                    Keyword m = list.get(0);
                    keywordDao.delete(m);
                }
                Keyword m = new Keyword();
                m.title = title;
                m.type = type;
                keywordDao.create(m);
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString(), e);
        }
    }

    /**
     * Returns one type's keywords newest first (descending id), or an empty list on error.
     */
    public ArrayList<Keyword> getKeywords(int type) {
        ArrayList<Keyword> list = new ArrayList<Keyword>();
        try {
            QueryBuilder<Keyword, Integer> qb = keywordDao.queryBuilder();
            qb.where().eq("type", type);
            qb.orderBy("id", false);
            PreparedQuery<Keyword> pq = qb.prepare();
            List<Keyword> tmp = keywordDao.query(pq);
            if (tmp != null) {
                list.addAll(tmp);
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString(), e);
        }
        return list;
    }

    /**
     * Finds the owner's group whose two participants match in either direction, so from 5 to 9 and
     * from 9 to 5 share one group. If several rows match, the id read last wins. If none match, m
     * is inserted and its id after create is returned. Any error gives 0.
     */
    public int findOrCreateChatGroupId(ChatGroup m) {
        int chatGroupId = 0;
        try {
            StringBuffer sql = new StringBuffer("select id from chat_group where");
            sql.append(" user_id = ? and");
            sql.append(" ((from_id = ?");
            sql.append(" and to_id = ?)");
            sql.append(" or (from_id = ?");
            sql.append(" and to_id = ?))");
            // The bind values follow the placeholders: user_id, then (from, to), then the same
            // pair swapped as (to, from).
            GenericRawResults<Object[]> results = chatGroupDao.queryRaw(
                    sql.toString(),
                    new DataType[] {DataType.INTEGER},
                    String.valueOf(m.user_id),
                    String.valueOf(m.from_id),
                    String.valueOf(m.to_id),
                    String.valueOf(m.to_id),
                    String.valueOf(m.from_id)
            );
            for (Object[] r : results) {
                int id = Integer.parseInt(String.valueOf(r[0]));
                chatGroupId = id;
            }
            results.close();
            // A value of 0 here means no row matched, so a new group is created from m.
            if (chatGroupId == 0) {
                chatGroupDao.create(m);
                chatGroupId = m.id;
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString(), e);
            // Reset so that an id found before a later failure is not returned.
            chatGroupId = 0;
        }
        return chatGroupId;
    }

    /**
     * Deletes the group's chats before the group row. The two deletes run as separate statements,
     * so if the second one fails the chats are already gone.
     */
    public void deleteChatGroup(int chatGroupId) {
        try {
            DeleteBuilder<Chat, Long> db1 = chatDao.deleteBuilder();
            db1.where().eq("chat_group_id", chatGroupId);
            PreparedDelete<Chat> pd1 = db1.prepare();
            chatDao.delete(pd1);
            DeleteBuilder<ChatGroup, Integer> db2 = chatGroupDao.deleteBuilder();
            db2.where().eq("id", chatGroupId);
            PreparedDelete<ChatGroup> pd2 = db2.prepare();
            chatGroupDao.delete(pd2);
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString(), e);
        }
    }

    /**
     * Maps each group id owned by the current user to its new_count; groups of other users are
     * left out.
     */
    public HashMap<Integer, Integer> getUnreadCounts() {
        HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
        try {
            String userId = AppHelper.getCurrentUserId();
            QueryBuilder<ChatGroup, Integer> qb = chatGroupDao.queryBuilder();
            qb.where().eq("user_id", userId);
            PreparedQuery<ChatGroup> pq = qb.prepare();
            List<ChatGroup> list = chatGroupDao.query(pq);
            if (list != null && list.size() > 0) {
                for (ChatGroup m : list) {
                    map.put(m.id, m.new_count);
                }
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString(), e);
        }
        return map;
    }

    /**
     * incr true adds one to new_count and false resets it to zero. Example: 3 becomes 4 with incr,
     * or 0 without it. The row is then written back and returned, or null is returned when no
     * group has that id or an error occurs.
     */
    public ChatGroup updateNewCount(int chatGroupId, boolean incr) {
        try {
            QueryBuilder<ChatGroup, Integer> qb = chatGroupDao.queryBuilder();
            qb.where().eq("id", chatGroupId);
            qb.limit(1L);
            PreparedQuery<ChatGroup> pq = qb.prepare();
            List<ChatGroup> list = chatGroupDao.query(pq);
            if (list != null && list.size() > 0) {
                ChatGroup cg = list.get(0);
                if (incr) cg.new_count ++;
                else cg.new_count = 0;
                chatGroupDao.update(cg);
                return cg;
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString(), e);
        }
        return null;
    }

    /**
     * Inserts the chat unless a row with the same user_id and chat_id exists. No group is assigned
     * here, so the row keeps whatever chat_group_id the caller set.
     */
    public void saveChat(Chat chat) {
        try {
            QueryBuilder<Chat, Long> qb = chatDao.queryBuilder();
            Where<Chat, Long> w = qb.where();
            w.eq("user_id", chat.user_id);
            w.and();
            w.eq("chat_id", chat.getChat_id());
            qb.setWhere(w);
            qb.limit(1L);
            PreparedQuery<Chat> pq = qb.prepare();
            List<Chat> list = chatDao.query(pq);
            if (list == null || list.size() <= 0) {
                chatDao.create(chat);
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString(), e);
        }
    }

    /**
     * The first pass collects the non-empty chat ids and takes the user id from the last such
     * chat, so the existence query filters by that single user id. The second pass inserts each
     * chat whose id was not found. Example: for ids a, b and c with only a stored, b and c are
     * inserted.
     */
    public void saveChats(ArrayList<Chat> list) {
        try {
            String userId = "";
            ArrayList<String> chatIds = new ArrayList<String>();
            for (Chat m : list) {
                if (TextUtils.isEmpty(m.getChat_id())) continue;
                chatIds.add(m.getChat_id());
                userId = m.user_id;
            }

            QueryBuilder<Chat, Long> qb = chatDao.queryBuilder();
            Where<Chat, Long> w = qb.where();
            w.eq("user_id", userId);
            w.and();
            w.in("chat_id", chatIds);
            qb.setWhere(w);
            PreparedQuery<Chat> pq = qb.prepare();
            List<Chat> tmpList = chatDao.query(pq);
            // Used as a set of chat ids already stored for that user.
            HashMap<String, String> idMaps = new HashMap<String, String>();
            if (tmpList != null) {
                for (Chat m : tmpList) {
                    if (!TextUtils.isEmpty(m.getChat_id())) {
                        idMaps.put(m.getChat_id(), m.getChat_id());
                    }
                }
            }

            for (Chat m : list) {
                if (!idMaps.containsKey(m.getChat_id())) {
                    // The group is built from the chat's sender, receiver and owner. If the lookup
                    // fails it returns 0, and the chat is still stored with group id 0.
                    ChatGroup cg = new ChatGroup();
                    cg.from_id = m.getFrom_id();
                    cg.from_type = m.getFrom_type();
                    cg.to_id = m.getTo_id();
                    cg.to_type = m.getTo_type();
                    cg.user_id = m.user_id;
                    int chatGroupId = findOrCreateChatGroupId(cg);
                    m.chat_group_id = chatGroupId;
                    chatDao.create(m);
                }
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString(), e);
        }
    }

    /**
     * Two separate updates: one sets from_avatar where the user is the sender, the other sets
     * to_avatar where the user is the receiver. Neither is limited by the owning user_id.
     */
    public void updateAvatar(String userId, String avatar) {
        try {
            UpdateBuilder<Chat, Long> db1 = chatDao.updateBuilder();
            db1.where().eq("from_id", userId);
            db1.updateColumnValue("from_avatar", avatar);
            PreparedUpdate<Chat> pu1 = db1.prepare();
            chatDao.update(pu1);
            UpdateBuilder<Chat, Long> db2 = chatDao.updateBuilder();
            db2.where().eq("to_id", userId);
            db2.updateColumnValue("to_avatar", avatar);
            PreparedUpdate<Chat> pu2 = db2.prepare();
            chatDao.update(pu2);
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString(), e);
        }
    }

    /**
     * Only the first row with this chat_id is changed; any other row sharing that id keeps its old
     * status.
     */
    public void updateSendStatus(String uid, int sendStatus) {
        try {
            QueryBuilder<Chat, Long> qb = chatDao.queryBuilder();
            qb.where().eq("chat_id", uid);
            PreparedQuery<Chat> pq = qb.prepare();
            List<Chat> list = chatDao.query(pq);
            if (list != null && list.size() > 0) {
                Chat m = list.get(0);
                m.setSend_status(sendStatus);
                chatDao.update(m);
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString(), e);
        }
    }

    /**
     * Collects the ids of the current user's own messages to toId that have send_status 4, then
     * sets all of them to status in one update and returns the ids. If the update throws, the ids
     * collected so far are still returned.
     */
    public ArrayList<String> updatePendingStatus(String toId, int status) {
        ArrayList<String> chatIds = new ArrayList<String>();
        try {
            String userId = AppHelper.getCurrentUserId();

            QueryBuilder<Chat, Long> qb = chatDao.queryBuilder();
            Where<Chat, Long> w = qb.where();
            w.eq("user_id", userId);
            w.and();
            w.eq("from_id", userId);
            w.and();
            w.eq("to_id", toId);
            w.and();
            w.eq("send_status", 4);
            qb.setWhere(w);
            PreparedQuery<Chat> pq = qb.prepare();
            List<Chat> list = chatDao.query(pq);
            if (list != null && !list.isEmpty()) {
                for (Chat m : list) {
                    chatIds.add(m.getChat_id());
                }
            }

            UpdateBuilder<Chat, Long> db = chatDao.updateBuilder();
            db.updateColumnValue("send_status", status);
            db.where().in("chat_id", chatIds);
            PreparedUpdate<Chat> pu = db.prepare();
            chatDao.update(pu);
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString(), e);
        }
        return chatIds;
    }

    /**
     * Sets send_status to 5 for every row whose chat_id is in the list, whichever user owns it.
     */
    public void markChatsFailed(ArrayList<String> chatIds) {
        try {
            UpdateBuilder<Chat, Long> db = chatDao.updateBuilder();
            db.where().in("chat_id", chatIds);
            db.updateColumnValue("send_status", 5);
            PreparedUpdate<Chat> pu = db.prepare();
            chatDao.update(pu);
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString(), e);
        }
    }

    /**
     * Same filter as updatePendingStatus without the recipient condition: ids of the current
     * user's sent messages with send_status 4, across all recipients.
     */
    public ArrayList<String> getPendingChatIds() {
        ArrayList<String> chatIds = new ArrayList<String>();
        try {
            String userId = AppHelper.getCurrentUserId();
            QueryBuilder<Chat, Long> qb = chatDao.queryBuilder();
            Where<Chat, Long> w = qb.where();
            w.eq("user_id", userId);
            w.and();
            w.eq("from_id", userId);
            w.and();
            w.eq("send_status", 4);
            qb.setWhere(w);
            PreparedQuery<Chat> pq = qb.prepare();
            List<Chat> list = chatDao.query(pq);
            if (list != null && !list.isEmpty()) {
                for (Chat m : list) {
                    chatIds.add(m.getChat_id());
                }
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString(), e);
        }
        return chatIds;
    }

    /**
     * Sets disposed to true on every row with this chat_id.
     */
    public void markChatDisposed(String uid) {
        try {
            UpdateBuilder<Chat, Long> db = chatDao.updateBuilder();
            db.where().eq("chat_id", uid);
            db.updateColumnValue("disposed", true);
            PreparedUpdate<Chat> pu = db.prepare();
            chatDao.update(pu);
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString(), e);
        }
    }

    /**
     * Returns one row per group. The raw query takes the largest id in each chat_group_id for the
     * current user, and those rows are then loaded newest first. Example: group 1 holds ids 3 and
     * 7 and group 2 holds id 5, so the ids are 7 and 5, returned in that order. Each row goes
     * through Chat.parseDataInfo before it is added.
     */
    public ArrayList<Chat> getLatestChats() {
        ArrayList<Chat> list = new ArrayList<Chat>();

        try {
            String userId = AppHelper.getCurrentUserId();
            StringBuffer sql = new StringBuffer("select max(id) from chat where");
            sql.append(" user_id = ?");
            sql.append(" group by chat_group_id");
            ArrayList<Integer> ids = new ArrayList<Integer>();
            GenericRawResults<Object[]> results = chatDao.queryRaw(
                    sql.toString(),
                    new DataType[] {DataType.INTEGER},
                    String.valueOf(userId)
            );
            for (Object[] r : results) {
                int id = Integer.parseInt(String.valueOf(r[0]));
                ids.add(id);
            }
            results.close();

            if (!ids.isEmpty()) {
                QueryBuilder<Chat, Long> qb = chatDao.queryBuilder();
                qb.where().in("id", ids);
                qb.orderBy("id", false);
                PreparedQuery<Chat> pq = qb.prepare();
                List<Chat> tmp = chatDao.query(pq);
                if (tmp != null && tmp.size() > 0) {
                    for (Chat m : tmp) {
                        Chat.parseDataInfo(m);
                        list.add(m);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString(), e);
        }

        return list;
    }

    /**
     * Pages backward through a group 20 rows at a time. A lastChatId of 0 or less loads the newest
     * rows; otherwise only ids strictly below it are loaded. The descending query is reversed into
     * ascending order. Example: with ids 1 to 50, lastChatId 0 gives 31 to 50, and a next call
     * with 31 gives 11 to 30.
     */
    public DataPage<Chat> getChatPage(int chatGroupId, long lastChatId) {

        DataPage<Chat> dpage = new DataPage<Chat>();

        try {
            QueryBuilder<Chat, Long> qb = chatDao.queryBuilder();
            Where<Chat, Long> w = qb.where();
            w.eq("chat_group_id", chatGroupId);

            if (lastChatId > 0) {
                w.and();
                w.lt("id", lastChatId);
            }

            qb.orderBy("id", false);
            qb.limit(20L);

            PreparedQuery<Chat> pq = qb.prepare();
            List<Chat> list = chatDao.query(pq);

            if (list != null) {
                Collections.reverse(list);
                for (Chat m : list) {
                    Chat.parseDataInfo(m);
                    dpage.data.add(m);
                }
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString(), e);
        }

        return dpage;
    }

    /**
     * Reads only the first result row. When the user has no groups the sum is SQL NULL, the text
     * "null" fails to parse, the exception is logged and 0 is returned.
     */
    public int getTotalNewCount() {
        int newCnt = 0;
        try {
            String userId = AppHelper.getCurrentUserId();
            StringBuffer sql = new StringBuffer("select sum(new_count) from chat_group where user_id = ?");
            ArrayList<Integer> ids = new ArrayList<Integer>();
            GenericRawResults<Object[]> results = chatGroupDao.queryRaw(
                    sql.toString(),
                    new DataType[] {DataType.INTEGER},
                    String.valueOf(userId)
            );
            for (Object[] r : results) {
                newCnt = Integer.parseInt(String.valueOf(r[0]));
                break;
            }
            results.close();
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString(), e);
        }
        return newCnt;
    }

    /**
     * Deletes the current user's chats and then their groups, and then asks RongIMClient to clear
     * private conversations. Both callbacks are empty, so the outcome of that request is not
     * observed.
     */
    public void clearUserData() {
        try {
            String userId = AppHelper.getCurrentUserId();
            DeleteBuilder<Chat, Long> db1 = chatDao.deleteBuilder();
            db1.where().eq("user_id", userId);
            PreparedDelete<Chat> pd1 = db1.prepare();
            chatDao.delete(pd1);
            DeleteBuilder<ChatGroup, Integer> db2 = chatGroupDao.deleteBuilder();
            db2.where().eq("user_id", userId);
            PreparedDelete<ChatGroup> pd2 = db2.prepare();
            chatGroupDao.delete(pd2);

            RongIMClient.getInstance().clearConversations(
                    new RongIMClient.ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {}
                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {}
                    }, Conversation.ConversationType.PRIVATE
            );

        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString(), e);
        }
    }

    /**
     * Fills AvatarCache from all stored chats: first sender ids with from_avatar, then receiver
     * ids with to_avatar, each pass in ascending id order. Rows with a null avatar are skipped.
     * Receiver rows reach putAvatarUrl after all sender rows.
     */
    public void syncAvatars() {
        try {

            String sql1 = "select from_id, from_avatar from chat order by id asc";
            String sql2 = "select to_id, to_avatar from chat order by id asc";

            GenericRawResults<Object[]> results1 = chatDao.queryRaw(
                    sql1,
                    new DataType[] {DataType.STRING}
            );
            for (Object[] r : results1) {
                if (r[1] == null) continue;
                String id = String.valueOf(r[0]);
                String url = String.valueOf(r[1]);
                AvatarCache.getInstance().putAvatarUrl(id, url);
            }
            results1.close();

            GenericRawResults<Object[]> results2 = chatDao.queryRaw(
                    sql2,
                    new DataType[] {DataType.STRING}
            );
            for (Object[] r : results2) {
                if (r[1] == null) continue;
                String id = String.valueOf(r[0]);
                String url = String.valueOf(r[1]);
                AvatarCache.getInstance().putAvatarUrl(id, url);
            }
            results2.close();
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString(), e);
        }
    }

    /**
     * Works like updateAvatar, writing from_name and to_name instead.
     */
    public void updateNames(String userId, String name) {
        try {
            UpdateBuilder<Chat, Long> db1 = chatDao.updateBuilder();
            db1.where().eq("from_id", userId);
            db1.updateColumnValue("from_name", name);
            PreparedUpdate<Chat> pu1 = db1.prepare();
            chatDao.update(pu1);
            UpdateBuilder<Chat, Long> db2 = chatDao.updateBuilder();
            db2.where().eq("to_id", userId);
            db2.updateColumnValue("to_name", name);
            PreparedUpdate<Chat> pu2 = db2.prepare();
            chatDao.update(pu2);
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString(), e);
        }
    }

    /**
     * Returns the distinct participant ids, from both ends, of the current user's groups. A
     * HashMap removes duplicates, so the order is not defined, and the user's own id appears
     * whenever it is one of the ends.
     */
    public ArrayList<String> getChatUserIds() {
        ArrayList<String> list = new ArrayList<String>();
        try {
            String userId = AppHelper.getCurrentUserId();
            QueryBuilder<ChatGroup, Integer> qb = chatGroupDao.queryBuilder();
            qb.where().eq("user_id", userId);
            PreparedQuery<ChatGroup> pq = qb.prepare();
            List<ChatGroup> tmp = chatGroupDao.query(pq);

            if (tmp != null && tmp.size() > 0) {
                HashMap<String, String> map = new HashMap<String, String>();
                for (ChatGroup m : tmp) {
                    map.put(m.from_id, m.from_id);
                    map.put(m.to_id, m.to_id);
                }
                for (String s : map.keySet()) {
                    list.add(s);
                }
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString(), e);
        }
        return list;
    }

    /**
     * Seeds phrases only when the current user has none. Each text gets createdAt and lastUseAt
     * set from one Date taken in that loop turn. If even one phrase exists, nothing is added.
     */
    public void saveDefaultPhrases(ArrayList<String> texts) {
        try {
            String userId = AppHelper.getCurrentUserId();

            QueryBuilder<ChatPhrase, Integer> qb = chatPhraseDao.queryBuilder();
            qb.where().eq("account_id", userId);
            qb.limit(1L);
            PreparedQuery<ChatPhrase> pq = qb.prepare();
            List<ChatPhrase> list =  chatPhraseDao.query(pq);

            if (list == null || list.size() <= 0) {
                for (String v : texts) {
                    Date now = new Date();
                    ChatPhrase cp = new ChatPhrase();
                    cp.accountId = userId;
                    cp.text = v;
                    cp.createdAt = now;
                    cp.lastUseAt = now;
                    chatPhraseDao.create(cp);
                }
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString(), e);
        }
    }

    /**
     * Returns the current user's phrases, most recently used first (last_use_at descending).
     */
    public ArrayList<ChatPhrase> getChatPhrases() {
        ArrayList<ChatPhrase> list = new ArrayList<ChatPhrase>();
        try {
            String userId = AppHelper.getCurrentUserId();

            QueryBuilder<ChatPhrase, Integer> qb = chatPhraseDao.queryBuilder();
            qb.where().eq("account_id", userId);
            qb.orderBy("last_use_at", false);
            List<ChatPhrase> tmp =  chatPhraseDao.query(qb.prepare());

            if (tmp != null) {
                list.addAll(tmp);
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString(), e);
        }
        return list;
    }

    /**
     * createOrUpdate inserts the phrase or updates the row with the same id.
     */
    public void savePhrase(ChatPhrase p) {
        try {
            chatPhraseDao.createOrUpdate(p);
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString(), e);
        }
    }

    /**
     * Deletes by id; an unknown id deletes nothing.
     */
    public void deletePhrase(int phraseId) {
        try {
            DeleteBuilder<ChatPhrase, Integer> db = chatPhraseDao.deleteBuilder();
            db.where().eq("id", phraseId);
            chatPhraseDao.delete(db.prepare());
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString(), e);
        }
    }
}
