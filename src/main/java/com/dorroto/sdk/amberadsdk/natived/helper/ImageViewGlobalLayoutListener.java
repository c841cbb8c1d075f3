/*
 * Registered on an image view's view tree observer, this waits for a layout pass in which the
 * view's width and the drawable's intrinsic size are all known. It then sets the view height once,
 * to match the drawable's proportions, and unregisters itself.
 */
package com.dorroto.sdk.amberadsdk.natived.helper;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;

/**
 * Once the main image has its width, sets its height to keep the image's aspect ratio.
 */
public class ImageViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    @NonNull
    private final ImageView mImageView;

    public ImageViewGlobalLayoutListener(@NonNull ImageView imageView) {
        mImageView = imageView;
    }

    @Override
    public void onGlobalLayout() {
        Drawable drawable = mImageView.getDrawable();
        int width = mImageView.getWidth();
        // If any of these is unknown, a later layout pass retries, and no division by zero can
        // happen below.
        if (width <= 0 || drawable == null || drawable.getIntrinsicWidth() <= 0
                || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // Unregistering first makes the resize one-shot; setLayoutParams triggers another layout
        // pass, which would otherwise call this again.
        mImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ViewGroup.LayoutParams params = mImageView.getLayoutParams();
        // Integer math truncates: width 1080 with a 1200x628 drawable gives 1080*628/1200 = 565.
        params.height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        mImageView.setLayoutParams(params);
    }
}
