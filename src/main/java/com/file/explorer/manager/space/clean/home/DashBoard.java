/*
 * Home screen with four entries: images, videos and downloads open the media route with a store
 * query, and files opens the separate files route.
 */
package com.file.explorer.manager.space.clean.home;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.router.generate.App_BridgeImpl;
import androidx.arch.router.service.Router;

import com.file.explorer.manager.space.clean.R;
import com.file.explorer.presenter.FileStorePresenter;

/**
 * The home screen: an entry to each listing, opened by route.
 */
public class DashBoard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        findViewById(R.id.entryImages).setOnClickListener(v -> openStore(FileStorePresenter.STORE_IMAGES));
        findViewById(R.id.entryVideos).setOnClickListener(v -> openStore(FileStorePresenter.STORE_VIDEOS));
        findViewById(R.id.entryDownloads).setOnClickListener(v -> openStore(FileStorePresenter.STORE_DOWNLOADS));
        // The files entry adds no store query; it goes to its own path.
        findViewById(R.id.entryFiles).setOnClickListener(v -> Router.link(App_BridgeImpl.PATH_FILES).go(this));
    }

    private void openStore(String store) {
        // Only the store query is added, with no id; FileStorePresenter.createModel builds a
        // store's folder list, or the downloads list, when its id is null.
        Router.link(App_BridgeImpl.PATH_MEDIA).addQuery(FileStorePresenter.KEY_STORE, store).go(this);
    }
}
