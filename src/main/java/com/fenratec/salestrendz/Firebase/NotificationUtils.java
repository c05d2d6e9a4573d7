/*
 * Posts push messages to the tray and makes sure the notification channel exists on Android 8.0
 * and later before each one is built. showNotificationMessage skips empty messages, downloads the
 * image when a URL is given, then picks the big-picture or big-text style and one of two fixed
 * ids. Because the ids are fixed, a new message replaces the previous one of the same kind. Static
 * helpers check whether the app's package runs in a foreground process, clear all of its
 * notifications and turn a timestamp into the notification time. playNotificationSound plays the
 * default notification tone by itself.
 */
package com.fenratec.salestrendz.Firebase;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Tray notifications of the push messages: a tap opens the intent given; a message with an
 * image URL shows the picture expanded. Also the foreground check, the sound and the clearing of
 * the tray.
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "push_messages";
    /**
     * A fixed id per style: each text message replaces the last text one and each picture message
     * the last picture one, so at most one of each shows at a time.
     */
    private static final int NOTIFICATION_ID = 100;
    private static final int NOTIFICATION_ID_BIG_IMAGE = 101;

    private final Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        // A null or empty message posts nothing, even when a title or an image URL is given.
        if (TextUtils.isEmpty(message)) return;
        // Every call uses request code 0, so FLAG_CANCEL_CURRENT drops the previous pending intent
        // and the new intent's extras take effect; FLAG_IMMUTABLE is added only from API 23, where
        // it exists.
        int flags = PendingIntent.FLAG_CANCEL_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, flags);
        // channel() runs before the notification is posted, so the channel exists on API 26 and
        // later; on older versions the channel id is ignored.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channel())
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setWhen(getTimeMilliSec(timeStamp));
        // The download runs on the calling thread, so when an image URL is given this must not run
        // on the main thread.
        Bitmap bitmap = TextUtils.isEmpty(imageUrl) ? null : getBitmapFromURL(imageUrl);
        int id;
        // A failed or undecodable download leaves bitmap null and falls back to the text style, so
        // the message is still shown.
        if (bitmap != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().setSummaryText(message).bigPicture(bitmap));
            id = NOTIFICATION_ID_BIG_IMAGE;
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
            id = NOTIFICATION_ID;
        }
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) manager.notify(id, builder.build());
    }

    private String channel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created only on the first call; later calls find it and just return
            // the id.
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        return CHANNEL_ID;
    }

    /** The picture of a big-image message; null when it can't be fetched. */
    public Bitmap getBitmapFromURL(String strURL) {
        try {
            // Any failure, such as a malformed URL or a network error, ends in the catch and
            // returns null; decodeStream can also return null when the data isn't an image.
            HttpURLConnection connection = (HttpURLConnection) new URL(strURL).openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void playNotificationSound() {
        try {
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(mContext, alarmSound);
            // getRingtone can return null, so play is guarded by the check.
            if (r != null) r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** True unless one of the app's processes is in the foreground. */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return true;
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) return true;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only processes at foreground importance count, and each package in the process is
            // checked against this app's package name.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && process.pkgList != null) {
                for (String pkg : process.pkgList) {
                    if (pkg.equals(context.getPackageName())) return false;
                }
            }
        }
        return true;
    }

    public static void clearNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes only this app's notifications, whether they use the text id or the picture id.
        if (manager != null) manager.cancelAll();
    }

    /** "yyyy-MM-dd HH:mm:ss" as epoch milliseconds; now when it can't be read. */
    public static long getTimeMilliSec(String timeStamp) {
        // Null gives the current time, and an empty string fails in parse and gives the current
        // time as well.
        if (timeStamp == null) return System.currentTimeMillis();
        try {
            // Parsed in the device's default time zone; text after the seconds is ignored, and an
            // out-of-range month or day rolls over instead of failing because the format is
            // lenient.
            java.util.Date date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).parse(timeStamp);
            return date == null ? System.currentTimeMillis() : date.getTime();
        } catch (java.text.ParseException e) {
            return System.currentTimeMillis();
        }
    }
}
