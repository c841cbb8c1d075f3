/*
 * Loads pictures into this view through Glide, each with a placeholder; the rounded and padded
 * variants add a crop-and-round transform or equal padding and then make the same kind of load.
 */
package com.file.explorer.foundation.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * An image view that loads its picture through Glide, showing the placeholder until it is there.
 */
public class PictureView extends AppCompatImageView {

    public PictureView(Context context) {
        super(context);
    }

    public PictureView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(Object source, @DrawableRes int placeholder) {
        // Glide.with(this) ties the request to the lifecycle of the view's host, and into(this)
        // replaces any earlier request on the same view.
        Glide.with(this).load(source).placeholder(placeholder).into(this);
    }

    public void loadRoundImage(Object source, int radius, @DrawableRes int placeholder) {
        // CenterCrop runs first so the picture fills the view's box, then RoundedCorners rounds
        // that box's corners by radius pixels.
        Glide.with(this).load(source).placeholder(placeholder)
                .transform(new CenterCrop(), new RoundedCorners(radius)).into(this);
    }

    public void loadPaddedImage(Object source, int padding, @DrawableRes int placeholder) {
        // The same padding goes on all four sides and stays on the view for later loads, since
        // nothing here resets it.
        setPadding(padding, padding, padding, padding);
        loadImage(source, placeholder);
    }
}
