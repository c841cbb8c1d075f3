/*
 * Acts as a LayoutInflater.Factory2 that resolves each inflated tag to a view, then hands every
 * created view and its attributes to DrawableClient.applyDrawableToView. The tag name is first
 * reverted by revertViewNameIfNeeded. The view is then asked of the wrapped Factory2, then the
 * wrapped Factory. Next, dotted names are built by reflection, and last, plain names are tried
 * against the framework package prefixes. Reflected constructors are cached in a static map shared
 * by all instances. Their arguments pass through DrawableClient's static args array.
 */
package androidx.arch.ui.drawables.xml;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.arch.ui.drawables.R;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class ThemeViewFactory implements LayoutInflater.Factory2 {
    public static final String[] sClassPrefixList = {
            "android.widget.",
            "android.webkit.",
            "android.app.",
            "android.view."
    };
    /**
     * Keyed by full class name, so each custom class is looked up by reflection once; entries are
     * never removed.
     */
    public static final Map<String, Constructor<? extends View>> sConstructorMap = new HashMap<>();
    public LayoutInflater.Factory mFactory;
    public LayoutInflater.Factory2 mFactory2;

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }

    public void setFactory(LayoutInflater.Factory factory) {
        mFactory = factory;
    }

    public void setFactory2(LayoutInflater.Factory2 factory) {
        mFactory2 = factory;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // Reverting happens before delegation, so the wrapped factories also receive the reverted
        // name.
        name = revertViewNameIfNeeded(name, context, attrs);
        if (name == null) {
            throw new IllegalArgumentException("View name can not be null");
        }
        View view = null;
        if (mFactory2 != null) {
            view = mFactory2.onCreateView(parent, name, context, attrs);
        }
        if (view == null && mFactory != null) {
            view = mFactory.onCreateView(name, context, attrs);
        }
        if (view == null && name.endsWith("ViewStub")) {
            //if ViewStub cannot be created, ignore building it.
            return null;
        }
        // A dot marks a full class name such as "com.example.Chart", which is loaded directly; a
        // plain name like "Button" skips this step.
        if (view == null && name.indexOf('.') != -1) {
            view = createCustomView(name, context, attrs);
        }
        if (view == null) {
            LayoutInflater inflater = getLayoutInflater(context);
            // Prefixes are tried in order, and a wrong prefix throws ClassNotFoundException. For
            // example, "SurfaceView" fails under widget, webkit and app, then succeeds under
            // "android.view.". If all four fail, null is returned.
            for (String prefix : sClassPrefixList) {
                try {
                    view = inflater.createView(name, prefix, attrs);
                    if (view != null) break;
                } catch (ClassNotFoundException ignored) {
                }
            }
        }

        if (view != null) {
            // Runs for views from every path, including those built by the wrapped factories.
            DrawableClient.applyDrawableToView(view, attrs);
        }
        return view;
    }

    private LayoutInflater getLayoutInflater(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).getLayoutInflater();
        }
        return LayoutInflater.from(context);
    }


    private View createCustomView(String name, Context context, AttributeSet attrs) {
        Constructor<? extends View> constructor = sConstructorMap.get(name);
        try {
            if (constructor == null) {
                //get the view constructor
                Class<? extends View> clazz = context.getClassLoader().loadClass(name).asSubclass(View.class);
                constructor = clazz.getConstructor(DrawableClient.sConstructorSignature);
                sConstructorMap.put(name, constructor);
            }
            constructor.setAccessible(true);
            // The shared array is filled just before newInstance and cleared in the finally block,
            // so it keeps no context or attributes after the call.
            DrawableClient.sConstructorArgs[0] = context;
            DrawableClient.sConstructorArgs[1] = attrs;
            // Any failure, such as a missing (Context, AttributeSet) constructor, yields null, so
            // the prefix loop gets a chance.
            return constructor.newInstance(DrawableClient.sConstructorArgs);
        } catch (Exception e) {
            //ignored
            return null;
        } finally {
            DrawableClient.sConstructorArgs[0] = null;
            DrawableClient.sConstructorArgs[1] = null;
        }
    }

    public static String revertViewNameIfNeeded(String name, Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UITheme);
        //revert the replaced view
        String replacedName = a.getString(R.styleable.UITheme_replacedBy);
        a.recycle();
        if (replacedName != null) {
            name = replacedName;
        } else if (name.startsWith("androidx.arch.ui.drawables.view")) {
            // For example, "androidx.arch.ui.drawables.view.ThemeButton" becomes "ThemeButton".
            name = name.substring(name.lastIndexOf('.') + 1);
        }
        int pos = name.lastIndexOf('.');
        // For example, "android.widget.Button" is cut to "Button" so the prefix loop builds it,
        // while "android.support..." names keep their full form.
        if (pos != -1 && name.startsWith("android.") && !name.startsWith("android.support")) {
            name = name.substring(pos + 1);
        }
        return name;
    }
}
