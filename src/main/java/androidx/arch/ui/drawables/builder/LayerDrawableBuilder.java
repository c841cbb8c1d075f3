/*
 * Builds LayerDrawable stacks either from XML attributes or from code. newLayer reads up to five
 * fixed slots from a TypedArray and collects each present drawable with its inset rectangle. It
 * recycles the array and only then creates the LayerDrawable and applies the insets by index.
 * Builder keeps drawables and insets in two parallel public lists and turns them into a new
 * LayerDrawable on each build call. In both paths a layer's index is its position among the layers
 * actually added, so each inset must be appended in the same step as its drawable.
 */
package androidx.arch.ui.drawables.builder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.arch.ui.drawables.R;
import androidx.arch.ui.drawables.xml.DrawableClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 图层Drawable生成器
 * <p>
 * Build LayerDrawable
 */
public final class LayerDrawableBuilder {

    /**
     * Builder for LayerDrawable
     *
     * @return the builder for LayerDrawable
     */
    public static Builder newBuilder() {
        // Each call returns a fresh builder with empty lists, so builders share no state.
        return new Builder();
    }

    /**
     * Slots are read in order 0 to 4, and a missing slot is skipped rather than left empty. If
     * only slots 1 and 3 are set, they become layers 0 and 1, and the second is drawn on top. When
     * no slot is set, the result is a LayerDrawable with no layers.
     */
    public static LayerDrawable newLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Layer);
        List<Drawable> drawables = new ArrayList<>(5);
        List<Rect> rects = new ArrayList<>(5);
        Drawable d;
        int padding;
        Rect rect;
        // A slot counts as present only when DrawableClient.getDrawable returns non-null;
        // otherwise its inset attributes are never read.
        if ((d = DrawableClient.getDrawable(context, ta, attrs, R.styleable.Layer_layerItem0Drawable)) != null) {
            drawables.add(d);
            // The Insets value is the fallback for each side that is not set on its own. For
            // example, Insets 4px with Left 10px gives the rect (10, 4, 4, 4), and setting nothing
            // gives all zeros.
            padding = ta.getDimensionPixelSize(R.styleable.Layer_layerItem0Insets, 0);
            rect = new Rect(
                    ta.getDimensionPixelSize(R.styleable.Layer_layerItem0Left, padding),
                    ta.getDimensionPixelSize(R.styleable.Layer_layerItem0Top, padding),
                    ta.getDimensionPixelSize(R.styleable.Layer_layerItem0Right, padding),
                    ta.getDimensionPixelSize(R.styleable.Layer_layerItem0Bottom, padding));
            // Adding the rect right after its drawable keeps both lists the same length, so
            // rects.get(i) belongs to layer i.
            rects.add(rect);
        }
        if ((d = DrawableClient.getDrawable(context, ta, attrs, R.styleable.Layer_layerItem1Drawable)) != null) {
            drawables.add(d);
            padding = ta.getDimensionPixelSize(R.styleable.Layer_layerItem1Insets, 0);
            rect = new Rect(
                    ta.getDimensionPixelSize(R.styleable.Layer_layerItem1Left, padding),
                    ta.getDimensionPixelSize(R.styleable.Layer_layerItem1Top, padding),
                    ta.getDimensionPixelSize(R.styleable.Layer_layerItem1Right, padding),
                    ta.getDimensionPixelSize(R.styleable.Layer_layerItem1Bottom, padding));
            rects.add(rect);
        }
        if ((d = DrawableClient.getDrawable(context, ta, attrs, R.styleable.Layer_layerItem2Drawable)) != null) {
            drawables.add(d);
            padding = ta.getDimensionPixelSize(R.styleable.Layer_layerItem2Insets, 0);
            rect = new Rect(
                    ta.getDimensionPixelSize(R.styleable.Layer_layerItem2Left, padding),
                    ta.getDimensionPixelSize(R.styleable.Layer_layerItem2Top, padding),
                    ta.getDimensionPixelSize(R.styleable.Layer_layerItem2Right, padding),
                    ta.getDimensionPixelSize(R.styleable.Layer_layerItem2Bottom, padding));
            rects.add(rect);
        }
        if ((d = DrawableClient.getDrawable(context, ta, attrs, R.styleable.Layer_layerItem3Drawable)) != null) {
            drawables.add(d);
            padding = ta.getDimensionPixelSize(R.styleable.Layer_layerItem3Insets, 0);
            rect = new Rect(
                    ta.getDimensionPixelSize(R.styleable.Layer_layerItem3Left, padding),
                    ta.getDimensionPixelSize(R.styleable.Layer_layerItem3Top, padding),
                    ta.getDimensionPixelSize(R.styleable.Layer_layerItem3Right, padding),
                    ta.getDimensionPixelSize(R.styleable.Layer_layerItem3Bottom, padding));
            rects.add(rect);
        }
        if ((d = DrawableClient.getDrawable(context, ta, attrs, R.styleable.Layer_layerItem4Drawable)) != null) {
            drawables.add(d);
            padding = ta.getDimensionPixelSize(R.styleable.Layer_layerItem4Insets, 0);
            rect = new Rect(
                    ta.getDimensionPixelSize(R.styleable.Layer_layerItem4Left, padding),
                    ta.getDimensionPixelSize(R.styleable.Layer_layerItem4Top, padding),
                    ta.getDimensionPixelSize(R.styleable.Layer_layerItem4Right, padding),
                    ta.getDimensionPixelSize(R.styleable.Layer_layerItem4Bottom, padding));
            rects.add(rect);
        }
        // Recycled before the LayerDrawable is built; everything still needed has already been
        // copied into the two lists.
        ta.recycle();
        LayerDrawable layerDrawable = new LayerDrawable(drawables.toArray(new Drawable[0]));
        for (int index = 0; index < rects.size(); index++) {
            rect = rects.get(index);
            // The Rect fields carry left, top, right and bottom insets, not coordinates. Insets
            // are set only after construction because the layers exist only once the LayerDrawable
            // holds them.
            layerDrawable.setLayerInset(index, rect.left, rect.top, rect.right, rect.bottom);
        }
        return layerDrawable;
    }

    /**
     * LayerDrawable builder
     */
    public static class Builder {

        /**
         * Layers are kept in call order, the first at the bottom. Every add method appends to
         * drawables and childInsets together, so entry i of one pairs with entry i of the other.
         * A null drawable is kept as an empty layer, which LayerDrawable takes on every API level.
         */
        public final List<Drawable> drawables;

        /**
         * Parallel to drawables. Both lists are public, so code that edits them directly must keep
         * them the same length and in the same order.
         */
        public final List<Rect> childInsets;

        private Builder() {
            this.drawables = new ArrayList<>();
            this.childInsets = new ArrayList<>();
        }

        public Builder addLayerDrawable(@Nullable Drawable drawable) {
            // Zero insets on all sides, so the layer covers the whole bounds of the LayerDrawable.
            return addLayerDrawable(drawable, 0, 0, 0, 0);
        }

        public Builder addLayerDrawable(@Nullable Drawable drawable, @Px int left, @Px int top, @Px int right, @Px int bottom) {
            // A null drawable becomes a transparent ColorDrawable, so the array handed to
            // LayerDrawable holds no null entries and indices stay aligned with childInsets.
            this.drawables.add(drawable == null ? new ColorDrawable(Color.TRANSPARENT) : drawable);
            // The values are copied into a new Rect here, unlike the Rect overload, which stores
            // the caller's object.
            this.childInsets.add(new Rect(left, top, right, bottom));
            return this;
        }

        /**
         * The rect is stored as given and only read when build runs; a null rect leaves no inset.
         */
        public Builder addLayerDrawable(@Nullable Drawable drawable, @Nullable Rect rect) {
            this.drawables.add(drawable == null ? new ColorDrawable(Color.TRANSPARENT) : drawable);
            this.childInsets.add(rect);
            return this;
        }

        @NonNull
        public LayerDrawable build() {
            final int size = drawables.size();
            // Each call builds a new LayerDrawable from the current list contents. The same
            // Drawable objects are passed to every result, so calling build twice puts one child
            // into two containers.
            final LayerDrawable drawable = new LayerDrawable(drawables.toArray(new Drawable[size]));
            for (int index = 0; index < childInsets.size(); index++) {
                final Rect rect = childInsets.get(index);
                if (rect != null) {
                    drawable.setLayerInset(index, rect.left, rect.top, rect.right, rect.bottom);
                }
            }
            return drawable;
        }
    }
}
