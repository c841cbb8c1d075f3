/*
 * Declares what a browser can do with its rows: create entries in the folder a TrailNode names,
 * open, rename, discard or delete fields, and start cut, copy, extract, uncompress or compress
 * work. The operations that move data return a FileTransaction instead of running at once, so the
 * caller can add callbacks and pick the destination before calling execute. Only rename and delete
 * declare IOException.
 */
package com.file.explorer.provider;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.trail.TrailNode;

import java.io.IOException;
import java.util.List;

/**
 * The file operations a browser runs on its documents.
 */
public interface FileOperation {

    void createFolder(@NonNull TrailNode trail, String folderName);

    void createFile(@NonNull TrailNode trail, String fileName);

    FileTransaction cut(Activity activity, List<DocumentField> fields);

    FileTransaction copy(Activity activity, List<DocumentField> fields);

    void open(Context context, DocumentField field);

    FileTransaction extract(Activity activity, List<DocumentField> fields);

    FileTransaction uncompress(Context context, DocumentField field);

    FileTransaction createCompressTransaction(Context context, List<DocumentField> fields);

    void rename(DocumentField field, String newName) throws IOException;

    void discard(List<DocumentField> fields);

    void delete(List<DocumentField> fields) throws IOException;
}
