/*
 * Implemented by native ads of type T that record their own impression once they are given the
 * view that shows them.
 */
package com.dorroto.sdk.amberadsdk.natived.base;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * A native ad that counts its impressions on its view itself.
 */
public interface AmberEventTracker<T> {
    void setRecordImpression(@NonNull View view, @NonNull T ad);
}
