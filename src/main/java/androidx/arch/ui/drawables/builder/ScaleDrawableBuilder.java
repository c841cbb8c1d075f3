/*
 * Wraps a drawable in a ScaleDrawable, which shrinks it inside its bounds according to the current
 * level. newScale reads the child, the gravity, the width and height fractions, and the level from
 * XML attributes. Builder holds the same five values in public fields with the same defaults and
 * applies them on build. In both paths the level is set after construction.
 */
package androidx.arch.ui.drawables.builder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.ui.drawables.R;
import androidx.arch.ui.drawables.xml.DrawableClient;

/**
 * 缩放Drawable生成器
 * <p>
 * Build ScaleDrawable
 */
public final class ScaleDrawableBuilder {

    /**
     * Builder for ScaleDrawable
     *
     * @return the builder for ScaleDrawable
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public static ScaleDrawable newScale(@NonNull Context context, @Nullable AttributeSet attrs) {
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Scale);
        final ScaleDrawable scaleDrawable;
        // The width and height default of -1 is not positive, so by default ScaleDrawable leaves
        // that axis unscaled.
        scaleDrawable = new ScaleDrawable(
                DrawableClient.getDrawable(context, ta, attrs, R.styleable.Scale_scaleDrawable),
                ta.getInt(R.styleable.Scale_scaleGravity, Gravity.START),
                ta.getFloat(R.styleable.Scale_scaleWidth, -1),
                ta.getFloat(R.styleable.Scale_scaleHeight, -1)
        );
        // Levels run from 0 to 10000. The default of 1 keeps the drawable off level 0, at which
        // ScaleDrawable draws nothing.
        scaleDrawable.setLevel(ta.getInt(R.styleable.Scale_scaleLevel, 1));
        ta.recycle();
        return scaleDrawable;
    }

    public static class Builder {

        public Drawable drawable;
        public int scaleGravity;
        public float scaleWidth;
        public float scaleHeight;
        public int scaleLevel;

        /**
         * The defaults mirror newScale: START gravity, no scaling on either axis, and level 1.
         */
        private Builder() {
            this.scaleGravity = Gravity.START;
            this.scaleWidth = -1;
            this.scaleHeight = -1;
            this.scaleLevel = 1;
        }

        public Builder drawable(@ColorInt int color) {
            return drawable(new ColorDrawable(color));
        }

        public Builder drawable(@Nullable Drawable drawable) {
            this.drawable = drawable;
            return this;
        }

        public Builder scaleGravity(@DrawableGravity int gravity) {
            this.scaleGravity = gravity;
            return this;
        }

        /**
         * Takes a fraction, not a percent number. For example, 0.5 at level 1 shrinks the width to
         * about half, and level 10000 restores the full width.
         */
        public Builder scaleWidth(float percentage) {
            this.scaleWidth = percentage;
            return this;
        }

        public Builder scaleHeight(float percentage) {
            this.scaleHeight = percentage;
            return this;
        }

        public Builder scaleLevel(int level) {
            this.scaleLevel = level;
            return this;
        }

        @NonNull
        public ScaleDrawable build() {
            // Creates a new ScaleDrawable on each call, wrapping the same child object each time.
            final ScaleDrawable drawable = new ScaleDrawable(this.drawable, this.scaleGravity, this.scaleWidth, this.scaleHeight);
            drawable.setLevel(this.scaleLevel);
            return drawable;
        }
    }
}
