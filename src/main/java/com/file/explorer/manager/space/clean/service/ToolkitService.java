/*
 * A long-running service that puts itself in the foreground with an ongoing notification on every
 * start. Its static helpers also serve NotifyTimeTickerService, which shares the start path and
 * the same notification.
 */
package com.file.explorer.manager.space.clean.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.notification.reminder.NotificationRemindManager;

/**
 * The app's foreground service: its notification keeps the app alive.
 */
public class ToolkitService extends Service {

    /**
     * Kept apart from the reminder ids, which equal their types 1, 5 and 6.
     */
    public static final int NOTIFICATION_ID = 100;

    public static void start(Context context) {
        startCompat(context, new Intent(context, ToolkitService.class));
    }

    /**
     * Starts a service that goes to the foreground: with startForegroundService from API 26.
     */
    public static void startCompat(Context context, Intent intent) {
        // From API 26, startForegroundService is how a background app may start a service, on the
        // condition that the service calls startForeground soon after; both services do that first
        // in onStartCommand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Puts the service in the foreground with the app's ongoing notification.
     */
    public static void startForeground(Service service) {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification posts on the reminder channel, which must exist from API 26.
        NotificationRemindManager.ensureChannel(service, manager);
        // The notification is ongoing, so the user cannot swipe it away while the service stays in
        // the foreground.
        service.startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(service, NotificationRemindManager.CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(service.getString(R.string.app_name))
                .setContentText(service.getString(R.string.toolkit_running))
                .setOngoing(true)
                .build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Called on every start; a repeat call only refreshes the same notification id.
        startForeground(this);
        // START_STICKY asks the system to recreate the service after it is killed, with a null
        // intent; nothing here reads the intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
