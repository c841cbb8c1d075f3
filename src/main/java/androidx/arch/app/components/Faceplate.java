/*
 * Applies per-activity setup driven by marker interfaces. adjustComponent first lets an
 * ActivityInitializer run its own onInitialize, then has the shared injector add the bar for an
 * AllocateActionBarContainer. One process-wide instance serves every activity.
 */
package androidx.arch.app.components;

import android.app.Activity;
import android.os.Bundle;

import androidx.arch.app.components.impl.AbstractActionBarInjectorImpl;
import androidx.arch.app.components.injector.ActionBarInjector;
import androidx.arch.app.components.proto.ActivityInitializer;
import androidx.arch.app.components.proto.AllocateActionBarContainer;

/**
 * Sets up the components that a newly created activity declares: an {@link ActivityInitializer}
 * is initialized, an {@link AllocateActionBarContainer} gets its bar. Other activities are left
 * alone.
 */
public class Faceplate {

    private static final Faceplate sDefault = new Faceplate();

    /**
     * Shared by all activities. Any call to its default-layout hook throws, so an activity that
     * gets a bar must supply the layout itself.
     */
    private final ActionBarInjector mActionBarInjector = new AbstractActionBarInjectorImpl() {
        @Override
        public int getDefaultActionBarLayout(Activity activity) {
            // Only AllocateActionBarContainer activities get a bar, and they name its layout.
            throw new UnsupportedOperationException(activity + " allocates no action bar");
        }
    };

    public static Faceplate getDefault() {
        return sDefault;
    }

    /**
     * An activity may implement both interfaces, one, or neither; with neither, nothing happens.
     * The initializer always runs before the bar is injected.
     */
    public void adjustComponent(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof ActivityInitializer) {
            ((ActivityInitializer) activity).onInitialize(savedInstanceState);
        }
        if (activity instanceof AllocateActionBarContainer) {
            mActionBarInjector.injectActionBarLayout(activity);
        }
    }
}
