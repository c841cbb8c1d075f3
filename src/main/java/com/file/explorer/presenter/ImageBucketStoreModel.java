/*
 * Groups the device's external images into one entry per bucket, using a single unsorted
 * MediaStore query that ProviderStoreModel runs through getContentUris, getProjection and
 * buildSelection (null, so every row). readCursor folds the rows into bucket entries: the first
 * row of a bucket supplies its name, date, size, path and cover URI, and every row adds one to its
 * child count. The injectors from createInjector show each entry's cover, name and a pluralised
 * count. deleteItems relies on each entry's id being the bucket id that readCursor stored.
 */
package com.file.explorer.presenter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.LongSparseArray;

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
import com.file.explorer.foundation.view.PictureView;

import java.util.List;

public class ImageBucketStoreModel extends ProviderStoreModel {

    @Override
    public TargetInjector<DocumentField> createInjector(int viewType) {
        // View type 0 gets a summary with the count plus the date; any other value, not only 1,
        // gets the count-only binder below.
        if (viewType == 0) {
            return new TargetInjector<DocumentField>() {
                @Override
                public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, DocumentField item, @NonNull ViewTypeHolder holder, List<Object> payloads) {
                    ViewFinder finder = holder.getFinder();
                    ((PictureView) finder.find(R.id.itemIcon)).loadImage(item.uri, R.mipmap.ic_explorer_folder);
                    finder.label(R.id.itemName, item.name);

                    String time = DateUtil.formatDate(item.lastModified);

                    Resources resources = Resource.getResource();
                    // The first count picks the plural form and the second fills in the number,
                    // with the date as the next format argument; in English a bucket of 1 image
                    // takes the singular form and 5 images the plural.
                    String countText = resources.getQuantityString(R.plurals.app_explorer_summary_format, item.getChildCount(), item.getChildCount(), time);
                    finder.label(R.id.itemSummary, countText);
                }
            };
        } else {
            // Converted once when the injector is made and captured, so every bind reuses the same
            // pixel value.
            final int padding = UnitUtils.dp2px(4.0F);
            return new TargetInjector<DocumentField>() {
                @Override
                public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, DocumentField item, @NonNull ViewTypeHolder holder, List<Object> payloads) {
                    ViewFinder finder = holder.getFinder();
                    ((PictureView) finder.find(R.id.itemIcon)).loadPaddedImage(item.uri, padding, R.drawable.ic_folder_placeholder);
                    finder.label(R.id.itemName, item.name);

                    Resources resources = Resource.getResource();
                    String countText = resources.getQuantityString(R.plurals.app_media_explorer_summary_format, item.getChildCount(), item.getChildCount());
                    finder.label(R.id.itemSummary, countText);
                }
            };
        }
    }

    @Override
    public int getSpanCount() {
        return 3;
    }

    @NonNull
    @Override
    public Uri[] getContentUris() {
        return new Uri[]{MediaStore.Images.Media.EXTERNAL_CONTENT_URI};
    }

    @Override
    public String[] getProjection(Uri contentUri) {
        return ImagesBucketQuery.PROJECTION;
    }

    @Override
    public String buildSelection(Uri contentUri) {
        return null;
    }

    @Override
    public int getStoreType() {
        // Each of the four media models here returns its own code: 0 here, 1 for single images, 2
        // for video buckets, 3 for single videos.
        return 0;
    }

    @Override
    public void readCursor(@NonNull List<DocumentField> items, @NonNull Cursor cursor, Uri contentUri) {
        // _ID, BUCKET_ID, DATA, BUCKET_DISPLAY_NAME, DATE_MODIFIED, SIZE
        LongSparseArray<DocumentField> imageBuckets = new LongSparseArray<>();
        // The map keys entries by bucket id, so rows of one bucket need not be adjacent; rows with
        // bucket ids 7, 9, 7 yield two entries, bucket 7 with a count of 2 and bucket 9 with 1, in
        // first-seen order until listFiles sorts them.
        while (cursor.moveToNext()) {
            long bucketId = cursor.getLong(ImagesBucketQuery.BUCKET_ID);
            DocumentField imageBucket = imageBuckets.get(bucketId);
            if (imageBucket == null) {
                String name = cursor.getString(ImagesBucketQuery.BUCKET_DISPLAY_NAME);
                // MediaStore keeps this in seconds, so 2 becomes 2000 ms. These values come from
                // whichever row the cursor returns first for the bucket, not from the bucket as a
                // whole.
                long time = cursor.getLong(ImagesBucketQuery.DATE_MODIFIED) * 1000L;
                long imageId = cursor.getLong(ImagesBucketQuery.ID);
                long size = cursor.getLong(ImagesBucketQuery.SIZE);
                String data = cursor.getString(ImagesBucketQuery.DATA);
                Uri contentUrl = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);

                // The bucket id becomes the entry id, which deleteItems later passes as its
                // selection argument.
                imageBucket = new DocumentField(bucketId, null, contentUrl, name, "vnd.android.document/directory", data, time, 65589, size);
                // Starts at zero because the increment after this block also runs for the row that
                // created the entry.
                imageBucket.setChildCount(0);
                imageBuckets.put(bucketId, imageBucket);

                items.add(imageBucket);
            }
            imageBucket.setChildCount(imageBucket.getChildCount() + 1);
        }

        // Only the lookup map is emptied; the entries stay referenced by items.
        imageBuckets.clear();
    }

    @Override
    public int getGridItemLayout() {
        return R.layout.explorer_image_item_file_grid;
    }

    @Override
    public int getListItemLayout() {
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
            // One delete per bucket removes every row of the external images table whose bucket_id
            // matches, so all images in that bucket go, not just the cover.
            contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.BUCKET_ID + " = ?",
                    new String[]{String.valueOf(item.id)});
        }
    }

    @Override
    public String[] buildSelectionArgs(Uri contentUri) {
        return null;
    }

    public interface ImagesBucketQuery {

        /**
         * Order matters: each index constant below must equal its column's position here, because
         * readCursor reads only by these indices.
         */
        String[] PROJECTION = new String[]{
                MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.SIZE
        };

        int ID = 0;


        int BUCKET_ID = 1;


        int DATA = 2;

        int BUCKET_DISPLAY_NAME = 3;

        int DATE_MODIFIED = 4;
        int SIZE = 5;

    }
}
