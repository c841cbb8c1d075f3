/*
 * Static zip helpers built on zip4j. extract scans every entry of an archive, keeps those under
 * one folder, and recreates them under a renamed folder. It fails if nothing matched.
 */
package com.file.explorer.archive;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads archives entry by entry.
 */
public final class Archives {

    private Archives() {
    }

    /**
     * Extract a folder of a zip, with everything below it, into outputDir under a new name. It
     * needs no entry of the folder itself, only entries below it.
     *
     * @param entryPath the folder's path inside the archive
     */
    public static void extract(File outputDir, File archive, String entryPath, String newName) throws IOException {
        String prefix = entryPath.endsWith("/") ? entryPath : entryPath + "/";
        // Everything lands under outputDir/newName; the folder's own name inside the archive is
        // not used.
        File root = new File(outputDir, newName);
        boolean found = false;
        try (ZipFile zipFile = new ZipFile(archive)) {
            for (FileHeader header : zipFile.getFileHeaders()) {
                String name = header.getFileName();
                if (!name.startsWith(prefix)) {
                    continue;
                }
                // Any matching entry counts as found, even an empty folder.
                found = true;
                // The entry path minus the prefix: docs/img/a.png with newName copy becomes
                // outputDir/copy/img/a.png, and the entry docs/ itself maps to the root.
                File target = new File(root, name.substring(prefix.length()));
                if (header.isDirectory()) {
                    // An existing directory is accepted; only a failed mkdirs aborts the
                    // extraction.
                    if (!target.isDirectory() && !target.mkdirs()) {
                        throw new IOException("Can not create " + target);
                    }
                    continue;
                }
                // Parent folders are created on demand, since file entries can appear without
                // entries for their folders.
                File parent = target.getParentFile();
                if (!parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("Can not create " + parent);
                }
                try (InputStream in = zipFile.getInputStream(header);
                     OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        }
        // Raised only when no entry lies under the folder, naming both the folder and the archive.
        if (!found) {
            throw new FileNotFoundException(entryPath + " in " + archive);
        }
    }
}
