package androidx.arch.core.module;

import android.app.Application;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps the modules loaded before the application installs them, and the installed ones.
 */
public final class CoreServiceInternals {

    private static final List<Module> sPending = new ArrayList<>();
    private static final List<Module> sInstalled = new ArrayList<>();
    private static Application sApplication;

    private CoreServiceInternals() {
    }

    public static void loadModule(Module module) {
        sPending.add(module);
    }

    /**
     * Installs every loaded module in priority order; a module whose id is installed already is
     * skipped. A new application (a test's) starts with none installed.
     */
    public static void installModules(Application app) {
        if (sApplication != app) {
            sApplication = app;
            sInstalled.clear();
        }
        List<Module> modules = new ArrayList<>(sPending);
        sPending.clear();
        modules.sort(Comparator.comparingInt(Module::getPriority));
        for (Module module : modules) {
            if (getModule(module.getModuleId()) == null) {
                sInstalled.add(module);
                module.onInstall(app);
            }
        }
    }

    public static Module getModule(String moduleId) {
        for (Module module : sInstalled) {
            if (module.getModuleId().equals(moduleId)) {
                return module;
            }
        }
        return null;
    }
}
