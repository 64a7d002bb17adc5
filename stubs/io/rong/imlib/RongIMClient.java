// Stand-in for io.rong.imlib.RongIMClient (RongCloud IMLib 2.x, not served by Maven Central).
// Small working replacement of RongCloud's IM servers: an in-process relay.
//  - connect(token) asks the backend replacement which user the token was issued for
//    (GET {API_HOST}/rc/resolve?token=..., answer {"uuid":".."}) and registers this client under
//    that user id; a second connect of the same user kicks the earlier connection
//    (KICKED_OFFLINE_BY_OTHER_CLIENT), as another device logging in would.
//  - sendMessage stamps id and time, reports success and delivers the message to the receive
//    listener of the connected user it is addressed to; the content travels encoded and is decoded
//    by the type registered for its object name (registerMessageType).
//  - deliver(Message) (test hook / backend hook) hands in a message as another user's client sends
//    it: sender = that user, target = the user it is addressed to. A message for a user who is not
//    connected is kept and handed over when that user connects.
//  - publish(from, to, objectName, content) is RongCloud's server API for the app's server (the
//    backend replacement): a private message whose content is the JSON its type decodes.
// Callbacks come on the Android main looper.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;

import com.dorvobex.tools.utils.TUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class RongIMClient {

    public enum ErrorCode {
        RC_NET_CHANNEL_INVALID(30001), RC_NET_UNAVAILABLE(30002);

        private final int code;

        ErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public static abstract class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            CONNECTED(0), DISCONNECTED(2), KICKED_OFFLINE_BY_OTHER_CLIENT(3);

            private final int code;

            ConnectionStatus(int code) {
                this.code = code;
            }

            public int getValue() {
                return code;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    /** One connected client: the user it is logged in as and the listeners it had. */
    private static final class Connection {
        final String userId;
        OnReceiveMessageListener receiver;
        ConnectionStatusListener status;

        Connection(String userId) {
            this.userId = userId;
        }
    }

    private static final RongIMClient instance = new RongIMClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Map<String, Class<? extends MessageContent>> messageTypes =
            new HashMap<String, Class<? extends MessageContent>>();
    private static final Map<String, Connection> connections = new HashMap<String, Connection>();
    private static final Map<String, List<Message>> offline = new HashMap<String, List<Message>>();
    private static OnReceiveMessageListener receiveListener;
    private static ConnectionStatusListener statusListener;
    private static Connection current;
    private static Context appContext;
    private static int lastMessageId = 0;

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    public static void init(Context context) {
        // A new app run (e.g. the next test's Application, with a new backend): the connections of
        // the run before belong to a process that is gone, and what was kept for its users with them.
        synchronized (connections) {
            if (appContext != context.getApplicationContext()) {
                appContext = context.getApplicationContext();
                connections.clear();
                offline.clear();
                current = null;
            }
        }
        synchronized (messageTypes) {
            messageTypes.put("RC:TxtMsg", TextMessage.class);
        }
    }

    public static void registerMessageType(Class<? extends MessageContent> type) throws AnnotationNotFoundException {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new AnnotationNotFoundException(type.getName() + " has no @MessageTag");
        }
        synchronized (messageTypes) {
            messageTypes.put(tag.value(), type);
        }
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        synchronized (connections) {
            receiveListener = listener;
            if (current != null) {
                current.receiver = listener;
            }
        }
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        synchronized (connections) {
            statusListener = listener;
            if (current != null) {
                current.status = listener;
            }
        }
    }

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String userId;
                try {
                    userId = resolveUser(token);
                } catch (Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(ErrorCode.RC_NET_UNAVAILABLE);
                            }
                        }
                    });
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (userId == null) {
                            if (callback != null) {
                                callback.onTokenIncorrect();
                            }
                            return;
                        }
                        Connection kicked;
                        Connection connection = new Connection(userId);
                        List<Message> kept;
                        synchronized (connections) {
                            kicked = connections.get(userId);
                            connection.receiver = receiveListener;
                            connection.status = statusListener;
                            connections.put(userId, connection);
                            current = connection;
                            kept = offline.remove(userId);
                        }
                        if (kicked != null && kicked.status != null) {
                            kicked.status.onChanged(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
                        }
                        if (connection.status != null) {
                            connection.status.onChanged(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                        }
                        if (callback != null) {
                            callback.onSuccess(userId);
                        }
                        for (int i = 0; kept != null && i < kept.size(); i++) {
                            hand(connection, kept.get(i));
                        }
                    }
                });
            }
        }).start();
        return instance;
    }

    /** The user id the backend replacement issued the token for, or null when it knows none. */
    private static String resolveUser(String token) throws Exception {
        String host = TUtil.getConfigValue("API_HOST");
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        URL url = new URL(host + "/rc/resolve?token=" + URLEncoder.encode(token == null ? "" : token, "UTF-8"));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                in.close();
            }
            if (status != 200) {
                return null;
            }
            String uuid = new JSONObject(body.toString("UTF-8")).optString("uuid", "");
            return uuid.length() > 0 ? uuid : null;
        } finally {
            conn.disconnect();
        }
    }

    public void logout() {
        Connection connection;
        synchronized (connections) {
            connection = current;
            if (connection != null && connections.get(connection.userId) == connection) {
                connections.remove(connection.userId);
            }
            current = null;
        }
        if (connection != null && connection.status != null) {
            connection.status.onChanged(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        }
    }

    /** The relay keeps no conversation history, so there is nothing to clear: it reports success. */
    public void clearConversations(ResultCallback callback, Conversation.ConversationType... types) {
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    /**
     * pushContent and pushData are ignored here; RongCloud uses them for the push notification a
     * receiver who is offline gets.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final SendMessageCallback callback) {
        String senderId;
        synchronized (connections) {
            senderId = current != null ? current.userId : null;
        }
        final Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderId);
        if (senderId == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(message.getMessageId(), ErrorCode.RC_NET_CHANNEL_INVALID);
                    }
                }
            });
            return;
        }
        deliver(message);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(message.getMessageId());
                }
            }
        });
    }

    /**
     * Relays a message to the user it is addressed to (message.getTargetId()), as sent by
     * message.getSenderUserId(): stamps its id and time and hands the receiver a copy whose target
     * is the sender. Returns false when that user is not connected: the message is kept until the
     * user connects. Public for tests and the backend replacement, which play the other user's device.
     */
    public static boolean deliver(Message message) {
        final Connection receiver;
        synchronized (connections) {
            message.setMessageId(++lastMessageId);
            message.setSentTime(System.currentTimeMillis());
            receiver = connections.get(message.getTargetId());
            if (receiver == null) {
                List<Message> kept = offline.get(message.getTargetId());
                if (kept == null) {
                    kept = new ArrayList<Message>();
                    offline.put(message.getTargetId(), kept);
                }
                kept.add(message);
                return false;
            }
        }
        hand(receiver, message);
        return true;
    }

    /**
     * Server API: sends a private message from one user to another, its content given as the JSON
     * that the type registered for objectName decodes (e.g. RC:TxtMsg {"content":..,"extra":..}).
     */
    public static boolean publish(String fromUserId, String toUserId, String objectName, String content) {
        Message message = Message.obtain(toUserId, Conversation.ConversationType.PRIVATE,
                decode(objectName, new Encoded(content)));
        message.setSenderUserId(fromUserId);
        return deliver(message);
    }

    /** Content that is only its encoded bytes, until the registered type decodes it. */
    private static final class Encoded extends MessageContent {
        private final byte[] data;

        Encoded(String json) {
            data = json.getBytes(Charset.forName("UTF-8"));
        }

        @Override
        public byte[] encode() {
            return data;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeByteArray(data);
        }
    }

    /** Hands the connected receiver its copy of the message, on the main looper. */
    private static void hand(final Connection receiver, Message message) {
        final Message received = Message.obtain(message.getSenderUserId(), message.getConversationType(),
                decode(message.getObjectName(), message.getContent()));
        received.setSenderUserId(message.getSenderUserId());
        received.setMessageId(message.getMessageId());
        received.setSentTime(message.getSentTime());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (receiver.receiver != null) {
                    // left is always 0 here, even when kept messages are handed over one after
                    // another; RongCloud gives the number still to be received.
                    receiver.receiver.onReceived(received, 0);
                }
            }
        });
    }

    /** The content as the receiving side rebuilds it from its encoded bytes by the registered type. */
    private static MessageContent decode(String objectName, MessageContent content) {
        Class<? extends MessageContent> type;
        synchronized (messageTypes) {
            type = messageTypes.get(objectName);
        }
        if (type == null) {
            // An unregistered object name passes the content on as it came (for publish, the raw
            // JSON bytes); RongCloud hands the receiver an UnknownMessage.
            return content;
        }
        try {
            return type.getConstructor(byte[].class).newInstance((Object) content.encode());
        } catch (Exception e) {
            throw new IllegalStateException("cannot decode " + objectName, e);
        }
    }
}
