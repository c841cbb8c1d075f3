package androidx.arch.app.components.proto;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * An activity that sets itself up through {@link androidx.arch.app.components.Faceplate} while it
 * is created, in place of overriding onCreate.
 */
public interface ActivityInitializer {

    /**
     * Runs once, from the activity's onCreate, for example to set its content view.
     */
    void onInitialize(@Nullable Bundle savedInstanceState);
}
