/*
 * Lists every entry of the MediaStore Downloads collection, turning each row into a DocumentField
 * addressed by its content URI. Selection and selection args are both null, so nothing is filtered
 * out. createInjector binds rows either as list entries with a date/size summary or as grid cells
 * with a padded preview, and deleteItems removes items one by one through their URIs. The base
 * class keeps layout and sort settings under store type 4.
 */
package com.file.explorer.presenter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.arch.app.components.AppContextLike;
import androidx.arch.app.components.Resource;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.util.date.DateUtil;
import androidx.arch.utils.UnitUtils;

import com.file.explorer.R;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.utils.FileUtils;
import com.file.explorer.foundation.view.PictureView;

import java.util.List;

/**
 * MediaStore.Downloads exists from API 29 on, so this class may only be built on such devices.
 */
@RequiresApi(Build.VERSION_CODES.Q)
public class DownloadsStoreModel extends ProviderStoreModel {
    public interface DownloadColumn {
        /**
         * The column constants below are positions in this array and must follow its order.
         */
        String[] PROJECTION = new String[]{
                MediaStore.Downloads._ID, MediaStore.Downloads.DISPLAY_NAME,
                MediaStore.Downloads.MIME_TYPE, MediaStore.Downloads.SIZE,
                MediaStore.Downloads.DATA, MediaStore.Downloads.DATE_MODIFIED,
        };

        int ID = 0;
        int DISPLAY_NAME = 1;
        int MIME_TYPE = 2;
        int SIZE = 3;
        int DATA = 4;
        int DATE_MODIFIED = 5;
    }

    @Override
    public @NonNull Uri[] getContentUris() {
        return new Uri[]{ MediaStore.Downloads.EXTERNAL_CONTENT_URI};
    }

    @Override
    public TargetInjector<DocumentField> createInjector(int viewType) {
        // View type 0 binds the name and a date/size summary beside the preview; any other view
        // type binds a padded preview and the name.
        if (viewType == 0) {
            return new TargetInjector<DocumentField>() {
                @Override
                public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, DocumentField item, @NonNull ViewTypeHolder holder, List<Object> payloads) {
                    ViewFinder finder = holder.getFinder();
                    ((PictureView) finder.find(R.id.itemIcon)).loadImage(item.uri, R.mipmap.ic_explorer_file);
                    finder.label(R.id.itemName, item.name);
                    finder.label(R.id.itemSummary, Resource.getString(R.string.date_size_format,
                            DateUtil.formatDate(item.lastModified), FileUtils.formatSize(item.size)));
                }
            };
        }
        // Converted once per injector from 4 dp to pixels and used as the padding around every
        // grid preview.
        final int padding = UnitUtils.dp2px(4.0F);
        return new TargetInjector<DocumentField>() {
            @Override
            public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, DocumentField item, @NonNull ViewTypeHolder holder, List<Object> payloads) {
                ViewFinder finder = holder.getFinder();
                ((PictureView) finder.find(R.id.itemIcon)).loadPaddedImage(item.uri, padding, R.drawable.ic_explorer_file_grid);
                finder.label(R.id.itemName, item.name);
                finder.label(R.id.itemSummary, FileUtils.formatSize(item.size));
            }
        };
    }

    @Override
    public String buildSelection(Uri uri) {
        // Paired with null selection args, a null selection returns all rows of the collection.
        return null;
    }

    @Override
    public void readCursor(@NonNull List<DocumentField> list, @NonNull Cursor cursor, Uri uri) {
        // One item per download; its type follows its MIME type.
        while (cursor.moveToNext()) {
            long id = cursor.getLong(DownloadColumn.ID);
            // date_modified is stored in seconds
            long time = cursor.getLong(DownloadColumn.DATE_MODIFIED) * 1000L;
            // The row id appended to the collection URI; deleteItems later deletes through this
            // same URI.
            Uri contentUrl = ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, id);
            list.add(new DocumentField(id, null, contentUrl, cursor.getString(DownloadColumn.DISPLAY_NAME),
                    cursor.getString(DownloadColumn.MIME_TYPE), cursor.getString(DownloadColumn.DATA), time, 5,
                    cursor.getLong(DownloadColumn.SIZE)));
        }
    }

    @Override
    public String[] buildSelectionArgs(Uri uri) {
        return null;
    }

    @Override
    public int getSpanCount() {
        return 3;
    }

    @Override
    public int getGridItemLayout() {
        return R.layout.explorer_item_file_grid;
    }

    @Override
    public int getListItemLayout() {
        return R.layout.explorer_item_file_list;
    }

    @Override
    public int getBatchMenu() {
        return R.menu.explorer_action_media_batch_menu;
    }

    @Override
    public int getStoreType() {
        // Store type 4 keeps its preferences under the ".Media.4" key suffix; no other store uses
        // it.
        return 4;
    }

    @Override
    public String[] getProjection(Uri uri) {
        return DownloadColumn.PROJECTION;
    }

    @Override
    public int getMenu() {
        return R.menu.explorer_menu_media_actions;
    }

    @Override
    public void deleteItems(List<DocumentField> items) {
        ContentResolver contentResolver = AppContextLike.getAppContext().getContentResolver();
        // Deletes each download through its own content URI.
        for (DocumentField item : items) {
            // One resolver call per item, so an empty list performs no deletes.
            contentResolver.delete(item.uri, null, null);
        }
    }
}
