package androidx.arch.ui.drawables.builder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.arch.ui.drawables.R;

import java.util.Objects;

/**
 * A builder-class for building of {@link AnimationDrawable} objects
 *
 * <p>This is the toolkit class to build AnimationDrawable objects in code or in XML by
 * using the method newAnimation.
 */
public final class AnimationDrawableBuilder {
  /**
   * Creates a new AnimationDrawable by using the given attributes.
   *
   * <p>Example of usage of this method:
   * <pre><code>
   *     private AnimationDrawable doAnimation() {
   *         Resources r = mContext.getResources();
   *         Drawable d = r.getDrawable(R.drawable.animated);
   *         AnimationDrawable ad = AnimationDrawableBuilder.newAnimation(mContext,
   *                  Xml.asAttributeSet(r.getXml(R.drawable.animated)));
   *         ad.start();
   *         return ad;
   *     }</code></pre>
   *
   * The xml source of animated.xml can be something like that:
   * <pre><code>
   * &lt;?xml version="1.0" encoding="utf-8"?&gt;
   * &lt;AnimationDrawable xmlns:android="http://schemas.android.com/apk/res/android"
   *                xmlns:app="http://schemas.android.com/apk/res-auto" android:id="@+id/button_play"
   *                android:state_enabled="true" app:animOneShot="false" app:animAutoPlay="true"
   *                app:animDuration="150"&gt;
   *     &lt;item android:drawable="@drawable/play_on" app:animDuration="2000"/&gt;
   *     &lt;item android:drawable="@drawable/play_off" app:animDuration="2000"/&gt;
   * &lt;/AnimationDrawable&gt;</code></pre>
   *
   * @param context the context is needed for access to resources
   * @param attrs   an <code>AttributeSet</code> where you can get the attributes for that
   *                animation
   * @return a new AnimationDrawable
   *
   * @attr ref R.styleable#Animation_animAutoPlay
   * @attr ref R.styleable#Animation_animDuration
   * @attr ref R.styleable#Animation_animOneShot
   * @attr ref R.styleable#Animation_animFrame0
   * @attr ref R.styleable#Animation_animDuration0
   * @attr ref R.styleable#Animation_animFrame1
   * @attr ref R.styleable#Animation_animDuration1
   * @attr ref R.styleable#Animation_animFrame2
   * @attr ref R.styleable#Animation_animDuration2
   * @attr ref R.styleable#Animation_animFrame3
   * @attr ref R.styleable#Animation_animDuration3
   * @attr ref R.styleable#Animation_animFrame4
   * @attr ref R.styleable#Animation_animDuration4
   * @attr ref R.styleable#Animation_animFrame5
   * @attr ref R.styleable#Animation_animDuration5
   * @attr ref R.styleable#Animation_animFrame6
   * @attr ref R.styleable#Animation_animDuration6
   * @attr ref R.styleable#Animation_animFrame7
   * @attr ref R.styleable#Animation_animDuration7
   * @attr ref R.styleable#Animation_animFrame8
   * @attr ref R.styleable#Animation_animDuration8
   * @attr ref R.styleable#Animation_animFrame9
   * @attr ref R.styleable#Animation_animDuration9
   */
  public static AnimationDrawable newAnimation(
          final Context context,
          final AttributeSet attrs) {
    // Only frames animFrame0 to animFrame9 are read, in index order, so at most ten frames are
    // added. Missing indexes are skipped: frames 0 and 2 without 1 give a two-frame animation.
    final AnimationDrawable ad = new AnimationDrawable();
    final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Animation);
    // Auto-play defaults to false here, while Builder defaults it to true.
    final boolean autoPlay = a.getBoolean(R.styleable.Animation_animAutoPlay, false);
    // -1 means there is no base duration. A frame with neither its own animDurationN nor
    // animDuration gets -1. For example, with animDuration="150", a frame with
    // animDuration0="2000" lasts 2000 ms and a frame without one lasts 150 ms.
    final int duration = a.getInt(R.styleable.Animation_animDuration, -1);
    ad.setOneShot(a.getBoolean(R.styleable.Animation_animOneShot, false));
    if (a.hasValue(R.styleable.Animation_animFrame0)) {
      // If the attribute is present but gives no drawable, requireNonNull throws
      // NullPointerException instead of adding a null frame.
      ad.addFrame(
              Objects.requireNonNull(a.getDrawable(R.styleable.Animation_animFrame0)),
              a.getInt(R.styleable.Animation_animDuration0, duration));
    }
    if (a.hasValue(R.styleable.Animation_animFrame1)) {
      ad.addFrame(
              Objects.requireNonNull(a.getDrawable(R.styleable.Animation_animFrame1)),
              a.getInt(R.styleable.Animation_animDuration1, duration));
    }
    if (a.hasValue(R.styleable.Animation_animFrame2)) {
      ad.addFrame(
              Objects.requireNonNull(a.getDrawable(R.styleable.Animation_animFrame2)),
              a.getInt(R.styleable.Animation_animDuration2, duration));
    }
    if (a.hasValue(R.styleable.Animation_animFrame3)) {
      ad.addFrame(
              Objects.requireNonNull(a.getDrawable(R.styleable.Animation_animFrame3)),
              a.getInt(R.styleable.Animation_animDuration3, duration));
    }
    if (a.hasValue(R.styleable.Animation_animFrame4)) {
      ad.addFrame(
              Objects.requireNonNull(a.getDrawable(R.styleable.Animation_animFrame4)),
              a.getInt(R.styleable.Animation_animDuration4, duration));
    }
    if (a.hasValue(R.styleable.Animation_animFrame5)) {
      ad.addFrame(
              Objects.requireNonNull(a.getDrawable(R.styleable.Animation_animFrame5)),
              a.getInt(R.styleable.Animation_animDuration5, duration));
    }
    if (a.hasValue(R.styleable.Animation_animFrame6)) {
      ad.addFrame(
              Objects.requireNonNull(a.getDrawable(R.styleable.Animation_animFrame6)),
              a.getInt(R.styleable.Animation_animDuration6, duration));
    }
    if (a.hasValue(R.styleable.Animation_animFrame7)) {
      ad.addFrame(
              Objects.requireNonNull(a.getDrawable(R.styleable.Animation_animFrame7)),
              a.getInt(R.styleable.Animation_animDuration7, duration));
    }
    if (a.hasValue(R.styleable.Animation_animFrame8)) {
      ad.addFrame(
              Objects.requireNonNull(a.getDrawable(R.styleable.Animation_animFrame8)),
              a.getInt(R.styleable.Animation_animDuration8, duration));
    }
    if (a.hasValue(R.styleable.Animation_animFrame9)) {
      ad.addFrame(
              Objects.requireNonNull(a.getDrawable(R.styleable.Animation_animFrame9)),
              a.getInt(R.styleable.Animation_animDuration9, duration));
    }
    // Every attribute is read before recycle(), and the TypedArray must not be touched after this
    // call.
    a.recycle();
    // Started only after all frames are added and the one-shot flag is set, so the first run uses
    // the full frame list.
    if (autoPlay) {
      ad.start();
    }
    return ad;
  }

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
   * Builds {@link AnimationDrawable} instances from code
   */
  public static class Builder {

    /**
     * One AnimationDrawable is made per Builder, and build() returns that same object every time.
     * Frames added after build() therefore land in a drawable already handed out.
     */
    public final AnimationDrawable ad;
    public boolean autoPlay;
    /**
     * -1 means no base duration has been set yet, and the duration-less addFrame overloads refuse
     * it.
     */
    public int duration;
    public boolean animateOneShot;

    private Builder() {
      ad = new AnimationDrawable();
      // Auto-play defaults to true here, unlike the XML path, which defaults it to false.
      autoPlay = true;
      duration = -1;
      animateOneShot = false;
    }

    /**
     * Add a new frame with the color color of his area.
     *
     * @param color the color of the frame
     * @return the same Builder instance
     */
    @NonNull
    public Builder addFrame(@ColorInt int color) {
      // Goes through addFrame(Drawable), so duration() must be called first or this throws
      // IllegalArgumentException.
      return addFrame(new ColorDrawable(color));
    }

    /**
     * Add a new frame with the color color and his duration in milliseconds.
     *
     * @param color    the color of the frame
     * @param duration the duration of the frame in milliseconds
     * @return the same Builder instance
     */
    @NonNull
    public Builder addFrame(@ColorInt int color, int duration) {
      return addFrame(new ColorDrawable(color), duration);
    }

    /**
     * Add a new frame with the drawable and the base duration.
     * But we need call the method with duration before that because we need a base duration.
     *
     * @param frame the frame with the drawable
     * @return the same Builder instance
     * @throws IllegalArgumentException if the duration is undefined
     */
    @NonNull
    public Builder addFrame(@NonNull Drawable frame) {
      // Only negative values are refused. duration(0) passes and adds frames of zero length.
      if (duration < 0) {
        throw new IllegalArgumentException("call duration method first please!");
      }
      return addFrame(frame, duration);
    }

    /**
     * Add a new frame with the drawable and her duration in milliseconds.
     *
     * @param drawable the frame with the drawable
     * @param duration the duration of the frame
     * @return the same Builder instance
     */
    public Builder addFrame(@NonNull Drawable drawable, int duration) {
      // Frames play in the order they are added.
      ad.addFrame(drawable, duration);
      return this;
    }

    /**
     * Sets the one shot flag to the new animation.
     *
     * @param animateOneShot {@code true} if the animation is one of shot,
     *                       {@code false} otherwise
     * @return the same Builder instance
     */
    @NonNull
    public Builder animateOneShot(boolean animateOneShot) {
      this.animateOneShot = animateOneShot;
      return this;
    }

    /**
     * Sets the auto play flag to the new animation.
     *
     * @param autoPlay {@code true} if the animation have to start automatically,
     *                 {@code false} otherwise
     * @return the same Builder instance
     */
    @NonNull
    public Builder autoPlay(boolean autoPlay) {
      this.autoPlay = autoPlay;
      return this;
    }

    /**
     * Builds a new {@link AnimationDrawable} instance with the provided arguments
     *
     * @return a new AnimationDrawable
     */
    @NonNull
    public AnimationDrawable build() {
      // One-shot and auto-play take effect only here, so changing them after build() does nothing
      // until build() is called again. A second build() calls start() again on the same drawable.
      ad.setOneShot(animateOneShot);
      if (autoPlay) {
        ad.start();
      }
      return ad;
    }

    /**
     * Sets a base duration to the animation.
     *
     * @param duration the duration of the base frame
     * @return the same Builder instance
     */
    @NonNull
    public Builder duration(int duration) {
      // This value is not checked here. A negative value makes later duration-less addFrame calls
      // throw.
      this.duration = duration;
      return this;
    }

  }
}
