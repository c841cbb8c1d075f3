/*
 * Declares the presenter, view and model contracts for the media and download store screens,
 * extending the shared file contracts. Model adds release, span count, selectability, a menu and a
 * store type; OnModelChanged is a single callback for model changes.
 */
package com.file.explorer.presenter;

import androidx.annotation.MenuRes;

import com.file.explorer.file.FileContract;
import com.file.explorer.foundation.archive.MVP;
import com.file.explorer.foundation.bean.Cate;
import com.file.explorer.foundation.bean.DocumentField;

public interface FileStoreContract {

    /**
     * Represents the presenter layer.
     */
    interface Presenter extends MVP.Presenter, FileContract.Presenter {
        void onRefresh();

        void onItemRename(final DocumentField file);

        void onItemDelete(final DocumentField file);

        void onItemShare(DocumentField file);

        void onBatchDelete();

        void onSortChanged();

        boolean isBatchMode();
    }

    interface OnModelChanged {

        void onModelChanged();
    }

    /**
     * Represents the view layer.
     */
    interface UI extends MVP.UI, FileContract.UI {
        void showCategoryAction(Cate category, final DocumentField item);

        void onResult(boolean deleted, Throwable e);

        void showEmpty();
    }

    interface Model extends FileContract.Model {
        void release();

        int getSpanCount();

        boolean isSelectable();

        @MenuRes int getMenu();

        /**
         * BaseStoreModel appends this value to its preference keys, so stores returning the same
         * value share layout and sort settings.
         */
        int getStoreType();
    }
}
