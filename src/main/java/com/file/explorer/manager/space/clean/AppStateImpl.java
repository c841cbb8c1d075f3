/*
 * Supplies the app module service, reporting foreground state from the resumed-activity count and
 * returning a new ToolKitResultFragment on each request; the key and attach hooks defer to the
 * interface defaults.
 */
package com.file.explorer.manager.space.clean;

import androidx.fragment.app.Fragment;

import com.file.explorer.foundation.service.AppModuleService;
import com.file.explorer.manager.space.clean.card.ToolKitResultFragment;

public class AppStateImpl implements AppModuleService {

    @Override
    public Class<?> getKeyClass() {
        return AppModuleService.super.getKeyClass();
    }

    @Override
    public void onDetached() {
        AppModuleService.super.onDetached();
    }

    @Override
    public void onAttached() {
        AppModuleService.super.onAttached();
    }

    @Override
    public boolean isAppForeground() {
        // True while at least one activity is resumed, according to FileMasterAppContext's
        // counter.
        return FileMasterAppContext.getInstance().hasActiveActivity();
    }

    @Override
    public Fragment createToolKitResultFragment() {
        return new ToolKitResultFragment();
    }
}
