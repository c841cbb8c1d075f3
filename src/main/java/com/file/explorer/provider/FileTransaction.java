/*
 * Callers add a Callback and then call execute with the destination folder's node; the outcome
 * arrives as onError with its cause or as onSuccess.
 */
package com.file.explorer.provider;

import androidx.annotation.NonNull;

import com.file.explorer.trail.TrailNode;

/**
 * An operation on documents that runs into a destination folder once executed, and reports its
 * end to its callback.
 */
public interface FileTransaction {

    void addCallback(Callback callback);

    void execute(@NonNull TrailNode destination);

    interface Callback {

        void onError(Throwable e);

        void onSuccess();
    }
}
