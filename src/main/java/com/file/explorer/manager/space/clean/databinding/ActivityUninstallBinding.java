/*
 * Abstract binding for the uninstall popup: it holds the three views that have ids and the
 * packageName variable, while the subclass writes the setter and pushes the value into the message
 * text.
 */
package com.file.explorer.manager.space.clean.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The binding of layout/activity_uninstall, as the data-binding compiler writes it: its views with
 * ids, and the variable packageName.
 */
public abstract class ActivityUninstallBinding extends ViewDataBinding {

    /**
     * The views are fixed at construction; the subclass finds them in the inflated root and passes
     * them in.
     */
    public final TextView uninstallMessage;
    public final Button uninstallClean;
    public final Button uninstallClose;

    @Nullable
    protected String mPackageName;

    protected ActivityUninstallBinding(DataBindingComponent component, View root, int localFieldCount,
                                       TextView uninstallMessage, Button uninstallClean, Button uninstallClose) {
        // localFieldCount is the number of observable fields the binding tracks.
        super(component, root, localFieldCount);
        this.uninstallMessage = uninstallMessage;
        this.uninstallClean = uninstallClean;
        this.uninstallClose = uninstallClose;
    }

    public abstract void setPackageName(@Nullable String packageName);

    @Nullable
    public String getPackageName() {
        return mPackageName;
    }
}
