/*
 * On each start, reads how full the data partition is, posts that as the storage reminder, and
 * then stops. It goes to the foreground first because it may be started with
 * startForegroundService.
 */
package com.file.explorer.manager.space.clean.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;

import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.notification.reminder.NotificationRemindManager;

/**
 * The periodic notify check: reminds how full the storage is, then stops.
 */
public class NotifyTimeTickerService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ToolkitService.startForeground(this);
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long total = stat.getTotalBytes();
        // Whole percent of used space; for example, 64 GB total with 16 GB free gives 48 * 100 /
        // 64 = 75. A zero total gives 0 instead of dividing by zero.
        int used = total == 0 ? 0 : (int) ((total - stat.getAvailableBytes()) * 100 / total);
        NotificationRemindManager.getInstance().showRemind(this, NotificationRemindManager.TYPE_STORAGE,
                getString(R.string.remind_storage_used, used));
        stopForeground(true);
        // Stops only for this startId, so a newer start that is still pending keeps the service
        // running.
        stopSelf(startId);
        // If the process is killed, the system does not restart the service for this work.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
