/*
 * Represents one chat message: ORMLite maps its annotated fields to the chat table, parseItem
 * builds it from a JSONObject, and parseDataInfo decodes the ext_info string into one of four
 * payload fields that are not stored, picked by type. The methods that touch the database share
 * one pattern: an RxJava chain runs the ChatDatabaseManager call on the io scheduler, then the
 * next step sends a broadcast or, for store, calls the given action. store links the message to a
 * chat group before saving it, and updateDispose marks it disposed locally before telling the
 * server.
 */
package com.dorvobex.zp2.model;

import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.http.RequestSetting;
import com.dorvobex.tools.log.LogUtils;
import com.dorvobex.tools.utils.JsonBeanParser;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.data.ChatDatabaseManager;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.util.AppHelper;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@DatabaseTable(tableName = "chat")
public class Chat implements Serializable {
    /**
     * These are compared against type in parseDataInfo: none gets no payload, txt, location and
     * image each get their own payload class, and every other value, listed here or not, is
     * decoded as a ChatFile.
     */
    public static final String TYPE_NONE = "none";
    public static final String TYPE_TXT = "txt";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_FILE = "file";
    public static final String TYPE_VOICE = "voice";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_LOCATION = "location";
    public static final String TYPE_CALL = "call";

    /**
     * These codes go into send_status; store always writes STATE_NO_READ, while updateSendStatus
     * writes whatever code it is given without checking it.
     */
    public static final int STATE_DEFAULT = 0;// 默认
    public static final int STATE_SENDING = 1;// 发送中
    public static final int STATE_SERVER_FAIL = 2;// 发送服务器失败
    public static final int STATE_NO_READ = 4;// 未读
    public static final int STATE_HAS_READ = 5;// 已读

    private static final String TAG = Chat.class.getSimpleName();

    /**
     * The row key ORMLite generates on insert; it is separate from chat_id, which is the value the
     * update methods below use to find a message.
     */
    @DatabaseField(columnName = "id", generatedId = true, dataType = DataType.LONG)
    public long id;

    @DatabaseField(columnName = "chat_id", index = true, dataType = DataType.STRING)
    private String chat_id;

    /**
     * Set by store from findOrCreateChatGroupId and kept as an indexed column.
     */
    @DatabaseField(columnName = "chat_group_id", index = true, dataType = DataType.INTEGER)
    public int chat_group_id;

    @DatabaseField(columnName = "from_id", dataType = DataType.STRING)
    private String from_id;

    @DatabaseField(columnName = "from_type", dataType = DataType.STRING)
    private String from_type;

    @DatabaseField(columnName = "from_avatar", dataType = DataType.STRING)
    private String from_avatar;

    @DatabaseField(columnName = "from_name", dataType = DataType.STRING)
    private String from_name;

    /**
     * The four sub_from fields start as empty strings rather than null, so a message that never
     * sets them still holds non-null values.
     */
    @DatabaseField(columnName = "sub_from_id", dataType = DataType.STRING)
    private String sub_from_id = "";

    @DatabaseField(columnName = "sub_from_type", dataType = DataType.STRING)
    private String sub_from_type = "";

    @DatabaseField(columnName = "sub_from_avatar", dataType = DataType.STRING)
    private String sub_from_avatar = "";

    @DatabaseField(columnName = "sub_from_name", dataType = DataType.STRING)
    private String sub_from_name = "";

    @DatabaseField(columnName = "to_id", dataType = DataType.STRING)
    private String to_id;

    @DatabaseField(columnName = "to_type", dataType = DataType.STRING)
    private String to_type;

    @DatabaseField(columnName = "to_avatar", dataType = DataType.STRING)
    private String to_avatar;

    @DatabaseField(columnName = "to_name", dataType = DataType.STRING)
    private String to_name;

    @DatabaseField(columnName = "type", dataType = DataType.STRING)
    private String type;

    @DatabaseField(columnName = "disposed", dataType = DataType.BOOLEAN)
    private boolean disposed;

    @DatabaseField(columnName = "txt", dataType = DataType.LONG_STRING)
    private String txt;

    @DatabaseField(columnName = "send_at", dataType = DataType.STRING)
    private String send_at;

    /**
     * Starts at STATE_DEFAULT; store replaces it with STATE_NO_READ before saving.
     */
    @DatabaseField(columnName = "send_status", dataType = DataType.INTEGER)
    private int send_status = STATE_DEFAULT;

    @DatabaseField(columnName = "ext_info", dataType = DataType.LONG_STRING)
    private String ext_info;

    /**
     * Filled from AppHelper.getCurrentUserId() when the object is constructed, so it holds
     * whichever user is current at that moment and is saved with the row in an indexed column.
     */
    @DatabaseField(columnName = "user_id", index = true, dataType = DataType.STRING)
    public String user_id = AppHelper.getCurrentUserId();

    /**
     * 本地文件路径
     */
    @DatabaseField(columnName = "local_file_path", dataType = DataType.STRING)
    public String local_file_path;

    /**
     * 本地缩略图路径
     */
    @DatabaseField(columnName = "local_thumbnail_path", dataType = DataType.STRING)
    public String local_thumbnail_path;

    public ChatText chat_txt;

    public ChatLocation chat_loc;

    public ChatImage chat_img;

    public ChatFile chat_file;

    public String getChat_id() {
        return chat_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public String getFrom_id() {
        return from_id;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public String getFrom_type() {
        return from_type;
    }

    public void setFrom_type(String from_type) {
        this.from_type = from_type;
    }

    public String getFrom_avatar() {
        return from_avatar;
    }

    public void setFrom_avatar(String from_avatar) {
        this.from_avatar = from_avatar;
    }

    public String getFrom_name() {
        return from_name;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    public String getSub_from_id() {
        return sub_from_id;
    }

    public void setSub_from_id(String sub_from_id) {
        this.sub_from_id = sub_from_id;
    }

    public String getSub_from_type() {
        return sub_from_type;
    }

    public void setSub_from_type(String sub_from_type) {
        this.sub_from_type = sub_from_type;
    }

    public String getSub_from_avatar() {
        return sub_from_avatar;
    }

    public void setSub_from_avatar(String sub_from_avatar) {
        this.sub_from_avatar = sub_from_avatar;
    }

    public String getSub_from_name() {
        return sub_from_name;
    }

    public void setSub_from_name(String sub_from_name) {
        this.sub_from_name = sub_from_name;
    }

    public String getTo_id() {
        return to_id;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public String getTo_type() {
        return to_type;
    }

    public void setTo_type(String to_type) {
        this.to_type = to_type;
    }

    public String getTo_avatar() {
        return to_avatar;
    }

    public void setTo_avatar(String to_avatar) {
        this.to_avatar = to_avatar;
    }

    public String getTo_name() {
        return to_name;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void setDisposed(boolean disposed) {
        this.disposed = disposed;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getSend_at() {
        return send_at;
    }

    public void setSend_at(String send_at) {
        this.send_at = send_at;
    }

    public int getSend_status() {
        return send_status;
    }

    public void setSend_status(int send_status) {
        this.send_status = send_status;
    }

    public String getExt_info() {
        return ext_info;
    }

    public void setExt_info(String ext_info) {
        this.ext_info = ext_info;
    }

    /**
     * Returns null for a null item and for any exception during parsing, including one thrown by
     * parseDataInfo, so a message whose type comes back null is returned as null rather than
     * half-built.
     */
    public static Chat parseItem(JSONObject item) {
        if (item != null) {
            try {
                Chat chat = JsonBeanParser.parseObject(item, Chat.class);
                parseDataInfo(chat);
                return chat;
            } catch (Exception ex) {
                LogUtils.debug(TAG, ex.toString(), ex);
            }
        }
        return null;
    }

    /**
     * Calls getType().equals directly, so type must not be null here; parseItem catches that case
     * but store does not. Only the matching payload field is assigned and the other three are left
     * unchanged. For example, type "voice" fails the txt, location and image checks and falls to
     * the last branch, which sets chat_file = ChatFile.parse(ext_info).
     */
    public static void parseDataInfo(Chat chat) {
        if (!chat.getType().equals(TYPE_NONE)) {
            if (chat.getType().equals(TYPE_TXT)) {
                chat.chat_txt = ChatText.parse(chat.getExt_info());
            } else if (chat.getType().equals(TYPE_LOCATION)) {
                chat.chat_loc = ChatLocation.parse(chat.getExt_info());
            } else if (chat.getType().equals(TYPE_IMAGE)) {
                chat.chat_img = ChatImage.parse(chat.getExt_info());
            } else {
                chat.chat_file = ChatFile.parse(chat.getExt_info());
            }
        }
    }

    /**
     * 保存消息到数据库，无法取得会话组时回调 null
     *
     * @param action 保存后的回调
     */
    public void store(final Action1<Chat> action) {
        // Observable.just(this) hands this same object to map, so setting chat_group_id and
        // send_status there changes this instance. The lookup and save run on the io scheduler;
        // the later observeOn(Schedulers.immediate()) stays on whatever thread emits, which is
        // that io thread, so action runs there too and must not touch views directly.
        Observable
                .just(this)
                .subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.io())
                .map(new Func1<Chat, Chat>() {
                    @Override
                    public Chat call(Chat chat) {
                        // A ChatGroup holding only the from and to ids and types serves as the key
                        // for finding or creating the conversation; its other fields stay at their
                        // defaults.
                        ChatGroup cg = new ChatGroup();
                        cg.from_id = chat.getFrom_id();
                        cg.from_type = chat.getFrom_type();
                        cg.to_id = chat.getTo_id();
                        cg.to_type = chat.getTo_type();

                        int chatGroupId = ChatDatabaseManager.getInstance().findOrCreateChatGroupId(cg);
                        // An id of 0 or less counts as failure: the message is not saved, and null
                        // flows on to action instead.
                        if (chatGroupId > 0) {
                            chat.chat_group_id = chatGroupId;
                            // Every stored message is saved as STATE_NO_READ, whatever send_status
                            // it held before.
                            chat.setSend_status(STATE_NO_READ);
                            ChatDatabaseManager.getInstance().saveChat(chat);
                            // Parsing comes after saveChat because the payload fields are not
                            // columns; they only matter on the in-memory object handed to action.
                            parseDataInfo(chat);
                        } else {
                            chat = null;
                        }
                        return chat;
                    }
                })
                .observeOn(Schedulers.immediate())
                .subscribe(action);

    }

    /**
     * 改变数据库中消息的发送状态
     */
    public static void updateSendStatus(final String chatId, final int state) {
        // Writes the state for the row with this chat_id on the io scheduler, then sends
        // ACTION_CHAT_STATE_SINGLE with chat_id and state as extras, from that same io thread.
        Observable
                .just(chatId)
                .subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.io())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String chatId) {
                        ChatDatabaseManager.getInstance().updateSendStatus(chatId, state);
                        return chatId;
                    }
                })
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_CHAT_STATE_SINGLE", "chat_id", s, "state", state);
                    }
                });
    }

    /**
     * 改变数据库中多条消息的发送状态
     */
    public static void updateMultiSendStatus(final ArrayList<String> ids) {
        // Takes no state argument: the database step is markChatsFailed, and the
        // ACTION_CHAT_STATE_MULTI broadcast carries only the id list, with no state extra.
        Observable
                .just(ids)
                .subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.io())
                .map(new Func1<ArrayList<String>, ArrayList<String>>() {
                    @Override
                    public ArrayList<String> call(ArrayList<String> chatIds) {
                        ChatDatabaseManager.getInstance().markChatsFailed(chatIds);
                        return chatIds;
                    }
                })
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<ArrayList<String>>() {
                    @Override
                    public void call(ArrayList<String> ids) {
                        TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_CHAT_STATE_MULTI", "ids", ids);
                    }
                });
    }

    public void updateDispose() {
        // The disposed flag is set on this object and in the database first, then
        // ACTION_CHAT_DISPOSE_COMPLETE is sent with this same instance, and only after that is the
        // server told. Receivers therefore see disposed already true, whatever the server request
        // later does.
        Observable
                .just(this)
                .subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.io())
                .map(new Func1<Chat, Chat>() {
                    @Override
                    public Chat call(Chat chat) {
                        chat.setDisposed(true);
                        ChatDatabaseManager.getInstance().markChatDisposed(chat.getChat_id());
                        return chat;
                    }
                })
                .observeOn(Schedulers.immediate())
                .subscribe(new Action1<Chat>() {
                    @Override
                    public void call(Chat chat) {
                        TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_CHAT_DISPOSE_COMPLETE", "chat", chat);
                        updateDisposeToServer(chat.getChat_id());
                    }
                });

    }

    /**
     * Sends chat_id with disposed set to the string "1" to the UpdateChat endpoint that APIConfig
     * builds.
     */
    private void updateDisposeToServer(String chatId) {
        RequestParams params = new RequestParams();
        params.add("chat_id", chatId);
        params.add("disposed", "1");
        RequestSetting url = APIConfig.buildUrl(APIConfig.API.UpdateChat);
        // null is passed as the third argument, so nothing here reacts to the server's response.
        RequestManager.getInstance().request(url, params, null);
    }
}
