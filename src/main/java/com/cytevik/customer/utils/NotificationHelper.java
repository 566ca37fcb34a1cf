/*
 * Builds local notifications for check-in, payment and direction events. Each method wraps the
 * target intent in a TaskStackBuilder, so tapping opens cls with its declared parent activities
 * behind it. The notification is titled with the app name, shows the full body as big text and
 * plays the default sound. On Android O and later, each method also creates the single channel
 * from createChannel and binds the builder to it before building. Check-in and payment
 * notifications are posted here; the direction one is returned for the caller to post.
 */
package com.cytevik.customer.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;

import com.cytevik.demoanz.R;

import java.util.Random;

import app.logging.AppLogger;

public class NotificationHelper {

    public static void showCheckInNotification(Context context, Class<?> cls, String body, String appointmentGroupId){

            AppLogger.debug("checkinOnTimeNotification coming");

            Intent intent = new Intent(context, cls);
            intent.putExtra("appointment_group_id", appointmentGroupId);

            androidx.core.app.TaskStackBuilder taskStackBuilder = androidx.core.app.TaskStackBuilder.create(context);
            taskStackBuilder.addParentStack(cls);
            taskStackBuilder.addNextIntent(intent);
            // Request code 114 with FLAG_UPDATE_CURRENT reuses a matching existing PendingIntent
            // and replaces its extras, so the newest group id wins.
            PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(114,PendingIntent.FLAG_UPDATE_CURRENT);

            String title = context.getString(R.string.app_name);
            Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentTitle(title)
                    .setContentText(body)
                    .setStyle(new Notification.BigTextStyle().bigText(body))
                    .setAutoCancel(true)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManagerCompat = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // The channel must be registered before notify on O and later, and createChannel also
            // sets the builder's channel id, so it must run before build.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = createChannel(builder);
                notificationManagerCompat.createNotificationChannel(channel);
            }

            // The fixed id 114 makes a new check-in notification replace one still shown rather
            // than stack beside it.
            notificationManagerCompat.notify(114, builder.build());

        }

    public static void showPaymentNotification(Context context, Class<?> cls, Intent intent, String body){

        AppLogger.debug("paymentNotification coming");

        androidx.core.app.TaskStackBuilder taskStackBuilder = androidx.core.app.TaskStackBuilder.create(context);
        taskStackBuilder.addParentStack(cls);
        taskStackBuilder.addNextIntent(intent);
        // Request code 115 is shared with buildDirectionNotification; where the intents match,
        // FLAG_UPDATE_CURRENT makes both use the latest extras.
        PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(115,PendingIntent.FLAG_UPDATE_CURRENT);

        String title = context.getString(R.string.app_name);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(title)
                .setContentText(body)
                .setStyle(new Notification.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManagerCompat = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = createChannel(builder);
            notificationManagerCompat.createNotificationChannel(channel);
        }

        // A random id from 0 to 999 lets several payment notifications stay visible at once; two
        // calls that draw the same id replace each other.
        notificationManagerCompat.notify(new Random().nextInt(1000), builder.build());

    }

    public static Notification buildDirectionNotification(Context context, Class<?> cls, Intent intent, String body){

        AppLogger.debug("direction Notification coming");

        androidx.core.app.TaskStackBuilder taskStackBuilder = androidx.core.app.TaskStackBuilder.create(context);
        taskStackBuilder.addParentStack(cls);
        taskStackBuilder.addNextIntent(intent);
        PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(115, PendingIntent.FLAG_UPDATE_CURRENT);

        String title = context.getString(R.string.app_name);
        // Ongoing stops the user from swiping the notification away, while auto-cancel still
        // removes it when tapped.
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setOngoing(true)
                .setContentText(body)
                .setStyle(new Notification.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManagerCompat = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = createChannel(builder);
            notificationManagerCompat.createNotificationChannel(channel);
        }

        // Returned without being posted, so the caller chooses how and under which id to show it,
        // although the channel already exists.
        return builder.build();

    }

    // for API 26 and more, tell the device about your channel, aka notification type
    @TargetApi(Build.VERSION_CODES.O)
    public static NotificationChannel createChannel(Notification.Builder builder) {
        // Every notification shares channel 10001 at high importance, so they can pop up on
        // screen; creating a channel with the same id again on later calls keeps the existing one.
        NotificationChannel nc = new NotificationChannel("10001", "PRIMARY_CHANNEL",
                NotificationManager.IMPORTANCE_HIGH);

        nc.enableLights(true);
        nc.setLightColor(Color.RED);
        nc.enableVibration(true);
        // Android reads this as alternating off/on milliseconds starting with a delay: wait 100,
        // vibrate 200, wait 300, and so on, 2800 ms in all.
        nc.setVibrationPattern(new long[]{
                100, 200, 300, 400, 500, 400, 300, 200, 400});

        // Callers rely on this side effect; without it the built notification would have no
        // channel on O and later.
        builder.setChannelId("10001");

        return nc;
    }

}
