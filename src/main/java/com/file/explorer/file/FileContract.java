/*
 * Splits a file-list screen into three roles. The Model supplies rows, search, deletion, layout
 * mode, sort order, layout managers, view-type creators, injectors and the batch menu. The UI
 * shows a layout manager with an adapter, items, an empty state, selection bars, sharing and name
 * prompts. The Presenter receives the screen's events, such as taps, back presses, selection
 * changes and sharing.
 */
package com.file.explorer.file;

import android.content.Context;
import android.view.View;

import androidx.annotation.MenuRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.binder.ViewTypeCreator;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.trail.TrailNode;
import com.file.explorer.trail.TrailView;

import java.util.List;

/**
 * The roles of a file list screen.
 */
public interface FileContract {

    /**
     * Receives the screen's events; start lists the rows the first time, and later changes arrive
     * through the other calls.
     */
    interface Presenter {
        /**
         * List the screen's rows for the first time
         */
        void start();

        void onBackPressed();

        /**
         * A row that is neither a folder of the trail nor part of a selection was tapped
         */
        void onItemClick(View itemView, DocumentField item);

        /**
         * Called with the number of items selected after the selection changed.
         */
        void onSelectionChanged(int selectionSize);

        void shareSelection();
    }

    /**
     * What the presenter can drive: the hosting activity, an optional path bar, the list and its
     * items, the empty state, the selection bars, sharing and name prompts.
     */
    interface UI {
        FragmentActivity getContext();

        /**
         * @return the path bar of a screen that browses folders, null for a flat list
         */
        @Nullable
        TrailView getTrailView();

        void showList(RecyclerView.LayoutManager layoutManager, RecyclerAdapter<DocumentField> adapter);

        void showItems(List<DocumentField> items);

        void showEmpty();

        void onSelectionCleared();

        void showSelectionBar();

        /**
         * @param visibility whether the actions on a single item show
         */
        void showSingleSelection(boolean visibility);

        void showMultipleSelection();

        /**
         * @param authority the file provider that shares the items that have no content uri
         */
        void shareItems(List<DocumentField> items, String authority);

        /**
         * Ask for a name, starting from the given one
         */
        void askName(@StringRes int title, @Nullable String name, Consumer<String> onName);
    }

    /**
     * Supplies the data and the settings of one screen; the layout mode and sort order are both
     * read and written here.
     */
    interface Model {

        /**
         * The rows of a node. Media models implement {@link #listFiles}, folder models this one;
         * each reaches the other.
         */
        default List<DocumentField> listChildren(@Nullable TrailNode trailNode) {
            // Default used by media models: it forwards to listFiles, which such models implement.
            return listFiles(trailNode);
        }

        default List<DocumentField> listFiles(@Nullable TrailNode trailNode) {
            // Default used by folder models: it forwards to listChildren, which such models
            // implement.
            return listChildren(trailNode);
        }

        List<DocumentField> search(TrailNode trailNode, String keyword);

        boolean isFilterable();

        void deleteItems(List<DocumentField> items);

        /**
         * The layout mode, with its setter, is kept by the model; createViewTypeCreator also takes
         * a layout mode.
         */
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
