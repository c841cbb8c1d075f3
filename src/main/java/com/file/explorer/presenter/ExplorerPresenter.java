/*
 * Presenter for the file browser. It builds its own ExplorerModel, wires a PermissionPresenter to
 * the view and that model, and drives navigation through the trail view it inherits. applyUri
 * hands the URI's authority to both trail view and model before navigating to the URI's path, and
 * back presses climb the trail before leaving the screen. start only starts the permission
 * presenter.
 */
package com.file.explorer.presenter;

import android.net.Uri;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.file.explorer.file.FilePresenter;
import com.file.explorer.foundation.archive.PermissionPresenter;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.utils.Utils;
import com.file.explorer.provider.FileExplorerContract;
import com.file.explorer.provider.ParsedDocumentId;
import com.file.explorer.trail.TrailNode;

import java.util.List;

public class ExplorerPresenter extends FilePresenter implements ExplorerContract.Presenter {
	public final ExplorerContract.UI view;
	public final ExplorerContract.Model model;
	public final PermissionPresenter permissionPresenter;

	public ExplorerPresenter(ExplorerContract.UI view, @Nullable Uri uri) {
	    super(view, new ExplorerModel());
		this.view = view;
		// The cast holds as long as fileModel is the ExplorerModel handed to super.
		this.model = (ExplorerContract.Model) fileModel;
		this.permissionPresenter = new PermissionPresenter(view, model);
		if (uri != null) {
			// A non-null uri is applied during construction, so the inherited trailView must
			// already be usable here.
			applyUri(uri);
		}
    }

	@Override
	public final void onSelectionChanged(int selectionSize) {
		// Zero or fewer clears the selection; exactly one shows the single-item bar, whose extra
		// action is visible only when a service exists and supports the item; two or more show the
		// multi-item bar.
		if (selectionSize <= 0) {
			view.onSelectionCleared();
		} else if (selectionSize == 1) {
			view.showSelectionBar();
			DocumentField selectedItem = selection.lastSelectionItem();
			boolean visibility = (service != null && service.isSupported(selectedItem));
			view.showSingleSelection(visibility);
		} else {
			view.showSelectionBar();
			view.showMultipleSelection();
		}
	}

	@Override
	public void applyUri(Uri uri) {
		String authority = uri.getAuthority();
		if (authority == null) {
			// A URI with no authority cannot choose a provider, so it is rejected.
			throw new UnsupportedOperationException();
		}
		String path = FileExplorerContract.getPath(uri);
		// Trail view and model both receive the authority before navigateTo, so the new path is
		// resolved against the matching provider.
		trailView.setAuthority(authority);
		model.setAuthority(authority);
		trailView.navigateTo(path);
	}

	@Override
	public void onBackPressed() {
		// Back first moves up one trail level, then pops a fragment from the back stack, and only
		// finishes the activity when neither applies; nothing happens once the activity is no
		// longer alive.
		if (trailView != null && !trailView.isRoot()) {
			view.navigateUp();
			return;
		}

		FragmentActivity context = view.getContext();
		if (!Utils.isAlive(context)) {
			return;
		}

		FragmentManager fragmentManager = context.getSupportFragmentManager();
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStack();
		} else {
			context.finish();
		}
	}

	@Override
	public void createFolder(String folderName) {
		TrailNode trailNode = trailView.getTrailNode();
		// Creating a file or folder needs a current trail node as its parent.
		if (trailNode == null) {
			throw new IllegalArgumentException("why trailNode is null");
		}

		operation.createFolder(trailNode, folderName);
	}

	@Override
	public void createFile(String fileName) {
		TrailNode trailNode = trailView.getTrailNode();
		if (trailNode == null) {
			throw new IllegalArgumentException("why trailNode is null");
		}

		operation.createFile(trailNode, fileName);
	}

	/**
	 * A zip is entered like a folder; any other file opens.
	 */
	@Override
	public void onItemClick(View itemView, DocumentField item) {
		if (item.isZip()) {
			// The archive is entered by navigating to its path followed by
			// ParsedDocumentId.ARCHIVE_SEPARATOR.
			trailView.navigateTo(item.path + ParsedDocumentId.ARCHIVE_SEPARATOR);
		} else {
			super.onItemClick(itemView, item);
		}
	}

	@Override
	public void shareSelection() {
		List<DocumentField> selectedItems = selection.getSelectedItems();
		view.shareItems(selectedItems, getShareSource());
	}

	@Override
	public void setCheckPermission(boolean checkPermission) {
		permissionPresenter.setCheckPermission(checkPermission);
	}

	@Override
	public final void start() {
		permissionPresenter.start();
	}
}
