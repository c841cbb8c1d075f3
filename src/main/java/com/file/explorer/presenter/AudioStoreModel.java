/*
 * Lists and deletes the audio tracks of one album through the MediaStore audio table.
 * getContentUris, getProjection, buildSelection and buildSelectionArgs supply the parts of a query
 * for rows whose album id equals albumId. readCursor turns each returned row into a DocumentField
 * addressed by a content URI built from the row id. createInjector binds those items either as
 * text-only rows (view type 0) or as grid cells with a rounded image, and deleteItems removes the
 * chosen tracks with one delete call over an id list.
 */
package com.file.explorer.presenter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.arch.app.components.AppContextLike;
import androidx.arch.app.components.Resource;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.util.date.DateUtil;
import androidx.arch.util.file.FileUtil;
import androidx.arch.utils.UnitUtils;

import com.file.explorer.R;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.view.PictureView;

import java.util.List;

public class AudioStoreModel extends ProviderStoreModel {
    /**
     * The only selection argument, so one instance lists the tracks of exactly one album.
     */
    public final long albumId;

    public AudioStoreModel(long albumId) {
        this.albumId = albumId;
    }

    public interface SongQuery {
        /**
         * The *_INDEX constants below are positions in this array, so reordering or inserting a
         * column means shifting them to match.
         */
        String[] PROJECTION = {
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DATE_MODIFIED
        };

        int ID_INDEX = 0;
        int TITLE_INDEX = 1;
        int MIME_TYPE_INDEX = 2;
        int SIZE_INDEX = 3;
        int DATA_INDEX = 4;
        int DATE_MODIFIED_INDEX = 5;
    }

    @Override
    public @NonNull Uri[] getContentUris() {
        return new Uri[]{MediaStore.Audio.Media.EXTERNAL_CONTENT_URI};
    }

    @Override
    public int getSpanCount() {
        return 3;
    }

    @Override
    public int getBatchMenu() {
        return R.menu.explorer_action_media_batch_menu;
    }

    @LayoutRes
    @Override
    public int getListItemLayout() {
        return R.layout.explorer_audio_single_item_file_list;
    }

    @LayoutRes
    @Override
    public int getGridItemLayout() {
        return R.layout.explorer_audio_sub_item_file_grid;
    }

    @Override
    public TargetInjector<DocumentField> createInjector(int viewType) {
        // Only view type 0 gets the text-only binding; every other value falls through to the
        // image binding below.
        if (viewType == 0) {
            return new TargetInjector<DocumentField>() {
                @Override
                public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter,
                    DocumentField item, @NonNull ViewTypeHolder holder, List<Object> payloads) {
                    ViewFinder finder = holder.getFinder();
                    finder.label(R.id.itemName, item.name);
                    String summary =
                        Resource.getString(R.string.date_size_format, DateUtil.formatDate(item.lastModified),
                            FileUtil.formatFileSize(item.size));
                    finder.label(R.id.itemSummary, summary);
                }
            };
        }

        // Converted once per injector from 4 dp to pixels, so every bind reuses the same corner
        // radius.
        final int cornerRadius = UnitUtils.dp2px(4.0F);
        return new TargetInjector<DocumentField>() {
            @Override
            public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, DocumentField item,
                @NonNull ViewTypeHolder holder,
                List<Object> payloads) {
                final ViewFinder finder = holder.getFinder();
                finder.label(R.id.itemName, item.name);
                PictureView icon = finder.find(R.id.itemIcon);
                icon.loadRoundImage(item.uri, cornerRadius, 0);
                String summary = Resource.getString(R.string.date_size_format,
                    DateUtil.formatDate(item.lastModified),
                    FileUtil.formatFileSize(item.size));
                finder.label(R.id.itemSummary, summary);
            }
        };
    }

    @Override
    public String[] buildSelectionArgs(Uri uri) {
        // Fills the single "?" placeholder of buildSelection; for example albumId 42 yields
        // {"42"}, so the query matches album_id = 42.
        return new String[]{String.valueOf(albumId)};
    }

    @Override
    public void readCursor(@NonNull List<DocumentField> list, @NonNull Cursor cursor, Uri uri) {
        // Each remaining cursor row becomes one item, in cursor order; the caller's list is
        // appended to, not cleared.
        while (cursor.moveToNext()) {
            final long id = cursor.getLong(SongQuery.ID_INDEX);
            final String name = cursor.getString(SongQuery.TITLE_INDEX);
            final long size = cursor.getLong(SongQuery.SIZE_INDEX);
            final String mimeType = cursor.getString(SongQuery.MIME_TYPE_INDEX);
            final String path = cursor.getString(SongQuery.DATA_INDEX);
            // MediaStore stores DATE_MODIFIED in seconds; multiplying by 1000 gives milliseconds,
            // so 1,000 s becomes 1,000,000 ms.
            final long time = cursor.getLong(SongQuery.DATE_MODIFIED_INDEX) * 1000;
            // The item URI is the audio table URI with the row id appended; the image binding
            // loads from this URI.
            final Uri mediaUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
            DocumentField file = new DocumentField(id, null, mediaUri, name, mimeType, path,
                    time, 5, size);
            // A track has no children, so its child count is fixed at zero.
            file.setChildCount(0);
            list.add(file);
        }
    }

    @Override
    public String buildSelection(Uri uri) {
        return MediaStore.Audio.Media.ALBUM_ID + " = ?";
    }

    @Override
    public int getStoreType() {
        return 1;
    }

    @Override
    public String[] getProjection(Uri uri) {
        return SongQuery.PROJECTION;
    }

    @Override
    public int getMenu() {
        return R.menu.explorer_menu_media_actions;
    }

    @Override
    public void deleteItems(List<DocumentField> items) {
        // Requires at least one item: items.get(0) is read before the loop, so an empty list
        // throws IndexOutOfBoundsException. The id list is built by hand and passed with null
        // selection args; for example ids 3, 7 and 9 give "_id in (3,7,9)". Ids are longs, so the
        // clause only ever holds digits, minus signs and commas.
        ContentResolver resolver = AppContextLike.getAppContext().getContentResolver();
        StringBuilder contentId = new StringBuilder();
        contentId.append('(').append(items.get(0).id);
        for (int i = 1; i < items.size(); i++) {
            DocumentField item = items.get(i);
            contentId.append(',').append(item.id);
        }
        contentId.append(')');
        String where = MediaStore.Audio.Media._ID + " in " + contentId.toString();
        resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where, null);
    }
}
