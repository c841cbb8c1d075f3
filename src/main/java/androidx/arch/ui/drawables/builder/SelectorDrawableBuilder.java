/*
 * Builds StateListDrawable selectors that pick a child drawable from a view's current states. The
 * public state arrays name the states both paths use. newSelector reads one drawable per state
 * from XML attributes and adds them in a fixed order, while Builder adds items in the caller's
 * order to a single StateListDrawable that build returns. StateListDrawable shows the first item
 * whose state set matches, so the order of additions decides which item wins when several match.
 */
package androidx.arch.ui.drawables.builder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.ui.drawables.R;
import androidx.arch.ui.drawables.xml.DrawableClient;

/**
 * 选择器Drawable生成器
 * <p>
 * Build StateListDrawable
 */
public final class SelectorDrawableBuilder {

    /**
     * Each of these arrays holds one required state. Passed to addState, it matches any view that
     * has that state, whatever its other states are.
     */
    public static final int[] STATE_FIRST = new int[]{android.R.attr.state_first};

    public static final int[] STATE_MIDDLE = new int[]{android.R.attr.state_middle};

    public static final int[] STATE_LAST = new int[]{android.R.attr.state_last};

    public static final int[] STATE_ACTIVE = new int[]{android.R.attr.state_active};

    public static final int[] STATE_ACTIVATED = new int[]{android.R.attr.state_activated};

    public static final int[] STATE_ACCELERATE = new int[]{android.R.attr.state_accelerated};

    public static final int[] STATE_CHECKED = new int[]{android.R.attr.state_checked};

    public static final int[] STATE_CHECKABLE = new int[]{android.R.attr.state_checkable};

    public static final int[] STATE_ENABLED = new int[]{android.R.attr.state_enabled};

    public static final int[] STATE_FOCUSED = new int[]{android.R.attr.state_focused};

    public static final int[] STATE_PRESSED = new int[]{android.R.attr.state_pressed};

    /**
     * The empty set matches every combination of states, so an item added with it catches
     * everything, and any item added after it is never reached.
     */
    public static final int[] STATE_NORMAL = new int[]{};

    /**
     * Builder for StateListDrawable
     *
     * @return the builder for StateListDrawable
     */
    public static Builder newBuilder() {
        // Each call gives a builder with its own new StateListDrawable.
        return new Builder();
    }

    /**
     * Unset attributes are skipped, and items are added in this fixed order. StateListDrawable
     * shows the first item whose set matches. Enabled is added after focused and pressed, so an
     * enabled, pressed view shows the pressed drawable when both are set. Normal comes last as
     * the catch-all.
     */
    public static StateListDrawable newSelector(@NonNull Context context, @Nullable AttributeSet attrs) {
        final StateListDrawable stateListDrawable = new StateListDrawable();
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Selector);
        Drawable drawable;
        // First, middle and last are added ahead of every other state. A view that has one of them
        // therefore shows that item before pressed or focused are ever tested.
        if ((drawable = DrawableClient.getDrawable(context, ta, attrs, R.styleable.Selector_selectorStateFirst)) != null) {
            stateListDrawable.addState(STATE_FIRST, drawable);
        }
        if ((drawable = DrawableClient.getDrawable(context, ta, attrs, R.styleable.Selector_selectorStateMiddle)) != null) {
            stateListDrawable.addState(STATE_MIDDLE, drawable);
        }
        if ((drawable = DrawableClient.getDrawable(context, ta, attrs, R.styleable.Selector_selectorStateLast)) != null) {
            stateListDrawable.addState(STATE_LAST, drawable);
        }
        if ((drawable = DrawableClient.getDrawable(context, ta, attrs, R.styleable.Selector_selectorStateActive)) != null) {
            stateListDrawable.addState(STATE_ACTIVE, drawable);
        }
        if ((drawable = DrawableClient.getDrawable(context, ta, attrs, R.styleable.Selector_selectorStateActivated)) != null) {
            stateListDrawable.addState(STATE_ACTIVATED, drawable);
        }
        if ((drawable = DrawableClient.getDrawable(context, ta, attrs, R.styleable.Selector_selectorStateAccelerate)) != null) {
            stateListDrawable.addState(STATE_ACCELERATE, drawable);
        }
        if ((drawable = DrawableClient.getDrawable(context, ta, attrs, R.styleable.Selector_selectorStateChecked)) != null) {
            // Checked precedes pressed, so a checked view that is being pressed keeps its checked
            // drawable when both are set.
            stateListDrawable.addState(STATE_CHECKED, drawable);
        }
        if ((drawable = DrawableClient.getDrawable(context, ta, attrs, R.styleable.Selector_selectorStateCheckable)) != null) {
            stateListDrawable.addState(STATE_CHECKABLE, drawable);
        }
        if ((drawable = DrawableClient.getDrawable(context, ta, attrs, R.styleable.Selector_selectorStateFocused)) != null) {
            // Focused is added before pressed, so a view that is both focused and pressed shows
            // the focused item when both are set.
            stateListDrawable.addState(STATE_FOCUSED, drawable);
        }
        if ((drawable = DrawableClient.getDrawable(context, ta, attrs, R.styleable.Selector_selectorStatePressed)) != null) {
            stateListDrawable.addState(STATE_PRESSED, drawable);
        }
        if ((drawable = DrawableClient.getDrawable(context, ta, attrs, R.styleable.Selector_selectorStateEnabled)) != null) {
            stateListDrawable.addState(STATE_ENABLED, drawable);
        }
        if ((drawable = DrawableClient.getDrawable(context, ta, attrs, R.styleable.Selector_selectorStateNormal)) != null) {
            stateListDrawable.addState(STATE_NORMAL, drawable);
        }
        // Recycled after the last read; the drawables already fetched stay in the
        // StateListDrawable.
        ta.recycle();
        return stateListDrawable;
    }

    public static class Builder {

        /**
         * This is the drawable that build returns. Every add call changes it in place, so items
         * added after build still reach the returned selector.
         */
        public final StateListDrawable d;

        private Builder() {
            this.d = new StateListDrawable();
        }

        /**
         * The color is wrapped in a new ColorDrawable on each call, so two items with the same
         * color hold separate drawables.
         */
        public Builder addState(int[] stateSet, @ColorInt int color) {
            this.d.addState(stateSet, new ColorDrawable(color));
            return this;
        }

        /**
         * stateSet may list several states, all of which must be present. A negative id such as
         * -android.R.attr.state_pressed requires that state to be absent. For example,
         * {state_enabled, -state_pressed} matches an enabled view that is not pressed.
         */
        public Builder addState(int[] stateSet, @Nullable Drawable drawable) {
            this.d.addState(stateSet, drawable);
            return this;
        }

        /**
         * Each shortcut pair forwards one constant to addState, so call order still decides
         * priority. Call addPressed before addEnable for the pressed look to show on an enabled
         * view.
         */
        public Builder addFirst(@ColorInt int color) {
            return addState(STATE_FIRST, color);
        }

        public Builder addFirst(@Nullable Drawable drawable) {
            return addState(STATE_FIRST, drawable);
        }

        public Builder addMiddle(@ColorInt int color) {
            return addState(STATE_MIDDLE, color);
        }

        public Builder addMiddle(@Nullable Drawable drawable) {
            return addState(STATE_MIDDLE, drawable);
        }

        public Builder addLast(@ColorInt int color) {
            return addState(STATE_LAST, color);
        }

        public Builder addLast(@Nullable Drawable drawable) {
            return addState(STATE_LAST, drawable);
        }

        public Builder addActive(@ColorInt int color) {
            return addState(STATE_ACTIVE, color);
        }

        public Builder addActive(@Nullable Drawable drawable) {
            return addState(STATE_ACTIVE, drawable);
        }

        public Builder addActivated(@ColorInt int color) {
            return addState(STATE_ACTIVATED, color);
        }

        public Builder addActivated(@Nullable Drawable drawable) {
            return addState(STATE_ACTIVATED, drawable);
        }

        public Builder addAccelerate(@ColorInt int color) {
            return addState(STATE_ACCELERATE, color);
        }

        public Builder addAccelerate(@Nullable Drawable drawable) {
            return addState(STATE_ACCELERATE, drawable);
        }

        public Builder addChecked(@ColorInt int color) {
            return addState(STATE_CHECKED, color);
        }

        public Builder addChecked(@Nullable Drawable drawable) {
            return addState(STATE_CHECKED, drawable);
        }

        public Builder addCheckable(@ColorInt int color) {
            return addState(STATE_CHECKABLE, color);
        }

        public Builder addCheckable(@Nullable Drawable drawable) {
            return addState(STATE_CHECKABLE, drawable);
        }

        public Builder addEnable(@ColorInt int color) {
            return addState(STATE_ENABLED, color);
        }

        public Builder addEnable(@Nullable Drawable drawable) {
            return addState(STATE_ENABLED, drawable);
        }

        public Builder addFocus(@ColorInt int color) {
            return addState(STATE_FOCUSED, color);
        }

        public Builder addFocus(@Nullable Drawable drawable) {
            return addState(STATE_FOCUSED, drawable);
        }

        public Builder addPressed(@ColorInt int color) {
            return addState(STATE_PRESSED, color);
        }

        public Builder addPressed(@Nullable Drawable drawable) {
            return addState(STATE_PRESSED, drawable);
        }

        /**
         * With addNormal(gray) followed by addPressed(blue), blue never shows, because the gray
         * item matches first in every state.
         */
        public Builder addNormal(@ColorInt int color) {
            return addState(STATE_NORMAL, color);
        }

        public Builder addNormal(@Nullable Drawable drawable) {
            return addState(STATE_NORMAL, drawable);
        }

        @NonNull
        public StateListDrawable build() {
            // Returns the same instance on every call; no copy is made.
            return d;
        }
    }
}
