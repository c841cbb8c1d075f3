/*
 * Shared base for the media store models. It keeps each store's layout mode and sort order in the
 * "explorer" key-value store, using keys that end in ".Media." plus getStoreType(), so every store
 * type has its own settings. It also builds the RecyclerView layout managers and item view
 * creators, taking the span count and the item layouts from the subclass.
 */
package com.file.explorer.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.arch.ui.drawables.builder.SelectorDrawableBuilder;
import androidx.arch.ui.recycler.binder.ViewTypeCreator;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.constants.Features;
import com.file.explorer.foundation.preference.KeyValueStore;
import com.file.explorer.trail.TrailNode;

import app.storage.KeyValueStoreFactory;

import java.util.List;

public abstract class BaseStoreModel implements FileStoreContract.Model {
    public final KeyValueStore preferenceStore;
    public final String keySuffix;

    public BaseStoreModel() {
        preferenceStore = KeyValueStoreFactory.getStore("explorer");
        // getStoreType() runs here before any subclass constructor body, so an override must not
        // read subclass fields; for example store type 1 gives ".Media.1" and the key
        // "layoutMode.Media.1".
        this.keySuffix = ".Media." + getStoreType();
    }

    @Override
    public boolean isFilterable() {
        return true;
    }

    @Override
    public void deleteItems(List<DocumentField> items) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void release() {
    }

    @Override
    public final int getLayoutMode() {
        // Falls back to getDefaultLayoutMode(), grid unless overridden, until setLayoutMode has
        // saved a value for this store type.
        return preferenceStore.getInt("layoutMode" + keySuffix, getDefaultLayoutMode());
    }

    @Override
    public void finalize() throws Throwable {
        // release() is empty here; subclasses that hold resources override it and are also reached
        // through finalization.
        release();
        super.finalize();
    }

    @Override
    public final void setSortOrder(int sortOrder) {
        preferenceStore.put("fileOrder" + keySuffix, sortOrder);
    }

    public int getDefaultLayoutMode() {
        return Features.LAYOUT_GRID;
    }

    @Override
    public List<DocumentField> search(final TrailNode trailNode, final String keyword) {
        // Ignores both trailNode and keyword and returns the full listing of listChildren(null).
        return listChildren(null);
    }

    @Override
    public final LinearLayoutManager createListLayoutManager(Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    public final void setLayoutMode(int layoutMode) {
        preferenceStore.put("layoutMode" + keySuffix, layoutMode);
    }

    @Override
    public final int getSortOrder() {
        // Until setSortOrder saves a value, the order is Comparators.SORT_DATE_DESC.
        return preferenceStore.getInt("fileOrder" + keySuffix, Comparators.SORT_DATE_DESC);
    }

    @Override
    public final GridLayoutManager createGridLayoutManager(Context context) {
        // The column count comes from the subclass through getSpanCount().
        GridLayoutManager layoutManager = new GridLayoutManager(context, getSpanCount());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @LayoutRes
    public abstract int getGridItemLayout();

    @LayoutRes
    public abstract int getListItemLayout();

    @Override
    public ViewTypeCreator<DocumentField> createViewTypeCreator(int layoutMode) {
        // Only list rows get a selector background that shows one color while pressed or activated
        // and is transparent otherwise; grid cells keep the background of their layout.
        if (layoutMode == Features.LAYOUT_LIST) {
            return (adapter, parent) -> {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(getListItemLayout(), parent, false);
                view.setBackground(SelectorDrawableBuilder.newBuilder()
	                    .addPressed(-2132614430)
	                    .addActivated(-2132614430)
                        .addNormal(0x00000000)
                        .build());
                return new ViewTypeHolder(view) {
                };
            };
        }

        return (adapter, parent) -> {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(getGridItemLayout(), parent, false);
            return new ViewTypeHolder(view) {
            };
        };
    }
}
