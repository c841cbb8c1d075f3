package explorer.common.app.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.utils.SystemFunctions;
import com.file.explorer.provider.ParsedDocumentId;

import net.lingala.zip4j.ZipFile;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Opens a document in an app the user picks.
 */
public final class DocumentOpener {

    /**
     * The manifest's FileProvider, which serves any file by its path
     */
    public static final String FILE_AUTHORITY = "com.file.explorer.manager.space.clean.files";

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private DocumentOpener() {
    }

    /**
     * An entry of an archive is first extracted into the app's cache, and that copy is opened.
     */
    public static void open(Context context, DocumentField field) {
        // A field without a path leaves file null so that its own uri is used below, unless it is
        // an archive entry, which always gets the extracted copy.
        File file = field.path != null ? new File(field.path) : null;
        if (field.isArchiveEntry()) {
            try {
                file = extract(context, ParsedDocumentId.parse(field.documentId));
            } catch (IOException e) {
                // An extraction failure shows the exception message as a toast (the text "null"
                // when there is none) and opens nothing.
                SystemFunctions.toastMessage(String.valueOf(e.getMessage()));
                return;
            }
        }
        // A file on disk is turned into a content URI so the receiving app reads it through the
        // granted permission rather than through a raw path.
        Uri uri = file != null
                ? FileProvider.getUriForFile(context, FILE_AUTHORITY, file)
                : field.uri;
        Intent view = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, mimeTypeOf(field))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(view, field.displayName);
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    private static File extract(Context context, ParsedDocumentId id) throws IOException {
        // Every extraction goes under cache/opened, and the entry keeps its path inside the
        // archive, which is why the returned File is built from the same two parts.
        File outputDir = new File(context.getCacheDir(), "opened");
        try (ZipFile zipFile = new ZipFile(id.archivePath)) {
            zipFile.extractFile(id.path, outputDir.getPath());
        }
        return new File(outputDir, id.path);
    }

    private static String mimeTypeOf(DocumentField field) {
        if (field.mimeType != null) {
            return field.mimeType;
        }
        String name = field.displayName != null ? field.displayName : "";
        int dot = name.lastIndexOf('.');
        String mimeType = dot < 0 ? null : MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        return mimeType != null ? mimeType : "*/*";
    }
}
