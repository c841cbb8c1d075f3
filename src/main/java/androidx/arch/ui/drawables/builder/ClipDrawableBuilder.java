package androidx.arch.ui.drawables.builder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.ui.drawables.R;
import androidx.arch.ui.drawables.xml.DrawableClient;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A builder-class for building of {@link ClipDrawable} objects
 *
 * <p>This is the toolkit class to build ClipDrawable objects in code or in XML by
 * using the method newClip.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class ClipDrawableBuilder {

  /**
   * Orientation for the clip.
   */
  public static final int HORIZONTAL = 1;
  /**
   * Orientation for the clip.
   */
  public static final int VERTICAL = 2;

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
   * Creates a new ClipDrawable taking the properties values from the set of attributes.
   *
   * <p>Example of usage of this method:
   * <pre><code>
   *     private ClipDrawable clip() {
   *         Resources r = mContext.getResources();
   *         Drawable d = r.getDrawable(R.drawable.clipDrawable);
   *         ClipDrawable cd = ClipDrawableBuilder.newClip(mContext,
   *                  Xml.asAttributeSet(r.getXml(R.drawable.clipDrawable)));
   *         return cd;
   *     }</code></pre>
   * The xml source of clip.xml can be something like that:
   * <pre><code>
   * &lt;?xml version="1.0" encoding="utf-8"?&gt;
   * &lt;ClipDrawable xmlns:android="http://schemas.android.com/apk/res/android"
   *          android:drawable="@drawable/icon"
   *          app:clipLevel="7500"
   *          app:clipGravity="center"
   *          app:clipOrientation="horizontal"
   *          app:clipDrawable="@drawable/dialog_full_holo_dark"/&gt;</code></pre>
   *
   * @param context the context is needed for access to resources
   * @param attrs   an <code>AttributeSet</code> where you can get the attributes for that
   *                clip drawable
   * @return a new ClipDrawable
   * @attr ref R.styleable#Clip_clipDrawable
   * @attr ref R.styleable#Clip_clipGravity
   * @attr ref R.styleable#Clip_clipOrientation
   * @attr ref R.styleable#Clip_clipLevel
   */
  public static ClipDrawable newClip(
          final Context context,
          final AttributeSet attrs) {
    // Missing attributes fall back to the same defaults as Builder: START gravity, HORIZONTAL
    // orientation and level 10000.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Clip);
    final Drawable dClip = DrawableClient.getDrawable(context, a, attrs, R.styleable.Clip_clipDrawable);
    final int gravity = a.getInt(R.styleable.Clip_clipGravity, Gravity.START);
    // The XML value is not checked against HORIZONTAL or VERTICAL, because @ClipOrientation has
    // source retention and only guides lint.
    @ClipOrientation
    final int orientation = a.getInt(R.styleable.Clip_clipOrientation, HORIZONTAL);
    final ClipDrawable clip = new ClipDrawable(dClip, gravity, orientation);
    // Unlike Builder.level(), this value is not range-checked. With clipLevel 7500 and horizontal
    // orientation, three quarters of the child's width is shown.
    clip.setLevel(a.getInt(R.styleable.Clip_clipLevel, Builder.MAX_LEVEL));
    // The drawable and all integers are read before recycle(), after which the TypedArray must not
    // be used.
    a.recycle();
    return clip;
  }

  /**
   * The different orientation are set with HORIZONTAL or VERTICAL values.
   *
   * @hide
   */
  @IntDef(value = {
          HORIZONTAL,
          VERTICAL,
  })
  @Retention(RetentionPolicy.SOURCE)
  public @interface ClipOrientation {
  }

  /**
   * Class to build a ClipDrawable from code.
   */
  public static class Builder {

    /**
     * 10000 is the highest Drawable level. At 10000 a ClipDrawable shows its whole child, and at 0
     * it shows nothing.
     */
    public static final int MAX_LEVEL = 10000;

    public Drawable childDrawable;
    public int level;
    @DrawableGravity
    public int gravity;
    @ClipOrientation
    public int orientation;

    private Builder() {
      // These defaults show the whole child, so build() without a level() call clips nothing.
      level = MAX_LEVEL;
      gravity = Gravity.START;
      orientation = HORIZONTAL;
    }

    /**
     * Set the drawable whose level is clipped based on this ClipDrawable's level.
     *
     * @param dr the child drawable
     * @return the same Builder instance
     */
    @NonNull
    public Builder childDrawable(@Nullable Drawable dr) {
      this.childDrawable = dr;
      return this;
    }

    /**
     * Set the drawable whose level is clipped based on this ClipDrawable's level.
     *
     * @param color the color of drawable child
     * @return the same Builder instance
     */
    @NonNull
    public Builder childDrawable(@ColorInt int color) {
      return childDrawable(new ColorDrawable(color));
    }

    /**
     * Set the gravity to specify how a clip drawable should position
     * its content within its bounds.
     *
     * @param gravity the gravity for the content
     * @return the same Builder instance
     */
    @NonNull
    public Builder gravity(@DrawableGravity int gravity) {
      this.gravity = gravity;
      return this;
    }

    /**
     * Set the level associated with the drawable
     *
     * @param level the level for the drawable. From 0 (minimum) to 10000 (maximum).
     * @return the same Builder instance
     * @throws IllegalArgumentException if the level is less than 0 or greater than 10000
     */
    @NonNull
    public Builder level(int level) {
      // Both ends are inclusive: 0 and 10000 are accepted, while -1 and 10001 throw. Writing the
      // public level field directly skips this check.
      if (level < 0 || level > MAX_LEVEL) {
        throw new IllegalArgumentException(
                "The level value from 0 (minimum) to 10000 (maximum).");
      }
      this.level = level;
      return this;
    }

    /**
     * Set the orientation of this drawable.
     *
     * @param orientation the orientation for this drawable.
     * @return the same Builder instance
     */
    @NonNull
    public Builder orientation(@ClipOrientation int orientation) {
      // No runtime check is made here. @ClipOrientation is enforced only by lint.
      this.orientation = orientation;
      return this;
    }

    /**
     * Builds a new {@link ClipDrawable} instance with the provided arguments
     *
     * @return a new ClipDrawable
     */
    @NonNull
    public ClipDrawable build() {
      // childDrawable may still be null if neither childDrawable overload was called, and it is
      // passed on unchanged.
      ClipDrawable clip = new ClipDrawable(childDrawable, gravity, orientation);
      clip.setLevel(level);
      return clip;
    }
  }
}
