/*
 * Binds the uninstalled package name from the intent into the popup's message and wires its two
 * buttons: clean opens the dashboard route and closes the popup, close only finishes.
 */
package com.file.explorer.manager.space.clean.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.router.generate.App_BridgeImpl;
import androidx.arch.router.service.Router;
import androidx.databinding.DataBindingUtil;

import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.databinding.ActivityUninstallBinding;

/**
 * The popup after an app was uninstalled: it names the app and offers to clean up.
 */
public class NotifyUninstallActivity extends AppCompatActivity {

    /**
     * The intent extra that carries the package name; start writes it and onCreate reads it.
     */
    public static final String EXTRA_PACKAGE = "package_name";

    public static void start(Context context, String packageName) {
        Intent intent = new Intent(context, NotifyUninstallActivity.class);
        intent.putExtra(EXTRA_PACKAGE, packageName);
        // NEW_TASK lets the popup start from a context that is not an activity, such as a service
        // or a receiver.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned binding belongs to layout activity_uninstall, whose message follows
        // setPackageName.
        ActivityUninstallBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_uninstall);
        // A missing extra gives null, so the message falls back to the generic text; this is what
        // happens when the reminder notification opens this screen.
        binding.setPackageName(getIntent().getStringExtra(EXTRA_PACKAGE));
        binding.uninstallClean.setOnClickListener(v -> {
            // The dashboard opens first, and then the popup finishes so it does not stay behind in
            // the back stack.
            Router.link(App_BridgeImpl.PATH_DASHBOARD).go(this);
            finish();
        });
        binding.uninstallClose.setOnClickListener(v -> finish());
    }
}
