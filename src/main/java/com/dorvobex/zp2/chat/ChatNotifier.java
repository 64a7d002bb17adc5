/*
 * Posts the app's two kinds of system notification: incoming chat messages and other notices. Each
 * kind has its own fixed notification id, so a new one replaces the previous one of that kind. A
 * lazily created singleton holds the context and the NotificationManager, and cancelNotifications
 * clears both kinds at once.
 */
package com.dorvobex.zp2.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dorvobex.tools.base.AppContext;
import com.dorvobex.zp2.model.Chat;
import com.dorvobex.zp2.page.ChatActivity;
import com.dorvobex.zp2.util.AppHelper;
import com.dorvobex.zp2.util.NotificationBuilder;

public class ChatNotifier {
    private Context context;
    private NotificationManager notificationManager;

    private static ChatNotifier instance;
    /**
     * Synchronized so that concurrent first calls build only one instance. It takes its context
     * from AppContext, which must be ready before the first call.
     */
    public static synchronized ChatNotifier getInstance() {
        if (instance == null) {
            instance = new ChatNotifier(AppContext.getInstance().getContext());
        }
        return instance;
    }

    private ChatNotifier(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    // Notification id 1000 is used for chat messages, 2000 for other notices
    public void showChatNotification(Chat chat, boolean quiet) {
        // Stays empty when the chat has no chat_txt, so the message text is formatted without a
        // subtype.
        String subType = "";
        if (chat.chat_txt != null) {
            subType = chat.chat_txt.getSubType();
        }
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("chat", chat);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Because the request code is fixed and FLAG_UPDATE_CURRENT is set, a later chat rewrites
        // the extras of the same PendingIntent. Tapping therefore opens the chat from the latest
        // notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        String notifyTxt = AppHelper.formatChatMessageText(chat.getFrom_name(), chat.getType(), subType, chat.getTxt());

        // The formatted text is passed twice, with the sender name between the two.
        Notification notification = NotificationBuilder.buildNotification(context, notifyTxt, chat.getFrom_name(), notifyTxt, pendingIntent, quiet);
        notificationManager.notify(1000, notification);
    }

    public void showNotification(String title, String content, Intent intent, boolean quiet) {
        PendingIntent pi = PendingIntent.getActivity(context, 2000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = NotificationBuilder.buildNotification(context, title, title, content, pi, quiet);
        notificationManager.notify(2000, notification);
    }

    public void cancelNotifications() {
        // Guards against a null manager from getSystemService.
        if (notificationManager != null) {
            notificationManager.cancel(1000);
            notificationManager.cancel(2000);
        }
    }
}
