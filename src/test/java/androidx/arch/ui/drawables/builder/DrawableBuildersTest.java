/*
 * Robolectric tests for the drawable builders in both of their forms: fluent calls in code, and
 * inflation from an AttributeSet. Each result is checked through small helpers that read a
 * ColorDrawable's color or an inset drawable's padding. In every case a plain color int is
 * expected to become a ColorDrawable.
 */
package androidx.arch.ui.drawables.builder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.arch.ui.drawables.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.AttributeSetBuilder;

@RunWith(RobolectricTestRunner.class)
public class DrawableBuildersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The cast throws ClassCastException if a color was wrapped in anything other than a
     * ColorDrawable, so every color assertion also checks the drawable type.
     */
    private static int color(Drawable drawable) {
        return ((ColorDrawable) drawable).getColor();
    }

    /**
     * InsetDrawable reports its insets as padding, added to the child's padding. A ColorDrawable
     * child has none, so the result is exactly the insets, in the order left, top, right, bottom.
     */
    private static int[] insets(Drawable drawable) {
        Rect rect = new Rect();
        drawable.getPadding(rect);
        return new int[]{rect.left, rect.top, rect.right, rect.bottom};
    }

    /**
     * The arguments alternate between an attribute id and its string value, which Robolectric
     * parses as XML would. An odd count fails on the missing value.
     */
    private static AttributeSet attrs(Object... pairs) {
        AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        for (int i = 0; i < pairs.length; i += 2) {
            builder.addAttribute((Integer) pairs[i], (String) pairs[i + 1]);
        }
        return builder.build();
    }

    @Test
    public void buildFromCode() {
        StateListDrawable selector = SelectorDrawableBuilder.newBuilder()
                .addPressed(Color.RED).addNormal(Color.BLUE).build();
        // With the pressed state the red entry is current. A state set holding only state_enabled
        // falls through to the normal, blue entry.
        selector.setState(SelectorDrawableBuilder.STATE_PRESSED);
        assertEquals(Color.RED, color(selector.getCurrent()));
        selector.setState(new int[]{android.R.attr.state_enabled});
        assertEquals(Color.BLUE, color(selector.getCurrent()));

        LayerDrawable layer = LayerDrawableBuilder.newBuilder()
                .addLayerDrawable(new ColorDrawable(Color.RED))
                .addLayerDrawable(new ColorDrawable(Color.BLUE), 1, 2, 3, 4)
                .addLayerDrawable(new ColorDrawable(Color.GREEN), (Rect) null).build();
        // The four ints on the second layer put 2 at its top inset. The null Rect adds the third
        // layer with no insets, so its top inset is 0.
        assertEquals(3, layer.getNumberOfLayers());
        assertEquals(2, layer.getLayerInsetTop(1));
        assertEquals(0, layer.getLayerInsetTop(2));

        Drawable level = LevelDrawableBuilder.newBuilder()
                .addLevel(0, 5, Color.RED).addLevel(6, 10, Color.BLUE).defaultLevel(7).build();
        // The default level of 7 lies in the 6..10 range of the second entry, so blue is current.
        assertEquals(Color.BLUE, color(level.getCurrent()));

        ClipDrawableBuilder.Builder clip = ClipDrawableBuilder.newBuilder().childDrawable(Color.RED);
        assertEquals(5000, clip.level(5000).orientation(ClipDrawableBuilder.VERTICAL).build().getLevel());
        // The builder stays usable after build(). A level above 10000, the Drawable maximum, is
        // rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> clip.level(10001));

        // insetSize(4) sets all four sides and insetTop(8) then overrides only the top, giving 4,
        // 8, 4, 4. Calling them in the reverse order would reset the top to 4.
        InsetDrawable inset = InsetDrawableBuilder.newBuilder().insetSize(4).insetTop(8).insetDrawable(Color.RED).build();
        assertEquals(Color.RED, color(inset.getDrawable()));
        assertArrayEquals(new int[]{4, 8, 4, 4}, insets(inset));

        assertEquals(5000, ScaleDrawableBuilder.newBuilder().drawable(Color.RED).scaleWidth(0.5f)
                .scaleLevel(5000).build().getLevel());

        RippleDrawable ripple = (RippleDrawable) RippleDrawableBuilder.newBuilder()
                .rippleColor(Color.RED).rippleContent(Color.BLUE).build(context);
        // Layer 0 of the ripple holds the content color.
        assertEquals(Color.BLUE, color(ripple.getDrawable(0)));

        AnimationDrawableBuilder.Builder animation = AnimationDrawableBuilder.newBuilder();
        // A frame without an explicit duration is rejected until duration() has set a default.
        assertThrows(IllegalArgumentException.class, () -> animation.addFrame(Color.RED));
        AnimationDrawable frames = animation.duration(100).addFrame(Color.RED).addFrame(Color.BLUE, 200)
                .animateOneShot(true).build();
        assertEquals(2, frames.getNumberOfFrames());
        assertEquals(100, frames.getDuration(0));
        assertEquals(200, frames.getDuration(1));
        assertTrue(frames.isOneShot() && frames.isRunning());
    }

    @Test
    public void buildFromAttributes() {
        StateListDrawable selector = SelectorDrawableBuilder.newSelector(context, attrs(
                R.attr.selectorStatePressed, "#ffff0000", R.attr.selectorStateNormal, "@android:color/white",
                R.attr.selectorStateEnabled, "#ff0000ff"));
        // With both states set, red is expected, so the pressed entry must be matched before the
        // enabled entry. The empty state set matches only the normal entry, which is white.
        selector.setState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed});
        assertEquals(Color.RED, color(selector.getCurrent()));
        selector.setState(new int[0]);
        assertEquals(Color.WHITE, color(selector.getCurrent()));

        // Only items 0 and 2 are declared, and the result has two layers, so item 2 becomes layer
        // 1. Its 4px inset applies to every side, and 10px then overrides the left.
        LayerDrawable layer = LayerDrawableBuilder.newLayer(context, attrs(
                R.attr.layerItem0Drawable, "#ffff0000", R.attr.layerItem2Drawable, "#ff0000ff",
                R.attr.layerItem2Insets, "4px", R.attr.layerItem2Left, "10px"));
        assertEquals(2, layer.getNumberOfLayers());
        assertEquals(10, layer.getLayerInsetLeft(1));
        assertEquals(4, layer.getLayerInsetTop(1));

        // Item 0 declares no minimum level, item 1 covers 6..10, and the current level of 7 picks
        // item 1.
        Drawable level = LevelDrawableBuilder.newLevel(context, attrs(
                R.attr.levelItem0Drawable, "#ffff0000", R.attr.levelItem0MaxLevel, "5",
                R.attr.levelItem1Drawable, "#ff0000ff", R.attr.levelItem1MinLevel, "6",
                R.attr.levelItem1MaxLevel, "10", R.attr.levelCurrentLevel, "7"));
        assertEquals(Color.BLUE, color(level.getCurrent()));

        assertEquals(2500, ClipDrawableBuilder.newClip(context, attrs(R.attr.clipDrawable, "#ffff0000",
                R.attr.clipLevel, "2500", R.attr.clipOrientation, "vertical", R.attr.clipGravity, "bottom"))
                .getLevel());

        InsetDrawable inset = InsetDrawableBuilder.newInset(context, attrs(
                R.attr.insetAll, "8px", R.attr.insetLeft, "16px", R.attr.insetDrawable, "#ffff0000"));
        // insetAll gives 8 on every side and insetLeft overrides the left with 16.
        assertArrayEquals(new int[]{16, 8, 8, 8}, insets(inset));

        assertEquals(5000, ScaleDrawableBuilder.newScale(context, attrs(R.attr.scaleDrawable, "#ffff0000",
                R.attr.scaleWidth, "0.5", R.attr.scaleGravity, "center", R.attr.scaleLevel, "5000")).getLevel());

        assertTrue(RippleDrawableBuilder.newRipple(context, attrs(R.attr.rippleColor, "#ffff0000"))
                instanceof RippleDrawable);
        // A mask with no ripple color fails with IllegalStateException, so the color is required.
        assertThrows(IllegalStateException.class,
                () -> RippleDrawableBuilder.newRipple(context, attrs(R.attr.rippleMask, "#ffff0000")));

        // Frames 0 and 2 are declared. animDuration is the default for frame 0, and animDuration2
        // applies to frame 2, which becomes the second frame.
        AnimationDrawable animation = AnimationDrawableBuilder.newAnimation(context, attrs(
                R.attr.animFrame0, "#ffff0000", R.attr.animFrame2, "#ff0000ff", R.attr.animDuration, "150",
                R.attr.animDuration2, "300", R.attr.animOneShot, "true"));
        assertEquals(2, animation.getNumberOfFrames());
        assertEquals(150, animation.getDuration(0));
        assertEquals(300, animation.getDuration(1));
        assertTrue(animation.isOneShot());
        assertFalse(animation.isRunning());
    }
}
