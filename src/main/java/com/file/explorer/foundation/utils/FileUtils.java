/*
 * Wraps the arch library's size formatting and adds recursive delete, copy and move on
 * java.io.File. moveFile tries a rename first and falls back to a copy followed by a delete.
 * Copies recurse through copyDirectory and stream bytes in copyFile.
 */
package com.file.explorer.foundation.utils;

import androidx.arch.util.file.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File sizes and file tree operations. Move and copy take the full target path.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static String formatFileSize(long size) {
        return FileUtil.formatFileSize(size);
    }

    /**
     * Produces the same result as formatFileSize.
     */
    public static String formatSize(long size) {
        return FileUtil.formatFileSize(size);
    }

    /**
     * @return the file, or the first "name (n).ext" beside it that does not exist yet
     */
    public static File availableFile(File file) {
        // The loop has no upper bound and returns the first free name. If "a.txt" and "a (1).txt"
        // exist, the result is "a (2).txt". ".nomedia" has its dot at index 0, so the whole name
        // is the base and the first candidate is ".nomedia (1)".
        if (!file.exists()) {
            return file;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; ; i++) {
            File candidate = new File(file.getParentFile(), base + " (" + i + ")" + extension);
            if (!candidate.exists()) {
                return candidate;
            }
        }
    }

    /**
     * Delete a file or a folder with everything below it
     *
     * @return whether it is gone
     */
    public static boolean deleteFile(File file) {
        // listFiles returns null for a plain file, so files skip the loop. Failures on children
        // are ignored, and the result only tells whether this file itself is gone.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete() || !file.exists();
    }

    public static void moveFile(File src, File dest) throws IOException {
        // A rename is tried first. When it fails, for example across file systems, the data is
        // copied instead.
        if (src.renameTo(dest)) {
            return;
        }
        if (src.isDirectory()) {
            copyDirectory(src, dest);
        } else {
            copyFile(src, dest);
        }
        // Reached only after the copy finished without an IOException. A failed copy throws before
        // this point and leaves the source in place.
        deleteFile(src);
    }

    public static void copyDirectory(File src, File dest) throws IOException {
        // An existing target folder is reused; only a missing one that cannot be created throws.
        if (!dest.isDirectory() && !dest.mkdirs()) {
            throw new IOException("Can not create " + dest);
        }
        File[] children = src.listFiles();
        // A null listing means the folder could not be read, which is reported as an IOException.
        if (children == null) {
            throw new IOException("Can not list " + src);
        }
        for (File child : children) {
            // Children keep their names under the target. An existing file of the same name is
            // overwritten by copyFile.
            File target = new File(dest, child.getName());
            if (child.isDirectory()) {
                copyDirectory(child, target);
            } else {
                copyFile(child, target);
            }
        }
    }

    public static void copyFile(File src, File dest) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            // Copies in 8 KiB chunks, writing only the bytes each read returned.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        // Runs after both streams are closed, so no later write changes the copied timestamp.
        dest.setLastModified(src.lastModified());
    }
}
