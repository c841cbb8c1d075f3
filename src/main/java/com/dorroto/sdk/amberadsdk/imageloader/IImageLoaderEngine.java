/*
 * Loads the image at a url into the given view; each implementation chooses how to fetch and cache
 * it.
 */
package com.dorroto.sdk.amberadsdk.imageloader;

import android.widget.ImageView;

import androidx.annotation.NonNull;

/**
 * The app's image loader, which puts the image at a url into a native ad's view.
 */
public interface IImageLoaderEngine {
    void loadImage(@NonNull ImageView imageView, @NonNull String url);
}
