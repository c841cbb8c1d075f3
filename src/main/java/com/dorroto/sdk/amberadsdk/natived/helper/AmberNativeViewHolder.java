/*
 * Finds a native ad layout's views by the ids in an AmberViewBinder and keeps them for filling.
 * fromViewBinder looks up each id and leaves a view null when its id is 0 or absent from the
 * layout. It returns null when a found view's type does not match the field it goes into.
 */
package com.dorroto.sdk.amberadsdk.natived.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The views of one inflated native ad layout, found by the binder's ids.
 */
public class AmberNativeViewHolder {
    @NonNull
    public View mMainView;
    @Nullable
    public ImageView mMainImageView;
    @Nullable
    public ImageView mIconImageView;
    @Nullable
    public TextView mTitleView;
    @Nullable
    public TextView mDescriptionView;
    @Nullable
    public TextView mCallToActionView;
    @Nullable
    public View mAdChoicesImageView;

    private AmberNativeViewHolder(@NonNull View mainView) {
        mMainView = mainView;
    }

    @Nullable
    public static AmberNativeViewHolder fromViewBinder(@NonNull View view, @NonNull AmberViewBinder viewBinder) {
        try {
            AmberNativeViewHolder holder = new AmberNativeViewHolder(view);
            holder.mTitleView = find(view, viewBinder.titleId);
            holder.mDescriptionView = find(view, viewBinder.textId);
            holder.mCallToActionView = find(view, viewBinder.callToActionId);
            holder.mMainImageView = find(view, viewBinder.mainImageId);
            holder.mIconImageView = find(view, viewBinder.iconImageId);
            // Kept as a plain View, so a view of any type can serve as the privacy icon.
            holder.mAdChoicesImageView = find(view, viewBinder.privacyInformationIconImageId);
            return holder;
        } catch (ClassCastException e) {
            // a binder id points at a view of another kind
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    @Nullable
    private static <V extends View> V find(View view, int id) {
        // Id 0 means unset in the binder, so no lookup runs. Because of erasure, the unchecked
        // cast fails only when the result is assigned to a typed field in fromViewBinder, which
        // catches the exception.
        return id == 0 ? null : (V) view.findViewById(id);
    }
}
