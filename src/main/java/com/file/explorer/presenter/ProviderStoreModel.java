/*
 * Base for models that list items from content providers. listFiles and search each run one query
 * per URI from getContentUris, built from the subclass's projection and selection hooks. Each
 * cursor goes to readCursor, which appends entries to one shared list, and that list is sorted
 * once at the end. Subclasses supply the URIs, columns, selection and row parsing; the search
 * hooks fall back to the listing ones.
 */
package com.file.explorer.presenter;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.AppContextLike;

import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.trail.TrailNode;

import java.util.ArrayList;
import java.util.List;

public abstract class ProviderStoreModel extends BaseStoreModel {

    @SuppressLint("WrongConstant")
    @NonNull
    @Override
    public List<DocumentField> listFiles(@Nullable final TrailNode cacheNode) {
        ContentResolver contentResolver = AppContextLike.getAppContext().getContentResolver();
        final List<DocumentField> listItems = new ArrayList<>();

        Cursor cursor;
        // Rows from every URI go into one list, which is sorted once at the end by the sort
        // order, not by the order of the URIs.
        for (Uri contentUri : getContentUris()) {
            // No sort order is passed, so row order is up to the provider; the sort after the loop
            // decides what the user sees.
            cursor = contentResolver.query(contentUri, getProjection(contentUri), buildSelection(contentUri), buildSelectionArgs(contentUri), null);
            // A null cursor skips that URI and leaves the list unchanged.
            if (cursor != null) {
                readCursor(listItems, cursor, contentUri);
                cursor.close();
            }
        }

        // Orders the combined list by whatever getSortOrder returns.
        Comparators.sort(listItems, getSortOrder());

        return listItems;
    }

    @SuppressLint("WrongConstant")
    @Override
    public List<DocumentField> search(TrailNode trailNode, String searchKey) {
        ContentResolver contentResolver = AppContextLike.getAppContext().getContentResolver();
        final List<DocumentField> listItems = new ArrayList<>();

        Cursor cursor;
        // Same steps as listFiles, except that the selection and its arguments come from the
        // search hooks.
        for (Uri contentUri : getContentUris()) {
            cursor = contentResolver.query(contentUri, getProjection(contentUri), buildSearchSelection(contentUri, searchKey), buildSearchSelectionArgs(contentUri, searchKey), null);
            if (cursor != null) {
                readCursor(listItems, cursor, contentUri);
                cursor.close();
            }
        }

        Comparators.sort(listItems, getSortOrder());

        return listItems;
    }

    @Override
    public boolean isSelectable() {
        // Returns false for every provider-backed model.
        return false;
    }

    public abstract String[] getProjection(Uri contentUri);

    @NonNull
    public abstract Uri[] getContentUris();

    public abstract String buildSelection(Uri contentUri);

    /**
     * Ignores searchKey, so search returns the same rows as listFiles unless a subclass overrides
     * this.
     */
    public String buildSearchSelection(Uri contentUri, String searchKey) {
        return buildSelection(contentUri);
    }

    public abstract String[] buildSelectionArgs(Uri contentUri);

    public String[] buildSearchSelectionArgs(Uri contentUri, String searchKey) {
        return buildSelectionArgs(contentUri);
    }

    /**
     * Implementations must append to items rather than replace it, since rows from earlier URIs
     * may already be there.
     */
    public abstract void readCursor(@NonNull List<DocumentField> items, @NonNull Cursor cursor, Uri contentUri);
}
