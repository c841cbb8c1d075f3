/*
 * Posts one reminder notification per type: the type picks the target activity and title, the
 * channel is created if needed, and the type serves as both the pending-intent request code and
 * the notification id. ToolkitService posts its ongoing notification on the same channel through
 * ensureChannel.
 */
package com.file.explorer.manager.space.clean.notification.reminder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.home.DashBoard;
import com.file.explorer.manager.space.clean.notification.ChargingImproverActivity;
import com.file.explorer.manager.space.clean.notification.NotifyUninstallActivity;

/**
 * Posts the app's reminders, one notification a type; tapping one opens its screen. From API 29
 * the popups come this way, since apps may not start activities from the background.
 */
public final class NotificationRemindManager {

    /**
     * Shared with ToolkitService's ongoing notification, so reminders and that notification live
     * in one channel.
     */
    public static final String CHANNEL_ID = "reminder";
    public static final int TYPE_STORAGE = 1;
    public static final int TYPE_UNINSTALL = 5;
    public static final int TYPE_CHARGING = 6;

    /**
     * Eager singleton created when the class loads; the manager keeps no fields.
     */
    private static final NotificationRemindManager sInstance = new NotificationRemindManager();

    public static NotificationRemindManager getInstance() {
        return sInstance;
    }

    public void showRemind(Context context, int type) {
        // Null text leaves the notification without a content line.
        showRemind(context, type, null);
    }

    /**
     * The storage reminder shows the given text.
     */
    public void showRemind(Context context, int type, String text) {
        Intent intent;
        int title;
        // Any type other than uninstall or charging, whether TYPE_STORAGE or an unknown value,
        // opens DashBoard with the storage title.
        if (type == TYPE_UNINSTALL) {
            // This intent carries no package extra, so NotifyUninstallActivity shows its generic
            // message.
            intent = new Intent(context, NotifyUninstallActivity.class);
            title = R.string.remind_uninstall;
        } else if (type == TYPE_CHARGING) {
            intent = new Intent(context, ChargingImproverActivity.class);
            title = R.string.remind_charging;
        } else {
            intent = new Intent(context, DashBoard.class);
            title = R.string.remind_storage;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 the channel must exist before posting, or the notification is not shown.
        ensureChannel(context, manager);
        // Using type as the request code keeps one pending intent per type; FLAG_UPDATE_CURRENT
        // refreshes that intent's extras, and FLAG_IMMUTABLE states the mutability that API 31
        // requires.
        PendingIntent content = PendingIntent.getActivity(context, type, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The id is the type, so a new reminder of the same type replaces the one shown; ids 1, 5
        // and 6 stay apart from ToolkitService's 100.
        manager.notify(type, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(title))
                .setContentText(text)
                .setContentIntent(content)
                .setAutoCancel(true)
                .build());
    }

    public static void ensureChannel(Context context, NotificationManager manager) {
        // Channels exist only from API 26, and earlier versions ignore the channel id given to the
        // builder; creating a channel whose id already exists keeps that channel and at most
        // updates its name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.remind_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
