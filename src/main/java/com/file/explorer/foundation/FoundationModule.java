/*
 * Registers the foundation module with the module system under the id "foundation". Installing and
 * uninstalling do nothing.
 */
package com.file.explorer.foundation;

import android.app.Application;

import androidx.arch.core.module.Module;

/**
 * The foundation module; FileMasterAppContext loads it before the app's own modules.
 */
public class FoundationModule extends Module {

    @Override
    public String getModuleId() {
        return "foundation";
    }

    @Override
    public void onInstall(Application app) {
    }

    @Override
    public void onUninstall(Application app) {
    }
}
