/*
 * Model for the general file browser. It lists a folder's children from FileExplorerProvider when
 * authority equals the explorer's own authority and from ConnectionProvider otherwise, then sorts
 * them by the saved order. Layout mode and sort order sit in the "explorer" store under the
 * unsuffixed keys "layoutMode" and "fileOrder", apart from the ".Media."-suffixed keys of the
 * media store models. authority starts as the explorer's own, so setAuthority has to be called
 * before listing another authority's folders.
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

import com.file.explorer.R;
import com.file.explorer.file.FileTargetInjector;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.archive.StoragePermissionModel;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.constants.Features;
import com.file.explorer.foundation.preference.KeyValueStore;
import com.file.explorer.provider.ConnectionProvider;
import com.file.explorer.provider.FileExplorerContract;
import com.file.explorer.provider.FileExplorerProvider;
import com.file.explorer.trail.TrailNode;

import app.storage.KeyValueStoreFactory;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class ExplorerModel extends StoragePermissionModel implements ExplorerContract.Model {
	public final KeyValueStore preferenceStore;
	/**
	 * Created once and returned for every view type.
	 */
	public final TargetInjector<DocumentField> injector;

	/**
	 * Compared with equals against the explorer authority, so any other value, null included,
	 * routes listing to ConnectionProvider.
	 */
	public String authority = FileExplorerContract.AUTHORITY;

	public ExplorerModel() {
		this.preferenceStore = KeyValueStoreFactory.getStore("explorer");
		this.injector = new FileTargetInjector();
	}

	@Override
	public TargetInjector<DocumentField> createInjector(int viewType) {
		return injector;
	}

	@Override
	public void deleteItems(List<DocumentField> items) {
		throw new UnsupportedOperationException();
	}

	@Override
	public @Features.LayoutMode int getLayoutMode() {
		return preferenceStore.getInt("layoutMode", Features.LAYOUT_LIST);
	}

	@Override
	public List<DocumentField> listChildren(TrailNode trailNode) {
		try {
			// trailNode must be non-null, since its document id is read for either provider.
			int sortOrder = getSortOrder();
			List<DocumentField> list;
			if (FileExplorerContract.AUTHORITY.equals(authority)) {
				list = FileExplorerProvider.listFiles(trailNode.documentId);
			} else {
				list = ConnectionProvider.listFiles(trailNode.documentId);
			}
			Comparators.sort(list, sortOrder);
			return list;
		} catch (IOException e) {
			e.printStackTrace();
			// On failure the caller gets an immutable empty list.
			return Collections.emptyList();
		}
	}

	@Override
	public void setSortOrder(int sortOrder) {
		preferenceStore.put("fileOrder", sortOrder);
	}

	@Override
	public List<DocumentField> search(final TrailNode trailNode, final String keyword) {
		try {
			String path = FileExplorerContract.getPathFromId(trailNode.documentId);
			List<DocumentField> list;
			if (FileExplorerContract.AUTHORITY.equals(authority)) {
				list = FileExplorerProvider.searchFiles(path, keyword);
			} else {
				// Only the explorer's own authority is searchable; this FileNotFoundException is
				// an IOException, so the catch below turns it into an empty result.
				throw new FileNotFoundException();
			}
			Comparators.sort(list, getSortOrder());
			return list;
		} catch (IOException e) {
			return Collections.emptyList();
		}
	}

	@Override
	public final boolean isFilterable() {
		return false;
	}

	@Override
	public LinearLayoutManager createListLayoutManager(Context context) {
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		return layoutManager;
	}

	@Override
	public int getBatchMenu() {
		return R.menu.explorer_action_file_menu;
	}

	@Override
	public void setLayoutMode(@Features.LayoutMode int layoutMode) {
		preferenceStore.put("layoutMode", layoutMode);
	}

	@Override
	public int getSortOrder() {
		return preferenceStore.getInt("fileOrder", Comparators.SORT_DATE_DESC);
	}

	@Override
	public GridLayoutManager createGridLayoutManager(Context context) {
		// A fixed four columns, unlike the per-store getSpanCount() of BaseStoreModel.
		GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		return layoutManager;
	}

	@Override
	public void setAuthority(String authority) {
		this.authority = authority;
	}

	/**
	 * Inflates the layout without attaching it to the parent and gives every item the
	 * pressed/activated selector background, in grid mode as well as list mode.
	 */
	private ViewTypeCreator<DocumentField> createItemCreator(@LayoutRes int layout) {
		return (adapter, parent) -> {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(layout, parent, false);
			view.setBackground(SelectorDrawableBuilder.newBuilder()
					.addPressed(-2132614430)
					.addActivated(-2132614430)
					.addNormal(0x00000000)
					.build());
			return new ViewTypeHolder(view) {
			};
		};
	}

	@Override
	public ViewTypeCreator<DocumentField> createViewTypeCreator(int layoutMode) {
		// Any mode other than LAYOUT_LIST gets the grid item layout.
		if (layoutMode == Features.LAYOUT_LIST) {
			return createItemCreator(R.layout.explorer_item_file_list);
		}

		return createItemCreator(R.layout.explorer_item_file_grid);
	}
}
