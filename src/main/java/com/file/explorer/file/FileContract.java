package com.file.explorer.file;

import android.content.Context;

import androidx.annotation.MenuRes;
import androidx.annotation.Nullable;
import androidx.arch.ui.recycler.binder.ViewTypeCreator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.trail.TrailNode;

import java.util.List;

/**
 * The roles of a file list screen.
 */
public interface FileContract {

    interface Presenter {
    }

    interface UI {
    }

    interface Model {

        /**
         * The rows of a node. Media models implement {@link #listFiles}, folder models this one;
         * each reaches the other.
         */
        default List<DocumentField> listChildren(@Nullable TrailNode trailNode) {
            return listFiles(trailNode);
        }

        default List<DocumentField> listFiles(@Nullable TrailNode trailNode) {
            return listChildren(trailNode);
        }

        List<DocumentField> search(TrailNode trailNode, String keyword);

        boolean isFilterable();

        void deleteItems(List<DocumentField> items);

        int getLayoutMode();

        void setLayoutMode(int layoutMode);

        int getSortOrder();

        void setSortOrder(int sortOrder);

        LinearLayoutManager createListLayoutManager(Context context);

        GridLayoutManager createGridLayoutManager(Context context);

        ViewTypeCreator<DocumentField> createViewTypeCreator(int layoutMode);

        TargetInjector<DocumentField> createInjector(int viewType);

        @MenuRes
        int getBatchMenu();
    }
}
