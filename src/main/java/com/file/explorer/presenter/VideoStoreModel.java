/*
 * Lists the videos of one bucket, fixed at construction, as separate entries. ProviderStoreModel
 * queries the external video table with the placeholder selection from buildSelection and the
 * bucket id from buildSelectionArgs. readCursor maps each row to an entry with its own content URI
 * and a child count of zero. createInjector binds a preview with name, date and size, or the
 * preview alone, and deleteItems removes videos one at a time through their URIs. The nested
 * VideoQuery is separate from VideoBucketStoreModel's, with DISPLAY_NAME and MIME_TYPE in place of
 * the bucket columns.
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

public class VideoStoreModel extends ProviderStoreModel {

    /**
     * Every listing and search of this model is limited to this bucket.
     */
    public final long bucketId;

    public VideoStoreModel(long bucketId) {
        this.bucketId = bucketId;
    }

    @Override
    public TargetInjector<DocumentField> createInjector(int viewType) {
        // View type 0 shows the name plus the date and the formatted size, as single images do.
        if (viewType == 0) {
            return new TargetInjector<DocumentField>() {
                @Override
                public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, DocumentField item, @NonNull ViewTypeHolder holder, List<Object> payloads) {
                    // Both binders load getPreviewSource with the same video drawable as
                    // placeholder.
                    ViewFinder finder = holder.getFinder();
                    ((PictureView) finder.find(R.id.itemIcon)).loadImage(item.getPreviewSource(), R.drawable.ic_explorer_video);
                    finder.label(R.id.itemName, item.name);

                    String summary = Resource.getString(R.string.date_size_format,
                            DateUtil.formatDate(item.lastModified), FileUtils.formatSize(item.size));
                    finder.label(R.id.itemSummary, summary);
                }
            };
        } else {
            // Converted once and captured by the binder below.
            final int padding = UnitUtils.dp2px(4.0F);
            return new TargetInjector<DocumentField>() {
                @Override
                public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, DocumentField item, @NonNull ViewTypeHolder holder, List<Object> payloads) {
                    ((PictureView) holder.getFinder().find(R.id.itemIcon)).loadPaddedImage(item.getPreviewSource(), padding, R.drawable.ic_explorer_video);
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
        return new Uri[]{MediaStore.Video.Media.EXTERNAL_CONTENT_URI};
    }

    @Override
    public String[] getProjection(Uri contentUri) {
        return VideoQuery.PROJECTION;
    }

    @Override
    public String buildSelection(Uri contentUri) {
        // The ? is bound from buildSelectionArgs, so the two must change together; bucket 42 gives
        // the argument "42".
        return "bucket_id = ?";
    }

    @Override
    public String[] buildSelectionArgs(Uri contentUri) {
        return new String[]{String.valueOf(bucketId)};
    }

    @Override
    public int getStoreType() {
        return 3;
    }

    @Override
    public void readCursor(@NonNull List<DocumentField> items, @NonNull Cursor cursor, Uri contentUri) {
        // One entry per row, appended after anything already in items.
        while (cursor.moveToNext()) {
            long id = cursor.getLong(VideoQuery.ID);
            String displayName = cursor.getString(VideoQuery.DISPLAY_NAME);
            long size = cursor.getLong(VideoQuery.SIZE);
            String mimeType = cursor.getString(VideoQuery.MIME_TYPE);
            String data = cursor.getString(VideoQuery.DATA);
            // date_modified is stored in seconds
            long addTime = cursor.getLong(VideoQuery.DATE_MODIFIED) * 1000L;
            // Appends the row id to the table URI, so id 12 gives a URI ending in /12, which
            // deleteItems later deletes through.
            Uri contentUrl = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);

            DocumentField videoItem = new DocumentField(id, null, contentUrl, displayName, mimeType, data, addTime, 5, size, 5);
            // Each single video entry has its count set to zero explicitly rather than left to the
            // constructor.
            videoItem.setChildCount(0);

            items.add(videoItem);
        }
    }

    @Override
    public int getGridItemLayout() {
        return R.layout.explorer_video_sub_item_file_grid;
    }

    @Override
    public int getListItemLayout() {
        // A list layout separate from the one the video bucket model uses.
        return R.layout.explorer_video_single_item_file_list;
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
        // Deletes each video through its own content URI, with one resolver call per item.
        for (DocumentField item : items) {
            contentResolver.delete(item.uri, null, null);
        }
    }

    public interface VideoQuery {

        /**
         * Each index constant below must equal its column's position in this array.
         */
        String[] PROJECTION = new String[]{
                MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.DISPLAY_NAME,
                MediaStore.Video.VideoColumns.MIME_TYPE, MediaStore.Video.VideoColumns.SIZE,
                MediaStore.Video.VideoColumns.DATA, MediaStore.Video.VideoColumns.DATE_MODIFIED,
        };

        int ID = 0;

        int DISPLAY_NAME = 1;
        int MIME_TYPE = 2;
        int SIZE = 3;
        int DATA = 4;
        int DATE_MODIFIED = 5;

    }
}
