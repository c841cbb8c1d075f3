/*
 * Browses the download storage root as a folder tree, listing files through FileExplorerProvider
 * instead of a MediaStore query. currentNode starts at the root node and is replaced each time
 * listChildren receives a non-null node, so listChildren(null) relists the folder listed last.
 * Listings and search results are sorted by the saved order for store type 8, and an IOException
 * yields an empty list. createInjector picks the summary text and both icons from the item type
 * and from whether the view type is 0.
 */
package com.file.explorer.presenter;

import android.annotation.SuppressLint;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.Resource;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.util.date.DateUtil;
import androidx.arch.utils.UnitUtils;

import com.file.explorer.R;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.bean.StorageRoot;
import com.file.explorer.foundation.utils.FileUtils;
import com.file.explorer.foundation.view.PictureView;
import com.file.explorer.provider.FileExplorerContract;
import com.file.explorer.provider.FileExplorerProvider;
import com.file.explorer.trail.TrailNode;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class DownloadDirStorageModel extends BaseStoreModel {
    /**
     * Directory backing the download root, exposed through getRootFile().
     */
    public final File rootFile;
    public final TrailNode rootNode;
    /**
     * Folder whose children listChildren returns when called with null.
     */
    public TrailNode currentNode;

    public DownloadDirStorageModel() {
        StorageRoot volume = FileExplorerProvider.getStorageRoot("download");
        this.rootFile = volume.file;
        // rootNode and currentNode begin as the same node, built from the root's document id and
        // title.
        this.rootNode = currentNode = new TrailNode(volume.documentId, volume.title);
    }

    @Override
    public TargetInjector<DocumentField> createInjector(int viewType) {
        // Converted once per injector from 4 dp to pixels and reused by the rounded image loads
        // below.
        final int cornerRadius = UnitUtils.dp2px(4.0F);
        return new TargetInjector<DocumentField>() {
            @Override
            public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, DocumentField item,
	            @NonNull ViewTypeHolder holder, List<Object> payloads) {
                ViewFinder finder = holder.getFinder();

                TextView summaryView = finder.tryFind(R.id.itemSummary);
                if (item.type == DocumentField.TYPE_FOLDER) {
                    final String summary;
                    // With view type 0 a folder shows its date with either the empty text or the
                    // child count; other view types show only the count or the empty-folder text.
                    if (viewType == 0) {
                        String date = DateUtil.formatDate(item.lastModified);
                        summary = item.getChildCount() == 0 ?
                                Resource.getResource().getString(R.string.app_explorer_summary_empty_format, date) :
	                            Resource.getResource().getQuantityString(R.plurals.app_explorer_summary_format,
	                                    item.getChildCount(), item.getChildCount(), date);
                    } else {
                        summary = item.getChildCount() == 0 ?
                                Resource.getResource().getString(R.string.app_folder_empty) :
	                            Resource.getResource().getQuantityString(R.plurals.app_media_explorer_summary_format,
	                                    item.getChildCount(), item.getChildCount());
                    }
                    summaryView.setText(summary);
                } else {
                    // Files show their size; view type 0 also appends the date.
                    String sizeString = FileUtils.formatFileSize(item.size);
                    if (viewType == 0) {
                        String date = DateUtil.formatDate(item.lastModified);
                        summaryView.setText(Resource.getResource().getString(R.string.app_explorer_size_time_format, sizeString, date));
                    } else {
                        summaryView.setText(sizeString);
                    }
                }

                finder.label(R.id.itemName, item.name);

                PictureView icon = finder.find(R.id.itemIcon);
                // types: 0 folder, 1 archive, 2 apk, 3 video, 4 audio, 5 image
                switch (item.type) {
                    case DocumentField.TYPE_VIDEO:
                    {
                        // Video previews load from the item URI with the video drawable as
                        // placeholder, and the video tag shows in both layouts.
                        if (viewType == 0) {
                            icon.loadImage(item.toUri(), R.drawable.ic_explorer_video);
                            finder.image(R.id.tipIcon, R.mipmap.ic_video_single_tag);
                        } else {
                            icon.loadRoundImage(item.toUri(), cornerRadius, R.drawable.ic_explorer_video);
                            finder.image(R.id.tipIcon, R.mipmap.ic_video_single_tag);
                        }
                    }
                    break;
                    case DocumentField.TYPE_IMAGE:
                    {
                        if (viewType == 0) {
                            icon.loadImage(item.toUri(), R.mipmap.ic_file_images);
                            finder.image(R.id.tipIcon, 0);
                        } else {
                            icon.loadRoundImage(item.toUri(), cornerRadius, R.drawable.ic_img_placeholder);
                            finder.image(R.id.tipIcon, 0);
                        }
                    }
                    break;
                    case DocumentField.TYPE_FOLDER: {
                        // For folders and the other non-media types, view type 0 puts the picture
                        // in the main icon, while other view types put it in the tip icon and
                        // clear the main icon.
                        if (viewType == 0) {
                            icon.setImageResource(R.mipmap.ic_explorer_folder);
                            finder.image(R.id.tipIcon, 0);
                        } else {
                            icon.setImageResource(0);
                            finder.image(R.id.tipIcon, R.drawable.ic_explorer_folder);
                        }
                    }
                    break;
                    case DocumentField.TYPE_AUDIO: {
                        if (viewType == 0) {
                            icon.setImageResource(R.mipmap.ic_explorer_audio);
                            finder.image(R.id.tipIcon, 0);
                        } else {
                            icon.setImageResource(0);
                            finder.image(R.id.tipIcon, R.drawable.ic_music_dowload_grid);
                        }
                    }
                    break;
                    case DocumentField.TYPE_ARCHIVE: {
                        if (viewType == 0) {
                            icon.setImageResource(R.mipmap.ic_explorer_archives);
                            finder.image(R.id.tipIcon, 0);
                        } else {
                            icon.setImageResource(0);
                            finder.image(R.id.tipIcon, R.drawable.ic_zip_grid);
                        }
                    }
                    break;
                    case DocumentField.TYPE_APK: {
                        if (viewType == 0) {
                            icon.setImageResource(R.mipmap.ic_file_apk);
                            finder.image(R.id.tipIcon, 0);
                        } else {
                            icon.setImageResource(0);
                            finder.image(R.id.tipIcon, R.drawable.ic_apk_grid);
                        }
                    }
                    break;
                    default: {
                        if (viewType == 0) {
                            icon.setImageResource(R.mipmap.ic_explorer_file);
                            finder.image(R.id.tipIcon, 0);
                        } else {
                            icon.setImageResource(0);
                            finder.image(R.id.tipIcon, R.drawable.ic_explorer_file_grid);
                        }
                    }
                    break;
                }
            }
        };
    }

    @SuppressLint("WrongConstant")
    @Override
    public @NonNull List<DocumentField> listChildren(@Nullable TrailNode trailNode) {
        try {
            // A null node keeps the current folder, so a null call relists the folder last listed.
            if (trailNode != null) {
                this.currentNode = trailNode;
            }

            List<DocumentField> list = FileExplorerProvider.listFiles(currentNode.documentId);
            // Sorted by the order saved for this store type before being returned.
            Comparators.sort(list, getSortOrder());
            return list;
        } catch (IOException e) {
            e.printStackTrace();
            // Collections.emptyList() is immutable, so callers must not add to the list returned
            // on failure.
            return Collections.emptyList();
        }
    }

    @Override
    public int getGridItemLayout() {
        return R.layout.explorer_item_download_file_grid;
    }

    @Override
    public int getListItemLayout() {
        return R.layout.explorer_item_download_list;
    }

    @Override
    public List<DocumentField> search(final TrailNode trailNode, final String keyword) {
        try {
            // trailNode must be non-null; the search covers the path derived from its document id
            // and leaves currentNode unchanged.
            List<DocumentField> list = FileExplorerProvider.searchFiles(
                    FileExplorerContract.getPathFromId(trailNode.documentId), keyword);
            Comparators.sort(list, getSortOrder());
            return list;
        } catch (IOException e) {
            return Collections.emptyList();
        }
    }

    @Override
    public int getBatchMenu() {
	    return R.menu.explorer_action_file_batch_menu;
    }

    @Override
    public int getSpanCount() {
        return 3;
    }

    public File getRootFile() {
        return rootFile;
    }

    public TrailNode getRootNode() {
        return rootNode;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public final boolean isFilterable() {
        return false;
    }

    @Override
    public int getMenu() {
        return R.menu.explorer_action_file_operation_menu;
    }

    @Override
    public int getStoreType() {
        // The base class keeps this store's layout and sort settings under keys ending in
        // ".Media.8".
        return 8;
    }
}
