/*
 * The explorer screen on top of FileListActivity: it sets up the shared views, shows the trail,
 * works out the folder to open and hands it as a uri to an ExplorerPresenter, kept both as the
 * shared presenter and under its own type for the create actions. A denied permission turns the
 * screen into the empty text, and the options menu adds folder and file creation to the shared
 * list menu.
 */
package com.file.explorer.ui;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;

import com.file.explorer.R;
import com.file.explorer.presenter.ExplorerContract;
import com.file.explorer.presenter.ExplorerPresenter;
import com.file.explorer.provider.FileExplorerContract;

/**
 * The folder browser. It opens at the uri of its intent, at the route query's path, or else at
 * the storage root, once the storage permission is there.
 */
public class ExplorerActivity extends FileListActivity implements ExplorerContract.UI {

    /**
     * The route query that names the folder to open at
     */
    public static final String KEY_PATH = "path";

    public ExplorerPresenter explorerPresenter;

    @Override
    public void onInitialize(@Nullable Bundle savedInstanceState) {
        // Views come first, as the presenter and the menu code reach trailView and emptyView.
        setUpViews();
        setTitle(R.string.screens_files);
        trailView.setVisibility(View.VISIBLE);
        Uri uri = getIntent().getData();
        // The intent's uri wins; without one, the path extra, or else the external storage
        // directory, becomes a content uri of the browser's authority with that path.
        if (uri == null) {
            String path = getIntent().getStringExtra(KEY_PATH);
            uri = new Uri.Builder().scheme("content").authority(FileExplorerContract.AUTHORITY)
                    .path(path != null ? path : Environment.getExternalStorageDirectory().getPath()).build();
        }
        // Both fields name one object; the shared field must be set before start, since the base
        // class's menu and selection code read presenter.
        presenter = explorerPresenter = new ExplorerPresenter(this, uri);
        presenter.start();
    }

    @Override
    public void onPermissionResult(boolean granted) {
        if (granted) {
            presenter.refresh();
        } else {
            // Only the empty text is shown; the list's adapter is left as it was.
            emptyView.setText(R.string.screens_no_permission);
            showEmpty();
        }
    }

    @Override
    public void navigateUp() {
        // Moves the trail one folder up; at the trail's root nothing happens.
        trailView.navigateUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // super inflates the search, layout and sort items first, the create items are added after
        // them, and true keeps the menu shown.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.screens_create_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.screens_new_folder) {
            // askName calls back only for a non-blank trimmed name, so a cancelled or blank dialog
            // neither creates nor refreshes; the list is refreshed right after each create.
            askName(R.string.screens_new_folder, null, name -> {
                explorerPresenter.createFolder(name);
                presenter.refresh();
            });
            return true;
        }
        if (item.getItemId() == R.id.screens_new_file) {
            askName(R.string.screens_new_file, null, name -> {
                explorerPresenter.createFile(name);
                presenter.refresh();
            });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
