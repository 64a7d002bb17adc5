/*
 * Receives IM messages from RongIMClient and turns them into stored chats or send-status updates.
 * A "RC:TxtMsg" carries a chat record as JSON in its extra field. That record gets cached avatars,
 * a server lookup is started when the sender's avatar is unknown, and the chat is stored with
 * chatCallback, which broadcasts it and notifies when its group is not the active one. A
 * "ZP:StatusMsg" marks one chat, or all pending chats of a sender, with status 5 on an io thread
 * and broadcasts the affected ids. The avatarCache map remembers URLs seen by this instance, so
 * only new or changed avatars are written to the database.
 */
package com.dorvobex.zp2.chat;

import android.text.TextUtils;

import com.dorvobex.tools.cache.AppPrefs;
import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.utils.JsonUtils;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.data.ChatDatabaseManager;
import com.dorvobex.zp2.model.Chat;
import com.dorvobex.zp2.model.ChatGroup;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.setting.AvatarCache;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChatMessageReceiver implements RongIMClient.OnReceiveMessageListener {

    private HashMap<String, String> avatarCache = new HashMap<>();
    /**
     * Passed to Chat.store; a null chat is ignored.
     */
    private Action1<Chat> chatCallback = new Action1() {
        @Override
        public void call(Object o) {
            handleChat((Chat) o);
        }

        public void handleChat(Chat chat) {
            if (chat == null) {
                return;
            }
            TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_RECEIVE_CHAT_COMPLETE", "chat", chat);
            // CHAT_ACTIVE holds the group currently on screen. If it is 7 and the chat's group is
            // 7, only the broadcast happens. For any other group, a notification is shown and the
            // group is updated.
            int currentGroupId = AppPrefs.getInstance().getInt("CHAT_ACTIVE");
            int groupId = chat.chat_group_id;
            if (currentGroupId != groupId) {
                // NOTIFICATION defaults to true, and its negation is passed as the second
                // argument.
                boolean notifyOpen = PrefsManager.getPrefs().getBoolean("NOTIFICATION", true);
                ChatNotifier.getInstance().showChatNotification(chat, !notifyOpen);
                ChatGroup.updateGroup(groupId, true);
            }
        }
    };

    @Override
    public boolean onReceived(Message message, int left) {
        String objectName = message.getObjectName();
        if (objectName.equals("RC:TxtMsg")) {
            TextMessage tmsg = (TextMessage) message.getContent();
            String extra = tmsg.getExtra();
            handleChatMessage(extra);
        } else if (objectName.equals("ZP:StatusMsg")) {
            ChatStatusMessage smsg = (ChatStatusMessage) message.getContent();
            String extra = smsg.getExtra();
            handleStatusMessage(extra);
        }
        return true;
    }

    /**
     * If parseItem returns null, the message is dropped without storing anything.
     */
    private void handleChatMessage(String json) {
        JSONObject data = JsonUtils.parseObject(json);
        Chat chat = Chat.parseItem(data);
        if (chat != null) {
            ArrayList<String> ids = new ArrayList<>();
            String fromAvatar = AvatarCache.getInstance().getAvatarUrl(chat.getFrom_id());
            // The avatar lookup is asynchronous, and the chat below is stored without waiting for
            // it. A fetched avatar reaches the database through cacheAvatars, not this chat
            // object.
            if (TextUtils.isEmpty(fromAvatar) || "null".equalsIgnoreCase(fromAvatar)) {
                ids.add(chat.getFrom_id());
                RequestParams params = new RequestParams();
                params.add("uuid", chat.getFrom_id());
                RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.GetAvatars),
                        params, new RequestCallback() {
                    @Override
                    public void onCache(String data) {
                    }

                    @Override
                    public void onSuccess(HttpResult httpResult, RequestParams params) {
                        // The reply's "avatar" object maps ids to URLs, and empty URLs are
                        // skipped. If the map holds id→A, a reply of A is not written again, but a
                        // reply of B is written and replaces A in the map. Any exception, such as
                        // a missing "avatar" object, ends the update without writing or
                        // broadcasting.
                        JSONObject avatarJson = JsonUtils.getJSONObject(httpResult.asJson(), "avatar");
                        try {
                            HashMap<String, String> map = new HashMap<>();
                            Iterator<String> ids = avatarJson.keys();
                            while (ids.hasNext()) {
                                String id = ids.next();
                                String url = avatarJson.optString(id);
                                if (!TextUtils.isEmpty(url)) {
                                    boolean needStore = false;
                                    if (TextUtils.isEmpty(avatarCache.get(id))) {
                                        needStore = true;
                                    } else {
                                        if (!url.equals(avatarCache.get(id))) {
                                            needStore = true;
                                        }
                                    }
                                    avatarCache.put(id, url);
                                    if (needStore) {
                                        map.put(id, url);
                                    }
                                }
                            }
                            cacheAvatars(map);
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onFailure(HttpResult httpResult, RequestParams params) {
                    }

                    @Override
                    public void onStart(String url) {
                    }

                    @Override
                    public void onEmpty() {
                    }
                });
            } else {
                chat.setFrom_avatar(fromAvatar);
            }
            // No lookup is made for the recipient; a cache miss just leaves to_avatar unset.
            String toAvatar = AvatarCache.getInstance().getAvatarUrl(chat.getTo_id());
            if (TextUtils.isEmpty(toAvatar) || "null".equalsIgnoreCase(toAvatar)) {
                ids.add(chat.getTo_id());
            } else {
                chat.setTo_avatar(toAvatar);
            }
            chat.store(chatCallback);
        }
    }

    /**
     * Each id's avatar is written on an io thread. The broadcast is then sent on the main thread,
     * even when the map is empty.
     */
    private void cacheAvatars(HashMap<String, String> avatarMap) {
        Observable.just(avatarMap).subscribeOn(Schedulers.immediate()).observeOn(Schedulers.io())
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return updateAvatars((HashMap<String, String>) o);
                    }

                    public Object updateAvatars(HashMap<String, String> newAvatars) {
                        for (String uid : newAvatars.keySet()) {
                            String avatar = newAvatars.get(uid);
                            ChatDatabaseManager.getInstance().updateAvatar(uid, avatar);
                        }
                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                                    @Override
                                    public void call(Object o) {
                                        TUtil.sendBroadcast("com.dorvobex.zp2.ACIONT_CHAT_AVATAR_UPDATE");
                                    }
                                });;
    }

    /**
     * With a "cid", that single chat gets status 5. Without one, every pending chat for "fid" gets
     * status 5, and the ids returned by updatePendingStatus are broadcast. With no observeOn after
     * the map, the broadcast also runs on the io thread.
     */
    private void handleStatusMessage(String json) {
        JSONObject data = JsonUtils.parseObject(json);
        Observable.just(data).subscribeOn(Schedulers.immediate()).observeOn(Schedulers.io())
                .map(new Func1() {
                        @Override
                        public Object call(Object o) {
                            return getChatIds((JSONObject) o);
                        }

                        public ArrayList<String> getChatIds(JSONObject json) {
                            String fid = JsonUtils.getString(json, "fid");
                            String cid = JsonUtils.getString(json, "cid");
                            ArrayList<String> ids;
                            if (TextUtils.isEmpty(cid)) {
                                ids = ChatDatabaseManager.getInstance().updatePendingStatus(fid, 5);
                            } else {
                                ids = new ArrayList<>();
                                ids.add(cid);
                                ChatDatabaseManager.getInstance().updateSendStatus(cid, 5);
                            }
                            return ids;
                        }
                    }).subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            postIds((ArrayList<String>) o);
                        }

                        public void postIds(ArrayList<String> ids) {
                            TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_CHAT_STATE_MULTI", "ids", ids);
                        }
                    });
    }
}
