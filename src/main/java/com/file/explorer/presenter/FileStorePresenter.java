/*
 * Picks a store model from the route's store and id, lists it through FilePresenter, and lists
 * again whenever the media store reports a change under the model's content uris. Taps in a folder
 * list route to a new screen for that folder's items. Rename and delete go through the media store
 * for provider-backed models and through the inherited file operations otherwise. release must run
 * to unregister the observer.
 */
package com.file.explorer.presenter;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.arch.router.generate.App_BridgeImpl;
import androidx.arch.router.service.Router;
import androidx.arch.support.rxjava.RxLifecycle;

import com.file.explorer.R;
import com.file.explorer.file.FilePresenter;
import com.file.explorer.foundation.bean.Cate;
import com.file.explorer.foundation.bean.DocumentField;

import java.util.Collections;
import java.util.List;

import io.reactivex.Completable;

/**
 * Drives a media store screen: image and video folders and their items, an album's songs, the
 * Downloads collection (the Download folder before API 29). It lists again whenever the store's rows change.
 */
public class FileStorePresenter extends FilePresenter implements FileStoreContract.Presenter, FileStoreContract.OnModelChanged {

    /**
     * The route query that names the store, the one that names its bucket or album, and the
     * screen's title
     */
    public static final String KEY_STORE = "store";
    public static final String KEY_ID = "id";
    public static final String KEY_TITLE = "title";
    /**
     * The store values of KEY_STORE; createModel accepts only these four.
     */
    public static final String STORE_IMAGES = "images";
    public static final String STORE_VIDEOS = "videos";
    public static final String STORE_ALBUM = "album";
    public static final String STORE_DOWNLOADS = "downloads";

    public final FileStoreContract.UI view;
    public final FileStoreContract.Model model;
    /**
     * The handler on the main looper delivers changes on the main thread, so refresh runs there.
     */
    public final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            onModelChanged();
        }
    };

    /**
     * @param id the bucket of images or videos, or the album; null for the folders of a store
     */
    public static FileStoreContract.Model createModel(String store, String id) {
        // Example: images with no id gives ImageBucketStoreModel, the folder list, and images with
        // id "42" gives ImageStoreModel(42), the items of bucket 42. Album has no folder form and
        // needs an id; a null or non-numeric id throws NumberFormatException.
        switch (store) {
            case STORE_IMAGES:
                return id == null ? new ImageBucketStoreModel() : new ImageStoreModel(Long.parseLong(id));
            case STORE_VIDEOS:
                return id == null ? new VideoBucketStoreModel() : new VideoStoreModel(Long.parseLong(id));
            case STORE_ALBUM:
                return new AudioStoreModel(Long.parseLong(id));
            case STORE_DOWNLOADS:
                // MediaStore's Downloads collection exists from API 29 (Q) on
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        ? new DownloadsStoreModel() : new DownloadDirStorageModel();
            default:
                // Any other store name throws here.
                throw new IllegalArgumentException("unknown store " + store);
        }
    }

    public FileStorePresenter(FileStoreContract.UI view, FileStoreContract.Model model) {
        super(view, model);
        this.view = view;
        this.model = model;
        // Only ProviderStoreModel models get observers, one for each content uri;
        // notifyForDescendants true also reports changes to rows under each uri.
        if (model instanceof ProviderStoreModel) {
            for (Uri uri : ((ProviderStoreModel) model).getContentUris()) {
                view.getContext().getContentResolver().registerContentObserver(uri, true, observer);
            }
        }
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onModelChanged() {
        refresh();
    }

    /**
     * A folder of images or videos opens its items; any other item opens as a file.
     */
    @Override
    public void onItemClick(View itemView, DocumentField item) {
        // Only folder lists route onward, and there an item's id is its bucket id and its name the
        // folder title. For example, tapping bucket 42 named Camera opens the media route with
        // store images, id 42 and title Camera, and that screen's createModel returns
        // ImageStoreModel(42).
        String store = model instanceof ImageBucketStoreModel ? STORE_IMAGES
                : model instanceof VideoBucketStoreModel ? STORE_VIDEOS : null;
        if (store == null) {
            super.onItemClick(itemView, item);
            return;
        }
        Router.link(App_BridgeImpl.PATH_MEDIA).addQuery(KEY_STORE, store)
                .addQuery(KEY_ID, String.valueOf(item.id)).addQuery(KEY_TITLE, item.name).go(view.getContext());
    }

    /**
     * A store whose rows are selectable selects; the others show the item's actions.
     */
    @Override
    public void performLongClick(DocumentField item) {
        if (model.isSelectable()) {
            super.performLongClick(item);
        } else {
            view.showCategoryAction(new Cate(model.getMenu()), item);
        }
    }

    @Override
    public void onItemRename(DocumentField file) {
        // The dialog's answer goes to rename, so the override below chooses the path.
        view.askName(R.string.explorer_action_rename, file.name, name -> rename(file, name));
    }

    /**
     * A media row is renamed through the store, which renames its file; a file of a folder
     * through the file operations.
     */
    @Override
    public void rename(DocumentField item, String newName) {
        if (!(model instanceof ProviderStoreModel)) {
            super.rename(item, newName);
            return;
        }
        ContentResolver resolver = view.getContext().getContentResolver();
        // Only DISPLAY_NAME is written, on the item's own row; the row change then fires the
        // observer, which lists again.
        change(() -> {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, newName);
            resolver.update(item.uri, values, null, null);
        });
    }

    @Override
    public void onItemDelete(DocumentField file) {
        delete(Collections.singletonList(file));
    }

    @Override
    public void onItemShare(DocumentField file) {
        view.shareItems(Collections.singletonList(file), getShareSource());
    }

    /**
     * The store deletes its media rows; the files of a folder go through the file operations.
     */
    @Override
    public void onBatchDelete() {
        if (model instanceof ProviderStoreModel) {
            // The selected items come from the inherited selection.
            delete(selection.getSelectedItems());
        } else {
            // This calls super.deleteSelection, not deleteSelection: the override below calls back
            // into this method, so calling it would recurse without end.
            super.deleteSelection();
        }
    }

    @Override
    public void deleteSelection() {
        onBatchDelete();
    }

    private void delete(List<DocumentField> items) {
        // model.deleteItems runs on the schedulers that the RxLifecycle transformer applies, and
        // the subscription is kept in disposables with the presenter's other work.
        disposables.add(Completable.fromAction(() -> model.deleteItems(items))
                .compose(RxLifecycle.applySchedulerCompletable())
                .subscribe(() -> {
                    // On success the result is reported first and the list is built again; on
                    // failure the error goes to onResult and the list stays as it was.
                    view.onResult(true, null);
                    onModelChanged();
                }, e -> view.onResult(false, e)));
    }

    @Override
    public boolean isBatchMode() {
        // Batch mode lasts while at least one item is selected.
        return !selection.isEmpty();
    }

    @Override
    public void release() {
        // The observer is unregistered first, so no change can reach refresh after the model is
        // released.
        view.getContext().getContentResolver().unregisterContentObserver(observer);
        model.release();
        super.release();
    }
}
