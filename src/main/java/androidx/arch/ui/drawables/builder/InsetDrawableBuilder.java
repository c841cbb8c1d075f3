package androidx.arch.ui.drawables.builder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.ui.drawables.R;
import androidx.arch.ui.drawables.xml.DrawableClient;

/**
 * A builder-class for building of {@link InsetDrawable} objects
 *
 * <p>This is the toolkit class to build InsetDrawable objects in code or in XML by
 * using the method newInset.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class InsetDrawableBuilder {
  /**
   * Create a new {@link Builder} instance
   *
   * @return a new {@link Builder} instance
   */
  @NonNull
  public static Builder newBuilder() {
    return new Builder();
  }

  /**
   * Creates a new InsetDrawable using parameters expressed as dimensions.
   * The dimension value can be expressed as "dp" - density-independent pixels
   * or "sp" - scaled pixels or in "px" - exact pixels.
   *
   * <p>Example of usage of this method:
   * <pre><code>
   *     private InsetDrawable inset() {
   *         Resources r = mContext.getResources();
   *         Drawable d = r.getDrawable(R.drawable.inset);
   *         InsetDrawable id = InsetDrawableBuilder.newInset(mContext,
   *                  Xml.asAttributeSet(r.getXml(R.drawable.inset)));
   *         return id;
   *     }</code></pre>
   * The xml source of inset.xml can be something like that:
   * <pre><code>
   * &lt;?xml version="1.0" encoding="utf-8"?&gt;
   * &lt;InsetDrawable xmlns:android="http://schemas.android.com/apk/res/android"
   *          app:insetLeft="16dp"
   *          app:insetTop="@dimen/dip16"
   *          app:insetRight="@dimen/dip16"
   *          app:insetBottom="@dimen/dip16"
   *          app:insetDrawable="@drawable/icon"/&gt;</code></pre>
   *
   * @param context the context is needed for access to resources.
   * @param attrs   an <code>AttributeSet</code> where you can get the attributes for that
   *                inset drawable.
   * @return a new InsetDrawable
   * @attr ref R.styleable#Inset_insetAll
   * @attr ref R.styleable#Inset_insetBottom
   * @attr ref R.styleable#Inset_insetDrawable
   * @attr ref R.styleable#Inset_insetLeft
   * @attr ref R.styleable#Inset_insetRight
   * @attr ref R.styleable#Inset_insetTop
   */
  public static InsetDrawable newInset(
          final Context context,
          final AttributeSet attrs) {
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Inset);
    // This is the fallback for each side whose own attribute is missing. If insetAll is missing
    // too, that side gets 0.
    final int insetAll = a.getDimensionPixelSize(R.styleable.Inset_insetAll, 0);
    // The order left, top, right, bottom must match the InsetDrawable constructor arguments below.
    final int[] indexes = new int[]{
            R.styleable.Inset_insetLeft,
            R.styleable.Inset_insetTop,
            R.styleable.Inset_insetRight,
            R.styleable.Inset_insetBottom
    };
    // Replace each attribute index with its resolved size, falling back to insetAll
    for (int i = 0, size = indexes.length; i < size; i++) {
      final int idx = indexes[i];
      // The array is reused in place: once entry i holds a pixel size, it is never read as an
      // index again. For example, insetAll="8px" with insetLeft="16px" gives 16, 8, 8, 8.
      indexes[i] = a.getDimensionPixelSize(idx, insetAll);
    }
    // Read before recycle(), after which the TypedArray must not be used.
    final Drawable d =
            DrawableClient.getDrawable(context, a, attrs, R.styleable.Inset_insetDrawable);
    a.recycle();
    return new InsetDrawable(
            d,
            indexes[0], indexes[1], indexes[2], indexes[3]
    );
  }

  /**
   * Builds {@link InsetDrawable} instances from code
   */
  public static class Builder {

    /**
     * All insets are absolute pixels, and this Builder does no density conversion, so callers
     * convert dp themselves.
     */
    public Drawable childDrawable;
    public int insetLeft;
    public int insetTop;
    public int insetRight;
    public int insetBottom;

    private Builder() {
      // With zero insets by default, the child fills the full bounds.
      insetLeft = insetTop = insetRight = insetBottom = 0;
    }

    /**
     * Sets the insets in absolute pixels.
     *
     * @param insetBottom the inset in bottom
     * @return the same Builder instance
     */
    @NonNull
    public Builder insetBottom(int insetBottom) {
      this.insetBottom = insetBottom;
      return this;
    }

    /**
     * Sets the drawable for the new InsetDrawable
     *
     * @param childDrawable the drawable for the new object
     * @return the same Builder instance
     */
    @NonNull
    public Builder insetDrawable(@Nullable Drawable childDrawable) {
      this.childDrawable = childDrawable;
      return this;
    }

    /**
     * Creates a new InsetDrawable with a drawable
     * that have the color specified by the param
     *
     * @param color the background color of the drawable
     * @return the same Builder instance
     */
    @NonNull
    public Builder insetDrawable(@ColorInt int color) {
      return insetDrawable(new ColorDrawable(color));
    }

    /**
     * Sets the insets in absolute pixels.
     *
     * @param insetLeft the inset in left
     * @return the same Builder instance
     */
    @NonNull
    public Builder insetLeft(int insetLeft) {
      this.insetLeft = insetLeft;
      return this;
    }

    /**
     * Sets the insets in absolute pixels.
     *
     * @param insetRight the inset in right
     * @return the same Builder instance
     */
    @NonNull
    public Builder insetRight(int insetRight) {
      this.insetRight = insetRight;
      return this;
    }

    /**
     * Sets the same inset to all borders of the drawable.
     *
     * @param insetSize the inset for all borders
     * @return the same Builder instance
     */
    @NonNull
    public Builder insetSize(int insetSize) {
      // This overwrites all four sides, including any set earlier, so call order matters.
      // insetSize(10).insetTop(4) gives 10, 4, 10, 10, while insetTop(4).insetSize(10) gives 10 on
      // every side.
      this.insetLeft = insetSize;
      this.insetTop = insetSize;
      this.insetRight = insetSize;
      this.insetBottom = insetSize;
      return this;
    }

    /**
     * Sets the insets in absolute pixels.
     *
     * @param insetTop the inset in top
     * @return the same Builder instance
     */
    @NonNull
    public Builder insetTop(int insetTop) {
      this.insetTop = insetTop;
      return this;
    }

    /**
     * Builds a new {@link InsetDrawable} instance with the provided arguments
     *
     * @return a new InsetDrawable
     */
    @NonNull
    public InsetDrawable build() {
      // childDrawable is null unless one of the insetDrawable overloads was called, and it is
      // passed on unchanged.
      return new InsetDrawable(
              childDrawable,
              insetLeft,
              insetTop,
              insetRight,
              insetBottom
      );
    }

  }
}
