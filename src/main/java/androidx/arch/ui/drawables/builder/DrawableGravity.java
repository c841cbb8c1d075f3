package androidx.arch.ui.drawables.builder;

import android.view.Gravity;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The {@link Gravity} values a clip or scale drawable takes, combined with '|'.
 */
@IntDef(flag = true, value = {
        Gravity.TOP,
        Gravity.BOTTOM,
        Gravity.LEFT,
        Gravity.RIGHT,
        Gravity.CENTER_VERTICAL,
        Gravity.CENTER_HORIZONTAL,
        Gravity.CENTER,
        Gravity.FILL,
        Gravity.START,
        Gravity.END
})
@Retention(RetentionPolicy.SOURCE)
public @interface DrawableGravity {
}
