/*
 * Immutable description of an app's native ad layout, set through the Builder. It holds a layout
 * resource and the ids of the title, text, icon, main image, call-to-action and privacy icon
 * views. Any id left unset stays 0, which the view holder and getInteractionViewIds treat as
 * absent.
 */
package com.dorroto.sdk.amberadsdk.natived.helper;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's native ad layout and the ids of the views the assets go into.
 */
public class AmberViewBinder {
    @LayoutRes
    public final int layoutId;
    public final int titleId;
    public final int textId;
    public final int iconImageId;
    public final int mainImageId;
    public final int callToActionId;
    public final int privacyInformationIconImageId;

    private AmberViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        titleId = builder.titleId;
        textId = builder.textId;
        iconImageId = builder.iconImageId;
        mainImageId = builder.mainImageId;
        callToActionId = builder.callToActionId;
        privacyInformationIconImageId = builder.privacyInformationIconImageId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    /** Called on each inflated ad view; the layout is used as inflated. */
    public void updateLayout(@NonNull View adView) {
    }

    /** The views that open the ad when clicked. */
    @NonNull
    public List<Integer> getInteractionViewIds() {
        List<Integer> ids = new ArrayList<>();
        // The privacy icon is not among the click views. For example, title 5 and call to action
        // 9, with text, icon and main image left at 0, gives [5, 9].
        for (int id : new int[]{titleId, textId, iconImageId, mainImageId, callToActionId}) {
            if (id != 0) {
                ids.add(id);
            }
        }
        return ids;
    }

    public static final class Builder {
        private final int layoutId;
        private int titleId;
        private int textId;
        private int iconImageId;
        private int mainImageId;
        private int callToActionId;
        private int privacyInformationIconImageId;

        /**
         * The layout is the only required value; every view id defaults to 0.
         */
        public Builder(@LayoutRes int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder titleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public Builder textId(int textId) {
            this.textId = textId;
            return this;
        }

        public Builder iconImageId(int iconImageId) {
            this.iconImageId = iconImageId;
            return this;
        }

        public Builder mainImageId(int mainImageId) {
            this.mainImageId = mainImageId;
            return this;
        }

        public Builder callToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        public Builder privacyInformationIconImageId(int privacyInformationIconImageId) {
            this.privacyInformationIconImageId = privacyInformationIconImageId;
            return this;
        }

        /**
         * The constructor copies the builder's values, so later builder calls do not change a
         * binder already built.
         */
        public AmberViewBinder build() {
            return new AmberViewBinder(this);
        }
    }
}
