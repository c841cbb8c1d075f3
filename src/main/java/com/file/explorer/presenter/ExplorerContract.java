/*
 * Declares the presenter, view and model roles of the general file browser on top of the shared
 * file contract, adding navigation by uri, folder and file creation, and the choice of provider.
 */
package com.file.explorer.presenter;

import android.net.Uri;

import com.file.explorer.file.FileContract;
import com.file.explorer.foundation.archive.PermissionPresenter;

/**
 * The roles of the general file browser.
 */
public interface ExplorerContract {

    interface Presenter extends FileContract.Presenter {
        /**
         * Open the folder the uri names: its authority chooses the provider, its path the folder
         */
        void applyUri(Uri uri);

        void createFolder(String folderName);

        void createFile(String fileName);

        void setCheckPermission(boolean checkPermission);
    }

    /**
     * The view also handles the permission prompts of PermissionPresenter.UI.
     */
    interface UI extends FileContract.UI, PermissionPresenter.UI {
        /**
         * Go up one folder of the trail
         */
        void navigateUp();
    }

    /**
     * The model joins file listing with the permission role of PermissionPresenter.Model.
     */
    interface Model extends FileContract.Model, PermissionPresenter.Model {
        /**
         * Choose the provider that lists the folders
         */
        void setAuthority(String authority);
    }
}
