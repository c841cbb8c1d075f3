/*
 * Fills one view holder from a DocumentField. The name is always set; the icon and the summary
 * depend on the type code. Folders get a child-count summary and return early. Every other type
 * falls through to a shared size-and-date summary.
 */
package com.file.explorer.file;

import androidx.annotation.NonNull;
import androidx.arch.app.components.Resource;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.util.date.DateUtil;

import com.file.explorer.R;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.utils.FileUtils;
import com.file.explorer.foundation.view.PictureView;

import java.util.List;

/**
 * Binds a file or folder to a row or cell of the general browser: its type icon (a preview for
 * images and videos), its name, and its child count or size and date.
 */
public class FileTargetInjector implements TargetInjector<DocumentField> {

    @Override
    public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, DocumentField item,
                                 @NonNull ViewTypeHolder holder, List<Object> payloads) {
        ViewFinder finder = holder.getFinder();
        finder.label(R.id.itemName, item.name);
        // Formatted once and used by both summary forms.
        String date = DateUtil.formatDate(item.lastModified);
        PictureView icon = finder.find(R.id.itemIcon);
        switch (item.type) {
            case DocumentField.TYPE_FOLDER:
                // Zero children uses the empty format with only the date. Three children picks the
                // plural form for 3 and fills in 3 and the date.
                finder.label(R.id.itemSummary, item.getChildCount() == 0
                        ? Resource.getString(R.string.app_explorer_summary_empty_format, date)
                        : Resource.getQua(R.plurals.app_explorer_summary_format, item.getChildCount(), item.getChildCount(), date));
                icon.setImageResource(R.mipmap.ic_explorer_folder);
                // The return skips the size summary below, which is only for non-folders.
                return;
            case DocumentField.TYPE_IMAGE:
                // Images and videos load a preview from the item's uri, with a type icon as the
                // fallback.
                icon.loadImage(item.getPreviewSource(), R.mipmap.ic_file_images);
                break;
            case DocumentField.TYPE_VIDEO:
                icon.loadImage(item.getPreviewSource(), R.drawable.ic_explorer_video);
                break;
            case DocumentField.TYPE_AUDIO:
                icon.setImageResource(R.mipmap.ic_explorer_audio);
                break;
            case DocumentField.TYPE_ARCHIVE:
                icon.setImageResource(R.mipmap.ic_explorer_archives);
                break;
            case DocumentField.TYPE_APK:
                icon.setImageResource(R.mipmap.ic_file_apk);
                break;
            default:
                icon.setImageResource(R.mipmap.ic_explorer_file);
                break;
        }
        // Every non-folder shows its formatted size followed by the date.
        finder.label(R.id.itemSummary, Resource.getString(R.string.app_explorer_size_time_format,
                FileUtils.formatFileSize(item.size), date));
    }
}
