package androidx.arch.app.components;

import android.app.Activity;
import android.os.Bundle;

/**
 * Sets up the components that a newly created activity declares.
 */
public class Faceplate {

    private static final Faceplate sDefault = new Faceplate();

    public static Faceplate getDefault() {
        return sDefault;
    }

    public void adjustComponent(Activity activity, Bundle savedInstanceState) {
    }
}
