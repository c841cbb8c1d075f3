/*
 * getKeyClass is fixed to this interface, so every implementation is stored under the same key.
 * Implementers supply only the two methods below.
 */
package com.file.explorer.foundation.service;

import androidx.arch.core.module.Slice;
import androidx.fragment.app.Fragment;

/**
 * The app module's service for other modules, found in SliceComponent under this interface.
 */
public interface AppModuleService extends Slice {

    @Override
    default Class<?> getKeyClass() {
        return AppModuleService.class;
    }

    boolean isAppForeground();

    Fragment createToolKitResultFragment();
}
