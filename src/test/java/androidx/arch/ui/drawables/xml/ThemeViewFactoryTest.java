/*
 * Robolectric tests for ThemeViewFactory.onCreateView. The replacedBy attribute changes the class
 * that is created, drawable attributes become the view background, and the library's own view name
 * resolves to a platform widget. A plain class name with no drawable attributes is expected to be
 * created without a background. After setFactory2, the overload without a parent gives an
 * AppCompat widget.
 */
package androidx.arch.ui.drawables.xml;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.arch.ui.drawables.R;

import com.file.explorer.manager.space.clean.home.DashBoard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeViewFactoryTest {

    @Test
    public void replacesViewsAndAppliesDrawables() {
        // The activity only serves as the Context and as the source of an AppCompat delegate that
        // implements Factory2.
        AppCompatActivity activity = Robolectric.buildActivity(DashBoard.class).setup().get();
        ThemeViewFactory factory = new ThemeViewFactory();

        // A TextView tag with replacedBy set to Button produces an exact Button. A lone
        // pressed-state color is enough to produce a StateListDrawable background.
        View button = factory.onCreateView(null, "TextView", activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.replacedBy, "Button")
                .addAttribute(R.attr.selectorStatePressed, "#ffff0000").build());
        assertSame(Button.class, button.getClass());
        assertTrue(button.getBackground() instanceof StateListDrawable);

        // The library's ImageView name is expected to produce an exact platform ImageView, and a
        // ripple color gives a RippleDrawable background.
        View image = factory.onCreateView(null, "androidx.arch.ui.drawables.view.ImageView", activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.rippleColor, "#ffff0000").build());
        assertSame(ImageView.class, image.getClass());
        assertTrue(image.getBackground() instanceof RippleDrawable);

        View custom = factory.onCreateView(null, AppCompatImageView.class.getName(), activity,
                Robolectric.buildAttributeSet().build());
        assertSame(AppCompatImageView.class, custom.getClass());
        assertNull(custom.getBackground());

        // Once the AppCompat delegate is installed, a TextView tag comes back as
        // AppCompatTextView.
        factory.setFactory2((LayoutInflater.Factory2) activity.getDelegate());
        assertTrue(factory.onCreateView("TextView", activity, Robolectric.buildAttributeSet().build())
                instanceof AppCompatTextView);
    }
}
