/*
 * Turns a broadcast tagged as a live reminder into a high-priority notification. Tapping it opens
 * the schedule-management screen for the schedule id carried in the broadcast. On Android O and
 * later it first registers a notification channel. When notifications are allowed and that
 * channel's importance is above low, it also plays the default notification ringtone directly.
 * Every reminder is posted under the same notification id, so a newer reminder replaces one still
 * showing.
 */
package com.mellato.realcom.modules.liveVideo.schedule.manage;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.mellato.realcom.R;

public class LiveReminderReceiver extends BroadcastReceiver{
    /**
     * Used both to create the channel and to attach the builder to it, so both uses must name the
     * same channel.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "realcomNotificationChannel";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The null check comes first because calling equals on a missing extra would throw.
        // Broadcasts without this exact tag are ignored entirely.
        if (intent.getStringExtra("typeBroadcast") != null
                && intent.getStringExtra("typeBroadcast").equals("liveReminder")) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(R.drawable.ic_realcom_white);
            builder.setContentTitle("It's time to Live Broadcasting");
            builder.setContentText(intent.getStringExtra("title"));
            builder.setContentInfo("Live");
            builder.setColor(Color.parseColor("#ffc107"));
            builder.setOngoing(false);
            builder.setPriority(Notification.PRIORITY_HIGH);
            builder.setAutoCancel(true);

            // Channels exist only from API 26. Below that, the builder's own priority, lights and
            // sound set further down decide how the notification behaves.
            if (android.os.Build.VERSION.SDK_INT >=android.os.Build.VERSION_CODES.O){

                android.app.NotificationChannel notificationChannel =
                        new android.app.NotificationChannel(
                                NOTIFICATION_CHANNEL_ID,
                                "Realcom",
                                NotificationManager.IMPORTANCE_HIGH
                        );
                notificationChannel.setDescription("Realcom Notifications");
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.setVibrationPattern(new long[]{0,1000,500,1000});
                notificationChannel.enableVibration(true);

                // Creating a channel whose id already exists does not reset an importance the user
                // has changed. The check below therefore reads the user's current setting, not the
                // value set here.
                notificationManager.createNotificationChannel(notificationChannel);

                if ( notificationManager.areNotificationsEnabled() &&
                        notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID).getImportance()
                                > NotificationManager.IMPORTANCE_LOW) {
                    // Any failure while fetching or playing the ringtone is swallowed so the
                    // notification is still posted.
                    try {
                        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        Ringtone r = RingtoneManager.getRingtone(context, notification);
                        r.play();
                    } catch (Exception ignored) {
                    }
                }

                builder.setChannelId(NOTIFICATION_CHANNEL_ID);
            }

            Intent intentToManageScheduleLive = new Intent(context, ManageScheduleLiveActivity.class);
            intentToManageScheduleLive.putExtra("id", intent.getStringExtra("id"));

            // Request code 900 with FLAG_UPDATE_CURRENT makes a newer reminder overwrite the
            // extras of the existing pending intent, so a tap opens the latest schedule id.
            // FLAG_ONE_SHOT lets it fire only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    900,
                    intentToManageScheduleLive,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            builder.setLights(0xffb71c1c, 1000, 2000);
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            builder.setContentIntent(pendingIntent);
            // The fixed id 900 means each reminder replaces the previous one instead of stacking.
            notificationManager.notify(900, builder.build());
        }
    }
}
