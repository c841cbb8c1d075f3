/*
 * Holds one shared instance that turns a path into a File and fails early when nothing exists
 * there, so callers get a FileNotFoundException instead of an empty or broken listing later.
 */
package com.file.explorer.provider;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Resolves the paths the file browser works on.
 */
public final class FileExplorerCore {
    private static final FileExplorerCore INSTANCE = new FileExplorerCore();

    private FileExplorerCore() {
    }

    public static FileExplorerCore getInstance() {
        return INSTANCE;
    }

    public File getFile(String path) throws FileNotFoundException {
        File file = new File(path);
        // A missing path is reported with the path itself as the exception's message.
        if (!file.exists()) {
            throw new FileNotFoundException(path);
        }
        return file;
    }
}
