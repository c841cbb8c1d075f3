/*
 * Exercises the app module installed at application start: its foreground tracking, analytics
 * fan-out, dashboard routing, broadcast-driven reminders, the toolkit foreground service and the
 * periodic notify check. The tests share the key-value store named app with the module, so each
 * test puts the keys its step depends on just before that step. Started services and activities
 * are read from the application shadow as queues, which is why helpers drain or poll them. The
 * main looper is advanced by hand, so delayed work runs only when a test idles for a stated
 * duration.
 */
package com.file.explorer.manager.space.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.arch.core.module.CoreServiceInternals;
import androidx.arch.core.module.SliceComponent;
import androidx.arch.router.generate.App_BridgeImpl;
import androidx.arch.router.service.Router;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.file.explorer.foundation.preference.ABPreferences;
import com.file.explorer.foundation.preference.KeyValueStore;
import com.file.explorer.foundation.service.AppModuleService;
import com.file.explorer.foundation.utils.StatisUtils;
import com.file.explorer.manager.space.clean.card.BatteryCompat;
import com.file.explorer.manager.space.clean.home.DashBoard;
import com.file.explorer.manager.space.clean.notification.ChargingImproverActivity;
import com.file.explorer.manager.space.clean.notification.NotifyUninstallActivity;
import com.file.explorer.manager.space.clean.service.NotifyTimeTickerService;
import com.file.explorer.manager.space.clean.service.ToolkitService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import app.storage.KeyValueStoreFactory;

@RunWith(RobolectricTestRunner.class)
public class AppModuleTest {

    /**
     * The cast holds only because the manifest's application class is the one Robolectric creates
     * for each test.
     */
    private final FileMasterAppContext app = (FileMasterAppContext) RuntimeEnvironment.getApplication();
    /**
     * This is the same store the module reads and writes, so a value put here is what the module's
     * checks see during the test.
     */
    private final KeyValueStore store = KeyValueStoreFactory.getStore("app");

    private AppModule module() {
        return (AppModule) CoreServiceInternals.getModule("app");
    }

    /**
     * Each call removes one intent from the shadow's started-service queue, and returns null once
     * the queue is empty.
     */
    private Intent nextStartedService() {
        return shadowOf(app).getNextStartedService();
    }

    /**
     * Empties the queue, so later assertions see only services started after this point.
     */
    private void drainStartedServices() {
        while (nextStartedService() != null) {
        }
    }

    private Notification notification(int id) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    /**
     * Reads the component class that the notification's content PendingIntent would launch, so a
     * test can check which popup a reminder opens.
     */
    private String openedBy(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    /**
     * Runs main-looper tasks that fall due within the duration, advancing the paused clock.
     * Duration.ZERO runs only what is already due.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void installsAtStartWithItsServices() {
        AppModule module = module();
        assertNotNull(module);
        // first_open_time is set during startup. A second onInstall must not overwrite it, which
        // the equality check below confirms.
        long firstOpen = store.getLong("first_open_time", 0);
        assertTrue(firstOpen > 0);
        module.onInstall(app);
        assertEquals(firstOpen, store.getLong("first_open_time", 0));

        AppModuleService service = SliceComponent.getDefault().get(AppModuleService.class);
        assertTrue(service instanceof AppStateImpl);
        // Foreground state follows activity lifecycle: false with none resumed, true once setup
        // resumes one, and false again after pause.
        assertFalse(service.isAppForeground());
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        assertTrue(service.isAppForeground());

        Fragment fragment = service.createToolKitResultFragment();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        // The fragment's root view is a TextView showing the tool_kit_result string.
        assertEquals(app.getString(R.string.tool_kit_result), ((TextView) fragment.getView()).getText().toString());
        controller.pause();
        assertFalse(service.isAppForeground());

        assertNotNull(SliceComponent.getDefault().get(BatteryCompat.class));
        // onUninstall removes the BatteryCompat component that install registered, so the lookup
        // becomes null.
        module.onUninstall(app);
        assertNull(SliceComponent.getDefault().get(BatteryCompat.class));
    }

    @Test
    public void analyticEventsReachBothSinks() {
        // One call reaches both sinks, each observed through its own log tag. The Facebook line is
        // prefixed with the app id from resources, as in "<facebook_app_id> probe".
        StatisUtils.logEvent(app, "probe", "from", "test");
        assertTrue(ShadowLog.getLogsForTag("FirebaseEvent").stream().anyMatch(l -> l.msg.startsWith("probe")));
        String appId = app.getString(R.string.facebook_app_id);
        assertTrue(ShadowLog.getLogsForTag("FacebookEvent").stream().anyMatch(l -> l.msg.startsWith(appId + " probe")));
    }

    @Test
    public void routingToDashBoardPopsBackToTheOneOnTheStack() {
        // With no DashBoard running, routing starts a new one from the application context.
        Router.link(App_BridgeImpl.PATH_DASHBOARD).go(app);
        assertEquals(DashBoard.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class).setup().get();
        FragmentActivity top = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // With a DashBoard already on the stack, routing from another activity finishes that
        // activity instead of starting a new DashBoard. The started-activity queue therefore stays
        // empty.
        Router.link(App_BridgeImpl.PATH_DASHBOARD).go(top);
        assertTrue(top.isFinishing());
        assertFalse(dashBoard.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void uninstallShowsReminderThatOpensThePopup() {
        // The same removal broadcast is sent three times. Only the third, with the start page
        // hidden and notify_clean on, posts notification id 5.
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.made.app"));
        store.put("start_page_visible", true);
        app.sendBroadcast(removed);
        // Receiver work is posted to the main looper, so the test idles before reading the
        // notification manager.
        idle(Duration.ZERO);
        assertNull(notification(5));

        store.put("start_page_visible", false);
        store.put("notify_clean", false);
        app.sendBroadcast(removed);
        idle(Duration.ZERO);
        assertNull(notification(5));

        store.put("notify_clean", true);
        app.sendBroadcast(removed);
        idle(Duration.ZERO);
        assertEquals(NotifyUninstallActivity.class.getName(), openedBy(notification(5)));
        assertTrue(ShadowLog.getLogsForTag("FirebaseEvent").stream().anyMatch(l -> l.msg.startsWith("popup_show")));

        // start is given the application context, so it has to set FLAG_ACTIVITY_NEW_TASK, which
        // the next check asserts.
        NotifyUninstallActivity.start(app, "com.made.app");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        NotifyUninstallActivity popup = Robolectric.buildActivity(NotifyUninstallActivity.class, started).setup().get();
        TextView message = popup.findViewById(R.id.uninstallMessage);
        // The popup formats the removed package name into the uninstall_message string.
        assertEquals(app.getString(R.string.uninstall_message, "com.made.app"), message.getText().toString());
    }

    @Test
    public void chargingShowsReminderOnlyWithNoActivityResumed() {
        // A resumed activity suppresses the charging reminder. After pause, the same broadcast
        // posts notification id 6.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle(Duration.ZERO);
        assertNull(notification(6));

        controller.pause();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle(Duration.ZERO);
        assertEquals(ChargingImproverActivity.class.getName(), openedBy(notification(6)));
        ChargingImproverActivity popup = Robolectric.buildActivity(ChargingImproverActivity.class).setup().get();
        // The popup fills in a charging level rather than leaving the text empty.
        assertFalse(((TextView) popup.findViewById(R.id.chargingLevel)).getText().toString().isEmpty());
    }

    @Test
    public void toolkitServiceStartsAtOnceOrAfterDelayInForeground() {
        // ToolkitService was started during application startup, so it is the first entry in the
        // queue.
        Intent started = nextStartedService();
        assertEquals(ToolkitService.class.getName(), started.getComponent().getClassName());
        ServiceController<ToolkitService> controller = Robolectric.buildService(ToolkitService.class, started).create().startCommand(0, 1);
        // Running its start command must promote the service to the foreground with a
        // notification.
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());

        drainStartedServices();
        // KEY_ALIVE is set in the AB preferences and appLiveInit is cleared. With both, onInstall
        // schedules the toolkit start after a delay instead of starting it at once.
        app.getSharedPreferences(ABPreferences.NAME, Context.MODE_PRIVATE).edit().putBoolean(ABPreferences.KEY_ALIVE, true).commit();
        AppModule module = module();
        module.appLiveInit = false;
        module.onInstall(app);
        // At 14 seconds nothing has started and the flag is still false. One more second starts
        // the service and sets the flag, so the delay lies between 14 and 15 seconds.
        idle(Duration.ofSeconds(14));
        assertNull(nextStartedService());
        assertFalse(module.appLiveInit);
        idle(Duration.ofSeconds(1));
        assertEquals(ToolkitService.class.getName(), nextStartedService().getComponent().getClassName());
        assertTrue(module.appLiveInit);
    }

    @Test
    public void tickStartsNotifyCheckAtMostEveryTenMinutes() {
        // first_open_time six minutes back is old enough for the check to run. One idle minute
        // triggers the tick that starts NotifyTimeTickerService and stamps last_notify_check_time
        // with the current time or later.
        long now = System.currentTimeMillis();
        store.put("first_open_time", now - 6 * 60 * 1000);
        drainStartedServices();
        idle(Duration.ofMinutes(1));
        Intent started = nextStartedService();
        assertEquals(NotifyTimeTickerService.class.getName(), started.getComponent().getClassName());
        long stamp = store.getLong("last_notify_check_time", 0);
        assertTrue(stamp >= now);

        // A second tick a minute later finds the stamp under ten minutes old, so nothing starts
        // and the stamp is unchanged.
        idle(Duration.ofMinutes(1));
        assertNull(nextStartedService());
        assertEquals(stamp, store.getLong("last_notify_check_time", 0));

        // The stamp is moved 11 minutes back, so the interval has passed. Even so, with the screen
        // off the tick starts nothing.
        store.put("last_notify_check_time", now - 11 * 60 * 1000);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(Duration.ofMinutes(1));
        assertNull(nextStartedService());

        // After screen on, an activity is resumed before the tick, and the tick still starts
        // nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        module().lastOpenScreenTime = 0;
        Robolectric.buildActivity(FragmentActivity.class).setup();
        idle(Duration.ofMinutes(1));
        assertNull(nextStartedService());

        // Running the service from the intent captured earlier posts notification id 1, and the
        // service then stops itself.
        ServiceController<NotifyTimeTickerService> service = Robolectric.buildService(NotifyTimeTickerService.class, started).create().startCommand(0, 1);
        assertNotNull(notification(1));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
