/*
 * Builds one notification with the launcher icon and the given ticker, title, text and tap intent.
 * It is stamped with the current time, auto-cancels when tapped, and is returned without being
 * posted.
 */
package com.dorvobex.zp2.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import com.dorvobex.zp2.R;

/**
 * Builds the app's notifications; a quiet one has no sound and no vibration.
 */
public class NotificationBuilder {

    public static Notification buildNotification(Context context, String ticker, String title, String content,
            PendingIntent pendingIntent, boolean quiet) {
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        // Only a notification that is not quiet gets the default sound and vibration, OR-ed into
        // one defaults mask; a quiet one sets no defaults.
        if (!quiet) {
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        }
        return builder.build();
    }
}
