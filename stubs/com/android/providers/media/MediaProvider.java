package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Android's MediaStore provider (the host's, which Robolectric lacks): serves the
 * {@code media} authority's images, video, audio and downloads collections from an in-memory
 * SQLite table. Register it where a test or the start needs media rows:
 * {@code Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY)}.
 * As the real one does, it derives the display name, title and bucket of a row from its _data
 * path when they are not given.
 */
public class MediaProvider extends ContentProvider {

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        // A null database name keeps the table in memory, so its rows go with the provider, unlike
        // Android's, which stores them in a database file.
        mHelper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT NOT NULL,"
                        + " _data TEXT, _display_name TEXT, title TEXT, mime_type TEXT, _size INTEGER,"
                        + " date_added INTEGER, date_modified INTEGER, bucket_id INTEGER,"
                        + " bucket_display_name TEXT, album_id INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /**
     * content://media/VOLUME/{images,video,audio}/media[/ID] or content://media/VOLUME/downloads[/ID]
     */
    private static String[] kindAndId(Uri uri) {
        // Only these four collections are served and the volume segment is not checked; other
        // paths Android's provider serves, such as audio albums or the files collection, throw
        // here.
        List<String> segments = uri.getPathSegments();
        if (segments.size() >= 2 && "downloads".equals(segments.get(1))) {
            return new String[]{"downloads", segments.size() > 2 ? segments.get(2) : null};
        }
        if (segments.size() >= 3 && "media".equals(segments.get(2))
                && ("images".equals(segments.get(1)) || "video".equals(segments.get(1)) || "audio".equals(segments.get(1)))) {
            return new String[]{segments.get(1), segments.size() > 3 ? segments.get(3) : null};
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    private static String where(String[] kindAndId, String selection) {
        return "kind = ?" + (kindAndId[1] != null ? " AND _id = ?" : "")
                + (selection != null ? " AND (" + selection + ")" : "");
    }

    private static String[] args(String[] kindAndId, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        args.add(kindAndId[0]);
        if (kindAndId[1] != null) {
            args.add(kindAndId[1]);
        }
        if (selectionArgs != null) {
            for (String arg : selectionArgs) {
                args.add(arg);
            }
        }
        return args.toArray(new String[0]);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] kindAndId = kindAndId(uri);
        Cursor cursor = mHelper.getReadableDatabase().query("files", projection, where(kindAndId, selection),
                args(kindAndId, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI gets null here, where Android's provider gives a MIME type such as
        // vnd.android.cursor.dir/image for the images collection.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] kindAndId = kindAndId(uri);
        ContentValues row = new ContentValues(values);
        row.put("kind", kindAndId[0]);
        String data = values.getAsString(MediaStore.MediaColumns.DATA);
        if (data != null) {
            File file = new File(data);
            String name = file.getName();
            File parent = file.getParentFile();
            putIfAbsent(row, MediaStore.MediaColumns.DISPLAY_NAME, name);
            putIfAbsent(row, MediaStore.MediaColumns.TITLE, name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name);
            if (parent != null && !row.containsKey("bucket_id")) {
                row.put("bucket_id", parent.getAbsolutePath().toLowerCase().hashCode());
                putIfAbsent(row, "bucket_display_name", parent.getName());
            }
        }
        if (!row.containsKey(MediaStore.MediaColumns.DATE_ADDED)) {
            row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        }
        long id = mHelper.getWritableDatabase().insert("files", null, row);
        Uri itemUri = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(itemUri, null);
        return itemUri;
    }

    private static void putIfAbsent(ContentValues values, String key, String value) {
        if (!values.containsKey(key)) {
            values.put(key, value);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] kindAndId = kindAndId(uri);
        int count = mHelper.getWritableDatabase().delete("files", where(kindAndId, selection), args(kindAndId, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] kindAndId = kindAndId(uri);
        int count = mHelper.getWritableDatabase().update("files", values, where(kindAndId, selection), args(kindAndId, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
