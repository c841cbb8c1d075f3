/*
 * Lists the images of one bucket, fixed at construction, as separate entries. ProviderStoreModel
 * queries the external images table with buildSelection, which writes bucketId straight into the
 * where clause. readCursor turns each returned row into one entry whose URI is the image's own
 * content URI. createInjector binds either a thumbnail with name, date and size or a padded
 * thumbnail alone, and deleteItems removes rows one by one through those URIs.
 */
package com.file.explorer.presenter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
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

public class ImageStoreModel extends ProviderStoreModel {

    /**
     * Fixed for the model's life; every query, and so every listing and search, is limited to this
     * bucket.
     */
    public final long bucketId;

    public ImageStoreModel(long bucketId) {
        this.bucketId = bucketId;
    }

    @Override
    public TargetInjector<DocumentField> createInjector(int viewType) {
        // Only view type 0 shows the name and summary; any other view type binds just the padded
        // thumbnail.
        if (viewType == 0) {
            return new TargetInjector<DocumentField>() {
                @Override
                public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, DocumentField item, @NonNull ViewTypeHolder holder, List<Object> payloads) {
                    ViewFinder finder = holder.getFinder();
                    ((PictureView) finder.find(R.id.itemIcon)).loadImage(item.uri, R.mipmap.ic_file_images);
                    finder.label(R.id.itemName, item.name);

                    String time = DateUtil.formatDate(item.lastModified);
                    String size = FileUtils.formatSize(item.size);
                    // The formatted date and size fill the two arguments of one format string.
                    String summary = Resource.getString(R.string.date_size_format, time, size);
                    finder.label(R.id.itemSummary, summary);
                }
            };
        } else {
            // Computed once per injector, not on each bind.
            final int padding = UnitUtils.dp2px(4.0F);
            return new TargetInjector<DocumentField>() {
                @Override
                public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, DocumentField item, @NonNull ViewTypeHolder viewTypeHolder, List<Object> payloads) {
                    ((PictureView) viewTypeHolder.getFinder().find(R.id.itemIcon)).loadPaddedImage(item.uri, padding, R.drawable.ic_img_placeholder);
                }
            };
        }
    }

    @Override
    public int getSpanCount() {
        return 4;
    }

    @NonNull
    @Override
    public Uri[] getContentUris() {
        return new Uri[]{MediaStore.Images.Media.EXTERNAL_CONTENT_URI};
    }

    @Override
    public String[] getProjection(Uri contentUri) {
        return ImageQuery.PROJECTION;
    }

    @Override
    public String buildSelection(Uri contentUri) {
        // The number is concatenated into the clause, which is why buildSelectionArgs returns
        // null; bucket 42 yields bucket_id=42.
        return "bucket_id=" + bucketId;
    }

    @Override
    public int getStoreType() {
        return 1;
    }

    @Override
    public void readCursor(@NonNull List<DocumentField> items, @NonNull Cursor cursor, Uri contentUri) {
        // One entry per row with no grouping, appended after whatever items already holds.
        while (cursor.moveToNext()) {
            long id = cursor.getLong(ImageQuery.ID);
            String displayName = cursor.getString(ImageQuery.DISPLAY_NAME);
            long size = cursor.getLong(ImageQuery.SIZE);
            String mimeType = cursor.getString(ImageQuery.MIME_TYPE);
            String data = cursor.getString(ImageQuery.DATA);
            // date_modified is stored in seconds
            long addTime = cursor.getLong(ImageQuery.DATE_MODIFIED) * 1000L;
            // Builds the row URI from the table URI and _ID, so id 12 gives the external images
            // URI ending in /12; deleteItems later deletes through it.
            Uri contentUrl = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            items.add(new DocumentField(id, null, contentUrl, displayName, mimeType, data, addTime, 5, size, 5));
        }
    }

    @Override
    public int getGridItemLayout() {
        return R.layout.explorer_image_sub_item_file_grid;
    }

    @Override
    public int getListItemLayout() {
        // Same list layout as ImageBucketStoreModel; only the grid layout differs.
        return R.layout.explorer_image_item_file_list;
    }

    @Override
    public int getMenu() {
        return R.menu.explorer_menu_media_actions;
    }

    @Override
    public int getBatchMenu() {
        return R.menu.explorer_action_media_batch_menu;
    }

    @Override
    public void deleteItems(List<DocumentField> items) {
        ContentResolver contentResolver = AppContextLike.getAppContext().getContentResolver();
        for (DocumentField item:items){
            // A row URI with no selection targets just that one image, so n items cost n resolver
            // calls.
            contentResolver.delete(item.uri, null, null);
        }
    }

    @Override
    public String[] buildSelectionArgs(Uri contentUri) {
        return null;
    }

    public interface ImageQuery {

        /**
         * Each index constant below must match its column's position in this array.
         */
        String[] PROJECTION = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_MODIFIED,
        };

        int ID = 0;

        int DISPLAY_NAME = 1;

        int MIME_TYPE = 2;

        int SIZE = 3;

        int DATA = 4;

        int DATE_MODIFIED = 5;

    }
}
