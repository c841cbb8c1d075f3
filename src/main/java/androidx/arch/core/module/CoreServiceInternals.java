/*
 * Two-phase registry. loadModule queues modules, installModules drains the queue, sorts it by
 * priority and installs each one, and getModule looks installed modules up by id.
 */
package androidx.arch.core.module;

import android.app.Application;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the modules loaded before the application installs them, and the installed ones.
 */
public final class CoreServiceInternals {

    private static final List<Module> sPending = new ArrayList<>();
    private static final Map<String, Module> sInstalled = new HashMap<>();

    private CoreServiceInternals() {
    }

    public static void loadModule(Module module) {
        sPending.add(module);
    }

    /**
     * Installs every loaded module in priority order; each takes the place of an installed module
     * with the same id.
     */
    public static void installModules(Application app) {
        // Copying and clearing first means a module loaded during another module's onInstall stays
        // pending for a later installModules call instead of changing the list being iterated.
        List<Module> modules = new ArrayList<>(sPending);
        sPending.clear();
        // List.sort is stable, so equal priorities keep load order: priorities 5, 0, 0 install as
        // the two zeros in their load order, then 5.
        modules.sort(Comparator.comparingInt(Module::getPriority));
        for (Module module : modules) {
            // A module replaced under the same id gets no onUninstall call here.
            sInstalled.put(module.getModuleId(), module);
            module.onInstall(app);
        }
    }

    public static Module getModule(String moduleId) {
        return sInstalled.get(moduleId);
    }
}
