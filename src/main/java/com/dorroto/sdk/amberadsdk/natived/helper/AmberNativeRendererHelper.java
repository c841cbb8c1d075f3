/*
 * Static helpers that bind one native asset to one view. They hide the view when the asset is
 * empty and do nothing when the view is null.
 */
package com.dorroto.sdk.amberadsdk.natived.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.imageloader.IImageLoaderEngine;

/**
 * Puts a native ad's texts and images into its views.
 */
public class AmberNativeRendererHelper {

    /** Shows the text, or hides the view when there is none. */
    public static void addTextView(@Nullable TextView textView, @Nullable String text) {
        if (textView == null) {
            return;
        }
        // The text is set even when empty, so a reused view never keeps an earlier ad's text.
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** Loads the image through the app's image loader, or hides the view without a url. */
    public static void addImageView(@Nullable ImageView imageView, @Nullable String url) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        // Without an initial config or an image loader, the view is shown but no image is loaded
        // into it.
        AmberAdSdk.InitialConfig config = AmberAdSdk.getInstance().getInitialConfig();
        IImageLoaderEngine engine = config == null ? null : config.mImageLoaderEngine;
        if (engine != null) {
            engine.loadImage(imageView, url);
        }
    }
}
