package com.file.explorer.presenter;

import com.file.explorer.file.FileContract;

/**
 * The roles of the general file browser.
 */
public interface ExplorerContract {

    interface Model extends FileContract.Model {
        /**
         * Choose the provider that lists the folders
         */
        void setAuthority(String authority);
    }
}
