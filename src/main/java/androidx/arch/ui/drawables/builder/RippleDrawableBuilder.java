/*
 * Builds a ripple-effect Drawable from a color, an optional content drawable and an optional mask,
 * taken either from XML attributes or from builder setters. On API 21 and later the result is a
 * platform RippleDrawable. On older versions both paths hand the same three values to
 * DrawableClient.newLowRippleDrawable. The Builder setters only store values in public fields, and
 * nothing is created until build.
 */
package androidx.arch.ui.drawables.builder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.ui.drawables.R;
import androidx.arch.ui.drawables.xml.DrawableClient;

/**
 * 水波Drawable生成器
 * <p>
 * Build RippleDrawable. Below API 21 a compatible ripple drawable is built instead.
 */
public final class RippleDrawableBuilder {

    /**
     * Builder for RippleDrawable. For API 21 or later the native RippleDrawable is used,
     * before API 21 a compatible drawable from {@link DrawableClient}.
     *
     * @return the builder for ripple
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Declared as Drawable so that the pre-21 branch can return whatever
     * DrawableClient.newLowRippleDrawable produces.
     */
    public static Drawable newRipple(@NonNull Context context, @Nullable AttributeSet attrs) {
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Ripple);
        ColorStateList rippleColor;
        Drawable rippleContent;
        Drawable rippleMask;
        try {
            // A missing ripple color is an error here and the IllegalStateException reaches the
            // caller. Content and mask, by contrast, may both come back null.
            if ((rippleColor = ta.getColorStateList(R.styleable.Ripple_rippleColor)) == null) {
                throw new IllegalStateException("rippleColor not set");
            }
            rippleContent = DrawableClient.getDrawable(context, ta, attrs, R.styleable.Ripple_rippleContent);
            rippleMask = DrawableClient.getDrawable(context, ta, attrs, R.styleable.Ripple_rippleMask);
        } finally {
            // Recycled in finally, so the TypedArray is released even when the color check throws.
            ta.recycle();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new RippleDrawable(
                    rippleColor,
                    rippleContent,
                    rippleMask
            );
        } else {
            // The context is used only on this branch; the native branch ignores it.
            return DrawableClient.newLowRippleDrawable(rippleColor, rippleContent, rippleMask, context);
        }
    }


    public static class Builder {

        /**
         * Public and null until a rippleColor setter runs; build passes it on without a check.
         */
        public ColorStateList color;
        public Drawable content;
        public Drawable mask;


        private Builder() {
        }

        public Builder rippleColor(@ColorInt int color) {
            return rippleColor(ColorStateList.valueOf(color));
        }

        public Builder rippleColor(@NonNull Resources resources, @ColorRes int colorId) {
            // getColorStateList keeps a state-based color resource whole. The content and mask
            // overloads below instead resolve their resource to a single color with getColor.
            return rippleColor(resources.getColorStateList(colorId));
        }

        public Builder rippleContent(@ColorInt int color) {
            return rippleContent(new ColorDrawable(color));
        }

        public Builder rippleContent(@NonNull Resources resources, @ColorRes int colorId) {
            return rippleContent(new ColorDrawable(resources.getColor(colorId)));
        }

        public Builder rippleMask(@ColorInt int color) {
            return rippleMask(new ColorDrawable(color));
        }

        public Builder rippleMask(@NonNull Resources resources, @ColorRes int colorId) {
            return rippleMask(new ColorDrawable(resources.getColor(colorId)));
        }

        /**
         * Null is accepted and clears any earlier content; rippleMask behaves the same way.
         */
        public Builder rippleContent(@Nullable Drawable content) {
            this.content = content;
            return this;
        }

        public Builder rippleMask(@Nullable Drawable mask) {
            this.mask = mask;
            return this;
        }

        public Builder rippleColor(@NonNull ColorStateList color) {
            this.color = color;
            return this;
        }

        /**
         * Each call creates a new drawable from the current fields. The context is read only on
         * the pre-21 path, so null is accepted on API 21 and later.
         */
        @NonNull
        public Drawable build(@Nullable Context context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return new RippleDrawable(
                        this.color,
                        this.content,
                        this.mask
                );
            } else {
                return DrawableClient.newLowRippleDrawable(this.color, this.content, this.mask, context);
            }
        }
    }
}
