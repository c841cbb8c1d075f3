/*
 * Immutable size and placement settings for a floating ad. They are filled in through a fluent
 * Builder whose defaults are a 180 by 180 maximum, the bottom-right corner and margins of 20 and
 * 70, and build() is the only way to get an instance because the constructor is private.
 */
package com.dorroto.sdk.amberadsdk.ad.options;

/**
 * Custom parameters of float ad
 * loadSize, showLocation
 */
public class FloatAdOptions extends AbsAdOptions {

    public final int maxWidth;
    public final int maxHeight;
    public final Gravity gravity;
    public final int xMargin;
    public final int yMargin;
    public enum Gravity {
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    private FloatAdOptions(Builder builder) {
        super(builder);
        maxWidth = builder.maxWidth;
        maxHeight = builder.maxHeight;
        gravity = builder.mGravity;
        xMargin = builder.xMargin;
        yMargin = builder.yMargin;
    }

    public static final class Builder extends AbsAdOptions.Builder<Builder> {
        public int maxWidth = 180;
        public int maxHeight = 180;
        public Gravity mGravity = Gravity.BOTTOM_RIGHT;
        public int xMargin = 20;
        public int yMargin = 70;

        /**
         * Sets both limits in one call. The values are stored unchecked, so zero or negative sizes
         * reach whatever reads maxWidth and maxHeight.
         */
        public Builder loadSize(int width, int height) {
            this.maxWidth = width;
            this.maxHeight = height;
            return this;
        }

        public Builder showLocation(Gravity gravity, int xMargin, int yMargin) {
            this.mGravity = gravity;
            this.xMargin = xMargin;
            this.yMargin = yMargin;
            return this;
        }

        /**
         * Keeps the current corner (BOTTOM_RIGHT unless set before) and changes only the margins;
         * a later three-argument call overrides the corner.
         */
        public Builder showLocation(int xMargin, int yMargin) {
            this.xMargin = xMargin;
            this.yMargin = yMargin;
            return this;
        }

        @Override
        public final FloatAdOptions build() {
            return new FloatAdOptions(this);
        }
    }
}
