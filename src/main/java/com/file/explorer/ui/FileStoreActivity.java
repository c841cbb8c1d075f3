/*
 * Builds a store screen from its intent: the store and id extras pick a model through
 * FileStorePresenter.createModel, the title extra or the store's default names the screen, and a
 * FileStorePresenter runs the list. Only the download folder model shows the trail, rooted at the
 * model's folder. Item menus come up as a popup over the list, their rename, delete and share go
 * to the presenter, and a delete's outcome comes back through onResult as a toast.
 */
package com.file.explorer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.Nullable;

import com.file.explorer.R;
import com.file.explorer.foundation.bean.Cate;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.presenter.DownloadDirStorageModel;
import com.file.explorer.presenter.FileStoreContract;
import com.file.explorer.presenter.FileStorePresenter;

/**
 * A media store screen, opened by route with the store and the bucket or album in its query:
 * the image or video folders or the items of one, an album's songs, or the Downloads collection
 * (the Download folder before API 29).
 */
public class FileStoreActivity extends FileListActivity implements FileStoreContract.UI {

    public FileStorePresenter storePresenter;

    @Override
    public void onInitialize(@Nullable Bundle savedInstanceState) {
        setUpViews();
        Intent intent = getIntent();
        String store = intent.getStringExtra(FileStorePresenter.KEY_STORE);
        FileStoreContract.Model model = FileStorePresenter.createModel(store,
                intent.getStringExtra(FileStorePresenter.KEY_ID));
        String title = intent.getStringExtra(FileStorePresenter.KEY_TITLE);
        // A title extra wins; otherwise the store picks one, and any other store, null included,
        // is titled as downloads.
        setTitle(title != null ? title : getString(FileStorePresenter.STORE_IMAGES.equals(store) ? R.string.screens_images
                : FileStorePresenter.STORE_VIDEOS.equals(store) ? R.string.screens_videos
                : FileStorePresenter.STORE_ALBUM.equals(store) ? R.string.screens_songs : R.string.screens_downloads));
        // Only the download folder model makes the trail visible; for the others it stays hidden
        // and getTrailView returns null.
        if (model instanceof DownloadDirStorageModel) {
            trailView.setVisibility(View.VISIBLE);
        }
        presenter = storePresenter = new FileStorePresenter(this, model);
        if (model instanceof DownloadDirStorageModel) {
            // Navigating after the presenter is created and before start makes the model's folder
            // the trail's root, titled by its name.
            trailView.navigateTo(((DownloadDirStorageModel) model).getRootFile().getPath());
        }
        presenter.start();
    }

    @Override
    public void showCategoryAction(Cate category, DocumentField item) {
        // The popup is anchored to the whole list, not to the tapped row.
        PopupMenu popup = new PopupMenu(this, listView);
        // The category decides which actions the popup offers.
        popup.inflate(category.menu);
        // Returns whether the action was handled, so unknown items fall through.
        popup.setOnMenuItemClickListener(menuItem -> onItemAction(menuItem.getItemId(), item));
        popup.show();
    }

    /**
     * An action of an item's menu
     */
    public boolean onItemAction(int id, DocumentField item) {
        if (id == R.id.explorer_action_rename) {
            storePresenter.onItemRename(item);
        } else if (id == R.id.explorer_action_delete) {
            storePresenter.onItemDelete(item);
        } else if (id == R.id.explorer_action_share) {
            storePresenter.onItemShare(item);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onResult(boolean deleted, Throwable e) {
        // String.valueOf turns a missing error into the text "null" instead of throwing.
        showToast(deleted ? getString(R.string.screens_deleted)
                : getString(R.string.screens_delete_failed, String.valueOf(e)));
    }
}
