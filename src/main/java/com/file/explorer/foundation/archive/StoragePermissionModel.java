package com.file.explorer.foundation.archive;

/**
 * Base of the models whose screens need the storage permission.
 */
public class StoragePermissionModel {
}
