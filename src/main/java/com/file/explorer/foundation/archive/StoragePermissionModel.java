/*
 * Names WRITE_EXTERNAL_STORAGE as the permission to request. It reports the permission held when
 * the context's check returns PERMISSION_GRANTED.
 */
package com.file.explorer.foundation.archive;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Base of the models whose screens need the storage permission.
 */
public class StoragePermissionModel implements PermissionPresenter.Model {

    @Override
    public String getPermission() {
        return Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    @Override
    public boolean hasPermission(Context context) {
        // Uses getPermission, so a subclass that overrides it changes both the request and this
        // check.
        return ContextCompat.checkSelfPermission(context, getPermission()) == PackageManager.PERMISSION_GRANTED;
    }
}
