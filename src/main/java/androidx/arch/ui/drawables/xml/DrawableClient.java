/*
 * Static helpers that turn XML attributes into drawables. getDrawable reads one attribute as
 * either a colour or a drawable, and newLowRippleDrawable builds a pressed-state fallback for a
 * ripple. applyDrawableToView probes the view's attributes against each drawable styleable in a
 * fixed order, then sets the background from the first builder that matches. The probing is done
 * by has, which obtains and recycles a TypedArray for each styleable.
 */
package androidx.arch.ui.drawables.xml;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.arch.ui.drawables.R;
import androidx.arch.ui.drawables.builder.AnimationDrawableBuilder;
import androidx.arch.ui.drawables.builder.ClipDrawableBuilder;
import androidx.arch.ui.drawables.builder.InsetDrawableBuilder;
import androidx.arch.ui.drawables.builder.LayerDrawableBuilder;
import androidx.arch.ui.drawables.builder.LevelDrawableBuilder;
import androidx.arch.ui.drawables.builder.RippleDrawableBuilder;
import androidx.arch.ui.drawables.builder.ScaleDrawableBuilder;
import androidx.arch.ui.drawables.builder.SelectorDrawableBuilder;

/**
 * Reads drawable attributes for the builders and ThemeViewFactory.
 */
public final class DrawableClient {

    /**
     * Package-level shared constructor signature and argument slots for a type that takes a
     * Context and an AttributeSet.
     */
    static final Class<?>[] sConstructorSignature = new Class[]{Context.class, AttributeSet.class};
    static final Object[] sConstructorArgs = new Object[2];

    private DrawableClient() {
    }

    /**
     * The drawable or colour at index, or null when the attribute is not set.
     */
    @Nullable
    public static Drawable getDrawable(Context context, TypedArray ta, AttributeSet attrs, int index) {
        // peekValue returns the raw value without resolving it, and gives null when the index
        // holds nothing, which is the unset case.
        TypedValue value = ta.peekValue(index);
        if (value == null) {
            return null;
        }
        // A literal colour such as #FF0000 has a colour int type and is wrapped in a ColorDrawable
        // of that int. References and all other types fall through to getDrawable.
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return new ColorDrawable(value.data);
        }
        return ta.getDrawable(index);
    }

    /**
     * Ripple stand-in below API 21: the content, covered with the pressed ripple colour while
     * pressed. The mask only bounds a real ripple, so it is not drawn.
     */
    public static Drawable newLowRippleDrawable(ColorStateList color, @Nullable Drawable content,
                                                @Nullable Drawable mask, @Nullable Context context) {
        // If the colour list has no entry for the pressed state, the list's default colour is used
        // instead.
        int[] pressed = SelectorDrawableBuilder.STATE_PRESSED;
        Drawable cover = new ColorDrawable(color.getColorForState(pressed, color.getDefaultColor()));
        StateListDrawable drawable = new StateListDrawable();
        // With content, the pressed entry is a two-layer drawable with the colour drawn over the
        // content, since later layers draw on top. Without content, only the colour shows while
        // pressed.
        drawable.addState(pressed, content == null ? cover : new LayerDrawable(new Drawable[]{content, cover}));
        // Entries are matched in the order they were added, so the pressed entry is tried first.
        // Without content no other entry exists, so nothing is drawn outside the pressed state.
        if (content != null) {
            drawable.addState(SelectorDrawableBuilder.STATE_NORMAL, content);
        }
        return drawable;
    }

    /**
     * Sets the view's background from the first builder whose attributes attrs holds: selector,
     * ripple, layer, level, inset, clip, scale, then animation. A view with none keeps its own.
     */
    public static void applyDrawableToView(View view, AttributeSet attrs) {
        Context context = view.getContext();
        Drawable drawable = null;
        // The chain stops at the first styleable with any attribute present, so a view that sets
        // both selector and ripple attributes gets a selector. Moving a branch changes which
        // builder wins.
        if (has(context, attrs, R.styleable.Selector)) {
            drawable = SelectorDrawableBuilder.newSelector(context, attrs);
        } else if (has(context, attrs, R.styleable.Ripple)) {
            drawable = RippleDrawableBuilder.newRipple(context, attrs);
        } else if (has(context, attrs, R.styleable.Layer)) {
            drawable = LayerDrawableBuilder.newLayer(context, attrs);
        } else if (has(context, attrs, R.styleable.Level)) {
            drawable = LevelDrawableBuilder.newLevel(context, attrs);
        } else if (has(context, attrs, R.styleable.Inset)) {
            drawable = InsetDrawableBuilder.newInset(context, attrs);
        } else if (has(context, attrs, R.styleable.Clip)) {
            drawable = ClipDrawableBuilder.newClip(context, attrs);
        } else if (has(context, attrs, R.styleable.Scale)) {
            drawable = ScaleDrawableBuilder.newScale(context, attrs);
        } else if (has(context, attrs, R.styleable.Animation)) {
            drawable = AnimationDrawableBuilder.newAnimation(context, attrs);
        }
        // A null result leaves any background from the layout or theme in place.
        if (drawable != null) {
            view.setBackground(drawable);
        }
    }

    private static boolean has(Context context, AttributeSet attrs, int[] styleable) {
        // getIndexCount counts only the attributes of this styleable that have a value, so zero
        // means none of them is present.
        TypedArray a = context.obtainStyledAttributes(attrs, styleable);
        boolean has = a.getIndexCount() > 0;
        // Recycled before returning, because the TypedArray is only needed for the count.
        a.recycle();
        return has;
    }
}
