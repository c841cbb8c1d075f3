package com.file.explorer.presenter;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.bean.DocumentField;

import java.util.List;

/**
 * MediaStore.Downloads exists only from API 29 (Q). Callers must check the SDK level before
 * creating this model.
 */
@RequiresApi(Build.VERSION_CODES.Q)
public class DownloadsStoreModel extends ProviderStoreModel {
    public interface DownloadColumn {
    }

    @Override
    public @NonNull Uri[] getContentUris() {
        // Queries the external Downloads collection.
        return new Uri[]{ MediaStore.Downloads.EXTERNAL_CONTENT_URI};
    }

    @Override
    public TargetInjector<DocumentField> createInjector(int viewType) {
        return null;
    }

    @Override
    public String buildSelection(Uri uri) {
        return null;
    }

    @Override
    public void readCursor(@NonNull List<DocumentField> list, @NonNull Cursor cursor, Uri uri) {

    }

    @Override
    public String[] buildSelectionArgs(Uri uri) {
        return new String[0];
    }

    @Override
    public int getSpanCount() {
        return 0;
    }

    @Override
    public int getGridItemLayout() {
        return 0;
    }

    @Override
    public int getListItemLayout() {
        return 0;
    }

    @Override
    public int getBatchMenu() {
        return 0;
    }

    @Override
    public int getStoreType() {
        // Store type 0 keeps its preferences under the ".Media.0" key suffix.
        return 0;
    }

    @Override
    public String[] getProjection(Uri uri) {
        return new String[0];
    }

    @Override
    public int getMenu() {
        return 0;
    }

}
