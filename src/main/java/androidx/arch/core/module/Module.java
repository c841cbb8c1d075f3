/*
 * Base for installable modules. Subclasses give an id and install and uninstall hooks, may
 * override the priority (0 by default), and collect Chip plug-ins in a list each module owns.
 */
package androidx.arch.core.module;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * A part of the app that installs itself when the application is created. Modules with a lower
 * priority install first.
 */
public abstract class Module {

    private final List<Chip> mChips = new ArrayList<>();

    public abstract String getModuleId();

    public int getPriority() {
        return 0;
    }

    public abstract void onInstall(Application app);

    public abstract void onUninstall(Application app);

    public void register(Chip chip) {
        mChips.add(chip);
    }

    public List<Chip> getChips() {
        // Returns the live list, so callers see later registrations and can change it.
        return mChips;
    }
}
