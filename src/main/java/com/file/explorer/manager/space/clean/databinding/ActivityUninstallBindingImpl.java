/*
 * Binds the uninstall popup's message to packageName: setting the name schedules a rebind, and
 * executeBindings picks the text from the current value.
 */
package com.file.explorer.manager.space.clean.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.file.explorer.manager.space.clean.R;

/**
 * The generated binding of layout/activity_uninstall: the message shows
 * {@code packageName == null ? @string/uninstall_message_any : @string/uninstall_message(packageName)}.
 */
public class ActivityUninstallBindingImpl extends ActivityUninstallBinding {

    public ActivityUninstallBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        // Passes 0 local fields because the layout observes nothing, and looks up the three views
        // by id in root.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.uninstallMessage),
                root.findViewById(R.id.uninstallClean),
                root.findViewById(R.id.uninstallClose));
        // Clears the tag on the root view.
        root.setTag(null);
        // Schedules the first binding, so the message shows the generic text even if
        // setPackageName is never called.
        requestRebind();
    }

    @Override
    public void setPackageName(@Nullable String packageName) {
        mPackageName = packageName;
        // The text changes on the next rebind, not within this call.
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        String packageName = mPackageName;
        // A null name takes uninstall_message_any; any other name is formatted into
        // uninstall_message.
        uninstallMessage.setText(packageName == null
                ? uninstallMessage.getResources().getString(R.string.uninstall_message_any)
                : uninstallMessage.getResources().getString(R.string.uninstall_message, packageName));
    }
}
