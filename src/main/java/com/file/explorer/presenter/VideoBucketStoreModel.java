/*
 * Groups external videos into one entry per bucket, the video counterpart of
 * ImageBucketStoreModel. The unfiltered query from ProviderStoreModel feeds readCursor, which
 * keeps the first row of each bucket as its entry and counts every row into it. The injectors show
 * a preview, the bucket name and a pluralised count. deleteItems removes every video of the chosen
 * buckets with a single delete call whose where clause lists the entry ids.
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
import androidx.arch.utils.UnitUtils;

import com.file.explorer.R;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.view.PictureView;

import java.util.List;

public class VideoBucketStoreModel extends ProviderStoreModel {

    @Override
    public TargetInjector<DocumentField> createInjector(int viewType) {
        // Both view types show the same count-only summary; they differ only in the image loader,
        // padding and placeholder.
        if (viewType == 0) {
            return new TargetInjector<DocumentField>() {
                @Override
                public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, DocumentField item, @NonNull ViewTypeHolder holder, List<Object> payloads) {
                    // The image comes from getPreviewSource rather than from item.uri directly.
                    ViewFinder finder = holder.getFinder();
                    ((PictureView) finder.find(R.id.itemIcon)).loadImage(item.getPreviewSource(), R.mipmap.ic_explorer_folder);
                    finder.label(R.id.itemName, item.name);

                    Resources resources = Resource.getResource();
                    // The count is passed twice, once to pick the plural form and once as the
                    // format argument, so 1 video and 3 videos take different forms in English.
                    String countText = resources.getQuantityString(R.plurals.app_media_explorer_summary_format, item.getChildCount(), item.getChildCount());
                    finder.label(R.id.itemSummary, countText);
                }
            };
        } else {
            // Computed once per injector and reused by every bind.
            final int padding = UnitUtils.dp2px(4.0F);
            return new TargetInjector<DocumentField>() {
                @Override
                public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, DocumentField item, @NonNull ViewTypeHolder holder, List<Object> payloads) {
                    ViewFinder finder = holder.getFinder();
                    ((PictureView) finder.find(R.id.itemIcon)).loadPaddedImage(item.getPreviewSource(), padding, R.drawable.ic_folder_placeholder);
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
        return new Uri[]{MediaStore.Video.Media.EXTERNAL_CONTENT_URI};
    }

    @Override
    public String[] getProjection(Uri contentUri) {
        return VideoQuery.PROJECTION;
    }

    @Override
    public String buildSelection(Uri contentUri) {
        return null;
    }

    @Override
    public int getStoreType() {
        return 2;
    }

    @Override
    public void readCursor(@NonNull List<DocumentField> items, @NonNull Cursor cursor, Uri contentUri) {
        // A fresh map per call, so grouping applies within one cursor; with the single URI here
        // that cursor covers the whole video table.
        LongSparseArray<DocumentField> videoBuckets = new LongSparseArray<>();
        while (cursor.moveToNext()) {
            // Rows of one bucket may be scattered, and the lookup by id merges them: bucket ids 4,
            // 4, 6 give an entry for bucket 4 with count 2 and one for bucket 6 with count 1.
            long bucketId = cursor.getLong(VideoQuery.BUCKET_ID);
            DocumentField videoBucket = videoBuckets.get(bucketId);
            if (videoBucket == null) {
                String name = cursor.getString(VideoQuery.BUCKET_DISPLAY_NAME);
                // Seconds to milliseconds, so 3 becomes 3000. Name, date, size and path come from
                // the bucket's first row only.
                long time = cursor.getLong(VideoQuery.DATE_MODIFIED) * 1000L;
                long videoId = cursor.getLong(VideoQuery.ID);
                long size = cursor.getLong(VideoQuery.SIZE);
                String data = cursor.getString(VideoQuery.DATA);
                Uri contentUrl = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoId);

                // The entry id is the bucket id, which deleteItems writes into its where clause.
                videoBucket =  new DocumentField(bucketId, null, contentUrl, name, "vnd.android.document/directory", data, time, 65589, size, 0);
                // Zero because the increment after this block also counts the row that created the
                // entry.
                videoBucket.setChildCount(0);
                videoBuckets.put(bucketId, videoBucket);

                items.add(videoBucket);
            }
            videoBucket.setChildCount(videoBucket.getChildCount() + 1);
        }
    }

    @Override
    public int getGridItemLayout() {
        return R.layout.explorer_video_item_file_grid;
    }

    @Override
    public int getListItemLayout() {
        return R.layout.explorer_video_item_file_list;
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
        // An empty selection returns before any resolver call.
        if (items.isEmpty()) {
            return;
        }

        ContentResolver contentResolver = AppContextLike.getAppContext().getContentResolver();

        StringBuilder bucketIds = new StringBuilder();
        bucketIds.append("(");

        // The first id is written without a leading comma and the loop adds a comma before each
        // later one, so ids 3, 8, 15 give (3,8,15).
        bucketIds.append(items.get(0).getId());
        for (int i = 1; i < items.size(); ++i) {
            DocumentField item = items.get(i);
            bucketIds.append(",");
            bucketIds.append(item.getId());
        }

        bucketIds.append(")");

        // The ids are written into bucket_id in (...) with null arguments, so one call deletes
        // every video row in all the chosen buckets.
        contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.BUCKET_ID + " in " + bucketIds.toString(),null);
    }

    @Override
    public String[] buildSelectionArgs(Uri contentUri) {
        return null;
    }

    public interface VideoQuery {

        /**
         * Each index constant below must match its column's position here; DATA sits at 4 in this
         * projection, unlike the image bucket one.
         */
        String[] PROJECTION = new String[]{
                MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.BUCKET_ID,
                MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.SIZE,
                MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns.DATE_MODIFIED,
        };

        int ID = 0;
        int BUCKET_ID = 1;

        int BUCKET_DISPLAY_NAME = 2;
        int SIZE = 3;
        int DATA = 4;
        int DATE_MODIFIED = 5;

    }
}
