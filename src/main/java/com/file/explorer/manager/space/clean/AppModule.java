/*
 * Wires the "app" module into the app at install time. It registers slice services, analytics, a
 * router forward rule and a router bridge, then starts background triggers that may show prompts
 * or start services. A ticker, a package callback and a charging listener each read flags from the
 * "app" key-value store, and the resumed-activity count in FileMasterAppContext, before acting.
 * The screen listener writes isScreenOpen and lastOpenScreenTime, and the delayed keep-alive setup
 * writes appLiveInit; shouldCheck and the ticker's service launch read these fields.
 * first_open_time is stored in onInstall before the ticker is registered, and shouldCheck measures
 * a five-minute wait from it.
 */
package com.file.explorer.manager.space.clean;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.ActivityStack;
import androidx.arch.app.components.AppContextLike;
import androidx.arch.core.annotation.Modular;
import androidx.arch.core.module.Module;
import androidx.arch.core.module.SliceComponent;
import androidx.arch.router.generate.App_BridgeImpl;
import androidx.arch.router.service.Channel;
import androidx.arch.router.service.DefaultForwardTransformer;
import androidx.arch.router.service.ForwardTransformer;
import androidx.arch.router.service.Router;

import com.amber.lib.app.AppsManager;
import com.amber.lib.app.Callback;
import com.amber.lib.applive.AppLiveManager;
import com.amber.lib.screen.OnScreenStatusListener;
import com.amber.lib.screen.ScreenStatusManager;
import com.amber.lib.statistical.StatisticalManager;
import com.amber.lib.statistical.facebook.FacebookEvent;
import com.amber.lib.statistical.firebase.FirebaseEvent;
import com.amber.lib.statistical.firebase.extra.DefaultEventController;
import com.amber.lib.ticker.TimeTickerManager;
import com.file.explorer.foundation.preference.ABPreferences;
import com.file.explorer.foundation.utils.StatisUtils;
import com.file.explorer.foundation.utils.Utils;
import com.file.explorer.manager.space.clean.card.BatteryCompat;
import com.file.explorer.manager.space.clean.home.DashBoard;
import com.file.explorer.manager.space.clean.notification.ChargingImproverActivity;
import com.file.explorer.manager.space.clean.notification.NotifyUninstallActivity;
import com.file.explorer.manager.space.clean.notification.reminder.NotificationRemindManager;
import com.file.explorer.manager.space.clean.receiver.BatteryListener;
import com.file.explorer.manager.space.clean.service.NotifyTimeTickerService;
import com.file.explorer.manager.space.clean.service.ToolkitService;

import app.storage.KeyValueStoreFactory;

@Modular(flag = 2)
public class AppModule extends Module {

    public static final String TAG = AppModule.class.getSimpleName();
    public static final int CHECK_TIME_MIN = 10;
    /**
     * 10 * 60 * 1000 = 600,000 ms, ten minutes. The ticker launches NotifyTimeTickerService only
     * when at least this long has passed since the stored last_notify_check_time.
     */
    public static final int CHECK_TIME_SPACE = 10 * 60 * 1000;
    /**
     * Stamped in wall-clock milliseconds by screen callback a, and stays 0 until that callback
     * first runs. The ticker requires more than 3,000 ms to have passed since it.
     */
    public long lastOpenScreenTime;
    /**
     * Starts true, so the ticker's screen gate can pass before any screen callback arrives; only
     * callback b sets it false.
     */
    public boolean isScreenOpen = true;
    /**
     * Set only inside the delayed keep-alive task. While alive mode is enabled and this is still
     * false, shouldCheck returns false, so the ticker starts nothing during that 15-second delay.
     */
    public boolean appLiveInit;


    @Override
    public String getModuleId() {
        return "app";
    }

    @Override
    public int getPriority() {
        return 3;
    }

    /**
     * Registers a callback with three hooks and a second lambda that returns true for every
     * package; only hook b has a body.
     */
    private void initAppsManager(Context context) {
        AppsManager.b().i(new Callback() {
            @Override
            public void a(@NonNull String packageName, @Nullable PackageInfo packageInfo) {

            }

            @Override
            public void b(@NonNull String packageName, @Nullable PackageInfo packageInfo) {
                // No prompt appears while start_page_visible is set. notify_clean counts as on
                // when the key is missing, and the prompt also needs portrait orientation. Unlike
                // the charging path, this path does not check for a resumed activity.
                if (KeyValueStoreFactory.getStore("app").getBoolean("start_page_visible")) {
                    return;
                }
                if (KeyValueStoreFactory.getStore("app").getBoolean("notify_clean", true)) {
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        StatisUtils.logEvent(context, "popup_show", "from", "uninstall");
                        // SDK_INT above P means API 29 or later gets a reminder notification of
                        // TYPE_UNINSTALL; older releases open NotifyUninstallActivity with the
                        // package name instead.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                            NotificationRemindManager.getInstance().showRemind(context, NotificationRemindManager.TYPE_UNINSTALL);
                        } else {
                            NotifyUninstallActivity.start(context, packageName);
                        }
                    }
                }

            }

            @Override
            public void c(@NonNull String packageName, @Nullable PackageInfo packageInfo) {

            }
        }, (packageName, packageInfo) -> true);
    }

    private void initBatteryListener(Context context) {
        BatteryListener batteryListener = new BatteryListener(context);
        batteryListener.setOnChargingListener(() -> {
                    // Same start-page gate as the package hook. After it, the handler requires
                    // portrait and no resumed activity before reading notify_charging, which
                    // defaults to true.
                    if (KeyValueStoreFactory.getStore("app").getBoolean("start_page_visible")) {
                        return;
                    }
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && !FileMasterAppContext.getInstance().hasActiveActivity()) {
                        if (KeyValueStoreFactory.getStore("app").getBoolean("notify_charging", true)) {
                            StatisUtils.logEvent(context, "popup_show", "from", "charge");
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                NotificationRemindManager.getInstance().showRemind(context, NotificationRemindManager.TYPE_CHARGING);
                            } else {
                                Intent intent = new Intent(context, ChargingImproverActivity.class);
                                // The context here is the application context, and Android
                                // requires FLAG_ACTIVITY_NEW_TASK to start an activity from a
                                // non-activity context.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }
                    }
                }
        );
    }

    /**
     * With alive mode on, setup waits 15 * 1000 = 15,000 ms on a Handler tied to the calling
     * thread's looper. With it off, ToolkitService starts at once and appLiveInit stays false,
     * which shouldCheck ignores in that mode.
     */
    private void initLiveService(Context context) {
        if (ABPreferences.isAliveEnabled(context)) {
            new Handler().postDelayed(() -> {
                AppLiveManager instance = AppLiveManager.h();
                instance.b(ToolkitService.class);
                // startForegroundService exists from API 26 (O); on older releases this branch
                // makes no direct start call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(new Intent(context, ToolkitService.class));
                }
                instance.u();
                appLiveInit = true;
            }, 15 * 1000);
        } else {
            ToolkitService.start(context);
            AppLiveManager.h().b(ToolkitService.class);
            AppLiveManager.h().u();
        }
    }

    /**
     * Returns true only when keep-alive is ready or disabled, the start page is hidden, no
     * activity is resumed, the device is in portrait, and at least 5 * 60 * 1000 = 300,000 ms have
     * passed since first_open_time.
     */
    private boolean shouldCheck(Context context) {
        boolean isAlive = ABPreferences.isAliveEnabled(context);
        if (isAlive && !appLiveInit) {//未初始化
            return false;
        }
        //启动页显示过程
        if (KeyValueStoreFactory.getStore("app").getBoolean("start_page_visible")) {
            return false;
        }

        Configuration configuration = context.getResources().getConfiguration();
        if (FileMasterAppContext.getInstance().hasActiveActivity()) {
            return false;
        }
        // 竖屏状态
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Example: first_open_time 1,000,000 and now 1,240,000 gives 240,000, under 300,000,
            // so false; at 1,300,000 it is true. A missing key reads as 0, so the wait is already
            // met.
            long firstLaunchTime = KeyValueStoreFactory.getStore("app").getLong("first_open_time", 0);
            long nowTime = System.currentTimeMillis();
            return nowTime - firstLaunchTime >= 5 * 60 * 1000;
        }
        return false;
    }

    private void initTimeTicker(Context context) {
        // Registers a runnable keyed by this class's simple name. Its hook e runs the gates and
        // returns true on every path, whether or not it launched anything.
        TimeTickerManager.w().z(context, new TimeTickerManager.AbsTimeTickerRunnable(context, AppModule.class.getSimpleName(), false, true, 60 * 1000) {
            @Override
            public boolean e(Context context, int count) {
                if (shouldCheck(context)) {
                    long currentTime = System.currentTimeMillis();
                    long lastCheckTime = KeyValueStoreFactory.getStore("app").getLong("last_notify_check_time", 0);
                    // 距离上次检查至少10分钟，且亮屏超过3秒
                    if ((currentTime - lastCheckTime) >= CHECK_TIME_SPACE) {
                        // Also needs the screen flag set and more than 3,000 ms since the last
                        // screen callback a, so no launch happens in the first seconds after that
                        // callback.
                        if (isScreenOpen && System.currentTimeMillis() - lastOpenScreenTime > 3 * 1000) {
                            ToolkitService.startCompat(context, new Intent(context, NotifyTimeTickerService.class));
                            // The time is stored only after a launch, so a run that fails any gate
                            // keeps the old value and the next run tries again.
                            KeyValueStoreFactory.getStore("app").put("last_notify_check_time", System.currentTimeMillis());
                        }
                    }
                }
                return true;
            }
        });
    }

    private void registerScreenStatusManager() {
        // Callback a records the time and marks the screen open, while b only clears the flag; the
        // ticker reads both fields.
        ScreenStatusManager.f().d(new OnScreenStatusListener() {
            @Override
            public void a(Context context) {
                lastOpenScreenTime = System.currentTimeMillis();
                isScreenOpen = true;
            }

            @Override
            public void b(Context context) {
                isScreenOpen = false;
            }
        });
    }

    @Override
    public void onInstall(Application application) {

        // Both services go to the default SliceComponent; onUninstall removes only BatteryCompat.
        SliceComponent.getDefault().register(new BatteryCompat());
        SliceComponent.getDefault().register(new AppStateImpl());

        initAnalytic(application);
        // When a DashBoard is already on the activity stack, navigation pops back to it instead of
        // creating another; otherwise the default transformer performs the normal forward. fit
        // returns true for every channel.
        Router.getDefault().registerForwardTransformer(DashBoard.class, new ForwardTransformer() {
            @Override
            public void forward(Channel channel, @Nullable ActivityResultCallback<ActivityResult> activityResultCallback, int requestCode) {
                ActivityStack activityStack = AppContextLike.getDefault().getActivityStack();
                DashBoard activity = (DashBoard) activityStack.getActivity(DashBoard.class);
                if (activity != null) {
                    activityStack.popToActivity(DashBoard.class);
                } else {
                    new DefaultForwardTransformer().forward(channel, activityResultCallback, requestCode);
                }
            }

            @Override
            public boolean fit(Channel channel) {
                return true;
            }
        });

        //记录首次启动时间
        long firstOpenTime = KeyValueStoreFactory.getStore("app").getLong("first_open_time", 0);
        // A missing key reads as 0, so the time is written only when no positive value is stored,
        // and is kept on later installs.
        if (firstOpenTime <= 0) {
            KeyValueStoreFactory.getStore("app").put("first_open_time", System.currentTimeMillis());
        }
        Router.getDefault().registerRouterBridge(new App_BridgeImpl());
        initTimeTicker(application);
        initAppsManager(application);
        registerScreenStatusManager();
        initBatteryListener(application.getApplicationContext());
        initLiveService(application.getApplicationContext());
    }

    @Override
    public void onUninstall(Application application) {
        SliceComponent.getDefault().unregister(BatteryCompat.class);
    }

    /**
     * Adds a Firebase event sink whose controller lets every event through, then a Facebook sink
     * set up with the facebook_app_id string. The Facebook sink is added only when the application
     * context is non-null. FacebookEvent.z().D() and both Utils hooks run either way.
     */
    public void initAnalytic(Application application) {
        FirebaseEvent firebaseEvent = FirebaseEvent.y();
        firebaseEvent.A(new DefaultEventController() {
            @Override
            public boolean needSend(Context context, String eventName) {
                return true;
            }
        });
        StatisticalManager.getInstance().addEventAble(firebaseEvent);
        Context applicationContext = application.getApplicationContext();
        FacebookEvent facebookEvent = FacebookEvent.z();
        if (applicationContext != null) {
            facebookEvent.A(application, applicationContext.getString(R.string.facebook_app_id));
            StatisticalManager.getInstance().addEventAble(facebookEvent);
        }
        FacebookEvent.z().D();
        Utils.onAnalyticInit(applicationContext);
        Utils.onAnalyticReady(applicationContext);

    }

}
