/*
 * Builds LevelListDrawable objects, which show the child whose inclusive level range contains the
 * current level. newLevel reads up to five fixed item slots from XML attributes and adds each slot
 * that has a drawable value. It then sets the current level and recycles the attributes. Builder
 * instead wraps one LevelListDrawable that every add call changes directly, and build hands back
 * that same object.
 */
package androidx.arch.ui.drawables.builder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.ui.drawables.R;
import androidx.arch.ui.drawables.xml.DrawableClient;

/**
 * 层级Drawable生成器
 * <p>
 * Build LevelListDrawable
 */
public final class LevelDrawableBuilder {

    /**
     * Builder for LevelListDrawable
     *
     * @return the builder for LevelListDrawable
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Ranges are tested in the order added, and the first range containing the level wins. With
     * item0 at 0 to 5, item1 at 6 to 10 and a current level of 7, item1 is shown. A level outside
     * every range shows nothing.
     */
    public static LevelListDrawable newLevel(@NonNull Context context, @Nullable AttributeSet attrs) {
        final LevelListDrawable levelListDrawable = new LevelListDrawable();

        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Level);

        // The presence of the drawable attribute, not the drawable that getDrawable returns,
        // decides whether the slot is added.
        if (ta.hasValue(R.styleable.Level_levelItem0Drawable)) {
            // Both bounds default to 0, so a slot that sets only its drawable matches level 0
            // alone.
            levelListDrawable.addLevel(
                    ta.getInt(R.styleable.Level_levelItem0MinLevel, 0),
                    ta.getInt(R.styleable.Level_levelItem0MaxLevel, 0),
                    DrawableClient.getDrawable(context, ta, attrs, R.styleable.Level_levelItem0Drawable)
            );
        }
        if (ta.hasValue(R.styleable.Level_levelItem1Drawable)) {
            levelListDrawable.addLevel(
                    ta.getInt(R.styleable.Level_levelItem1MinLevel, 0),
                    ta.getInt(R.styleable.Level_levelItem1MaxLevel, 0),
                    DrawableClient.getDrawable(context, ta, attrs, R.styleable.Level_levelItem1Drawable)
            );
        }
        if (ta.hasValue(R.styleable.Level_levelItem2Drawable)) {
            levelListDrawable.addLevel(
                    ta.getInt(R.styleable.Level_levelItem2MinLevel, 0),
                    ta.getInt(R.styleable.Level_levelItem2MaxLevel, 0),
                    DrawableClient.getDrawable(context, ta, attrs, R.styleable.Level_levelItem2Drawable)
            );
        }
        if (ta.hasValue(R.styleable.Level_levelItem3Drawable)) {
            levelListDrawable.addLevel(
                    ta.getInt(R.styleable.Level_levelItem3MinLevel, 0),
                    ta.getInt(R.styleable.Level_levelItem3MaxLevel, 0),
                    DrawableClient.getDrawable(context, ta, attrs, R.styleable.Level_levelItem3Drawable)
            );
        }
        if (ta.hasValue(R.styleable.Level_levelItem4Drawable)) {
            levelListDrawable.addLevel(
                    ta.getInt(R.styleable.Level_levelItem4MinLevel, 0),
                    ta.getInt(R.styleable.Level_levelItem4MaxLevel, 0),
                    DrawableClient.getDrawable(context, ta, attrs, R.styleable.Level_levelItem4Drawable)
            );
        }
        // Set after all slots are added, so the current level (default 0) is matched against every
        // range read above.
        levelListDrawable.setLevel(ta.getInt(R.styleable.Level_levelCurrentLevel, 0));
        ta.recycle();
        return levelListDrawable;
    }

    public static class Builder {

        /**
         * This is the object that build returns. Every add and defaultLevel call changes it in
         * place, so changes made after build still show up in the returned drawable.
         */
        public final LevelListDrawable levelListDrawable;

        private Builder() {
            this.levelListDrawable = new LevelListDrawable();
        }

        public Builder addLevel(@Nullable Drawable drawable) {
            // Range 0 to 0, so the drawable is shown only while the level is 0.
            return addLevel(0, 0, drawable);
        }

        public Builder addLevel(int level, @Nullable Drawable drawable) {
            return addLevel(level, level, drawable);
        }

        public Builder addLevel(@ColorInt int color) {
            // With one int, the argument is a color, not a level. Two ints mean level then color,
            // and three ints mean min, max, color.
            return addLevel(0, 0, color);
        }

        public Builder addLevel(int level, @ColorInt int color) {
            return addLevel(level, level, color);
        }

        public Builder addLevel(int minLevel, int maxLevel, @ColorInt int color) {
            this.levelListDrawable.addLevel(minLevel, maxLevel, new ColorDrawable(color));
            return this;
        }

        public Builder addLevel(int minLevel, int maxLevel, @Nullable Drawable drawable) {
            this.levelListDrawable.addLevel(minLevel, maxLevel, drawable);
            return this;
        }

        /**
         * Chooses which range is shown by setting the level directly on the wrapped drawable.
         */
        public Builder defaultLevel(int level) {
            this.levelListDrawable.setLevel(level);
            return this;
        }

        @NonNull
        public LevelListDrawable build() {
            // No copy is made; each build call returns the same instance.
            return levelListDrawable;
        }
    }
}
