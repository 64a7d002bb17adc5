/*
 * Builds outgoing chat records, saves them locally and then posts them to the server, recording
 * the upload result on the stored chat. Each create method goes through createChat, which stamps a
 * fresh id, the sender and recipient fields from MessageExtInfo and the current time; the caller
 * then adds display text and any type-specific JSON. prepareAndSend fills in avatars, saves the
 * chat on an io thread, broadcasts that sending finished and only then calls uploadChat.
 * uploadChat sets send status 4 on success and 2 on failure or an empty reply. updateChatStatus
 * reports a batch of chat ids and marks them once the server accepts.
 */
package com.dorvobex.zp2.chat;

import android.content.Context;
import android.text.TextUtils;

import com.dorvobex.tools.prefs.PrefsManager;
import com.dorvobex.tools.http.HttpResult;
import com.dorvobex.tools.http.RequestCallback;
import com.dorvobex.tools.http.RequestManager;
import com.dorvobex.tools.http.RequestParams;
import com.dorvobex.tools.utils.DateUtils;
import com.dorvobex.tools.utils.TUtil;
import com.dorvobex.zp2.R;
import com.dorvobex.zp2.data.ChatDatabaseManager;
import com.dorvobex.zp2.model.BaseEnt;
import com.dorvobex.zp2.model.BaseTalent;
import com.dorvobex.zp2.model.Chat;
import com.dorvobex.zp2.model.ChatImage;
import com.dorvobex.zp2.model.ChatLocation;
import com.dorvobex.zp2.model.ChatText;
import com.dorvobex.zp2.setting.APIConfig;
import com.dorvobex.zp2.setting.AvatarCache;
import com.dorvobex.zp2.util.AppHelper;

import java.util.ArrayList;
import java.util.Date;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChatMessageFactory {
    private static final String TAG = ChatMessageFactory.class.getSimpleName();

    /**
     * sub_from_type is always "t", whatever extInfo holds. send_at is local time in the pattern
     * yyyy-MM-dd HH:mm:ss. disposed starts false, which uploadChat sends as "0".
     */
    private static Chat createChat(MessageExtInfo extInfo, String type) {
        Chat chat = new Chat();
        chat.setChat_id(AppHelper.generateUuid());
        chat.setFrom_id(extInfo.getFromId());
        chat.setFrom_type(extInfo.getFromType());
        chat.setFrom_name(extInfo.getFromName());
        chat.setSub_from_id(extInfo.getSubFromId());
        chat.setSub_from_type("t");
        chat.setTo_id(extInfo.getToId());
        chat.setTo_type(extInfo.getToType());
        chat.setTo_name(extInfo.getToName());
        chat.setType(type);
        chat.setSend_at(DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        chat.setDisposed(false);
        return chat;
    }

    /**
     * chatTxt is optional. When it is null, the formatter gets a null subtype and ext_info stays
     * unset. When it is present, its subtype shapes the display text and its JSON becomes
     * ext_info.
     */
    public static Chat createTextChat(MessageExtInfo extInfo, String txt, ChatText chatTxt) {
        Chat chat = createChat(extInfo, "txt");
        chat.setTxt(AppHelper.formatChatMessageText(extInfo.getFromName(),
                "txt", chatTxt != null ? chatTxt.getSubType() : null, txt));
        if (chatTxt != null) {
            chat.setExt_info(chatTxt.toJson());
        }
        return chat;
    }

    /**
     * chatImg must not be null, because toJson is called on it unconditionally. The display text
     * comes only from the sender name and the "image" type.
     */
    public static Chat createImageChat(MessageExtInfo extInfo, ChatImage chatImg) {
        Chat chat = createChat(extInfo, "image");
        chat.setTxt(AppHelper.formatChatMessageText(extInfo.getFromName(),
                "image", null, null));
        chat.setExt_info(chatImg.toJson());
        return chat;
    }

    /**
     * As with images, chatLoc must not be null, and the display text has no message body.
     */
    public static Chat createLocationChat(MessageExtInfo extInfo, ChatLocation chatLoc) {
        Chat chat = createChat(extInfo, "location");
        chat.setTxt(AppHelper.formatChatMessageText(extInfo.getFromName(),
                "location", null, null));
        chat.setExt_info(chatLoc.toJson());
        return chat;
    }

    public static void sendChat(Context context, Chat chat) {
        prepareAndSend(context, chat);
    }

    /**
     * Saving must happen before the broadcast and the upload. The upload callbacks update the
     * stored row by chat_id.
     */
    public static void prepareAndSend(final Context context, final Chat chat) {
        ArrayList<String> avatarIds = new ArrayList<>();
        String fromAvatar = AvatarCache.getInstance().getAvatarUrl(chat.getFrom_id());
        // A cached value counts as missing when it is empty or is the literal text "null" in any
        // letter case.
        if (TextUtils.isEmpty(fromAvatar) || "null".equalsIgnoreCase(fromAvatar)) {
            String avatar;
            // The fallback uses the logged-in user's own profile, assuming the sender is the
            // current user. A LOGIN_TYPE of "t", which is also the default, reads the talent
            // avatar_url; any other value reads the enterprise logo.
            boolean isTalent = PrefsManager.getPrefs().getString("LOGIN_TYPE", "t").equals("t");
            if (isTalent) {
                BaseTalent bt = BaseTalent.load();
                avatar = bt.getAvatar_url();
            } else {
                BaseEnt be = BaseEnt.load();
                avatar = be.getEnt_logo();
            }
            // An empty or null avatar is left unset.
            if (!TextUtils.isEmpty(avatar)) chat.setFrom_avatar(avatar);
            else
                avatarIds.add(chat.getFrom_id());
        } else {
            chat.setFrom_avatar(fromAvatar);
        }
        // The recipient has no profile fallback, so a cache miss leaves to_avatar unset.
        String toAvatar = AvatarCache.getInstance().getAvatarUrl(chat.getTo_id());
        if (TextUtils.isEmpty(toAvatar) || "null".equalsIgnoreCase(toAvatar)) {
            avatarIds.add(chat.getTo_id());
        } else {
            chat.setTo_avatar(toAvatar);
        }
        // The map runs on the io scheduler. The observeOn(immediate) that follows keeps onSaved on
        // that same background thread, so the broadcast and upload start only after the database
        // write returns.
        Observable.just(chat).subscribeOn(Schedulers.immediate())
                .observeOn(Schedulers.io()).map(new Func1() {
                        @Override
                        public Object call(Object o) {
                            return saveChat((Chat) o);
                        }

                        public Chat saveChat(Chat chat) {
                            ChatDatabaseManager.getInstance().saveChat(chat);
                            return chat;
                        }
                    }).observeOn(Schedulers.immediate()).subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            onSaved((Chat) o);                           
                        }

                        public void onSaved(Chat chat) {
                            // Listeners receive the chat under the key "chat" before the server
                            // has answered. Its final send status arrives later through
                            // uploadChat.
                            TUtil.sendBroadcast("com.dorvobex.zp2.ACTION_SEND_CHAT_COMPLETE", "chat", chat);
                            uploadChat(context, chat);
                        }
                    });
    }

    /**
     * Every chat field except the avatars is sent as a request parameter, with disposed encoded as
     * "1" or "0".
     */
    public static void uploadChat(final Context context, final Chat chat) {
        RequestParams params = new RequestParams();
        params.add("chat_id", chat.getChat_id());
        params.add("from_id", chat.getFrom_id());
        params.add("from_name", chat.getFrom_name());
        params.add("from_type", chat.getFrom_type());
        params.add("sub_from_id", chat.getSub_from_id());
        params.add("sub_from_type", chat.getSub_from_type());
        params.add("to_id", chat.getTo_id());
        params.add("to_type", chat.getTo_type());
        params.add("to_name", chat.getTo_name());
        params.add("type", chat.getType());
        params.add("send_at", chat.getSend_at());
        params.add("disposed", chat.isDisposed() ? "1" : "0");
        params.add("txt", chat.getTxt());
        params.add("ext_info", chat.getExt_info());
        RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.UploadChat),
                params, new RequestCallback() {
            @Override
            public void onCache(String data) {
            }

            @Override
            public void onSuccess(HttpResult result, RequestParams params) {
                Chat.updateSendStatus(chat.getChat_id(), 4);
            }

            @Override
            public void onFailure(HttpResult result, RequestParams params) {
                // On failure the error is shown with the upload_data_fail string, using the
                // context captured at send time.
                Chat.updateSendStatus(chat.getChat_id(), 2);
                AppHelper.showRequestError(context, result, R.string.upload_data_fail);
            }

            @Override
            public void onStart(String url) {
            }

            @Override
            public void onEmpty() {
                // An empty reply sets the same status as a failure, but no error message is shown.
                Chat.updateSendStatus(chat.getChat_id(), 2);
            }
        });
    }

    /**
     * The ids are joined with commas, so ["a","b","c"] becomes "a,b,c". A null or empty list gives
     * an empty string and no request is made. A list with one empty id also sends nothing.
     */
    public static void updateChatStatus(MessageExtInfo extInfo, final ArrayList<String> chatIds) {
        StringBuffer sbuffer = new StringBuffer();
        if (chatIds != null && !chatIds.isEmpty()) {
            int size = chatIds.size();
            for (int i = 0; i < size; i++) {
                sbuffer.append(chatIds.get(i));
                if (i != size - 1) sbuffer.append(",");
            }
        }
        if (!TextUtils.isEmpty(sbuffer.toString())) {
            RequestParams params = new RequestParams();
            params.add("chat_id", sbuffer.toString());
            params.add("from_id", extInfo.getFromId());
            params.add("from_type", extInfo.getFromType());
            params.add("to_id", extInfo.getToId());
            params.add("to_type", extInfo.getToType());
            RequestManager.getInstance().request(APIConfig.buildUrl(APIConfig.API.UpdateChatStatus),
                    params, new RequestCallback() {
                        @Override
                        public void onCache(String data) {
                        }

                        @Override
                        public void onSuccess(HttpResult result, RequestParams params) {
                            // The whole list is marked only on success. A failure or empty reply
                            // leaves the rows unchanged, so a later call can report them again.
                            Chat.updateMultiSendStatus(chatIds);
                        }

                        @Override
                        public void onFailure(HttpResult result, RequestParams params) {
                        }

                        @Override
                        public void onStart(String url) {
                        }

                        @Override
                        public void onEmpty() {
                        }
                    });
        }
    }
}
