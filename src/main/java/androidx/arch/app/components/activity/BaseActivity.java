/*
 * Base AppCompat activity that fixes onCreate, sends toolbar up navigation to the back action and
 * shows toasts through ToastCompat.
 */
package androidx.arch.app.components.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.app.components.proto.ActivityInitializer;
import androidx.arch.app.components.toast.ToastCompat;

/**
 * 规范Activity生命周期
 */
public abstract class BaseActivity extends AppCompatActivity implements ActivityInitializer {

    /**
     * Final, so subclasses cannot override onCreate.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // Returning true marks the up navigation as handled after onBackPressed runs.
        return true;
    }

    public void showProProgressDialog(boolean isShow) {
    }

    public void dismissProgressDialog() {
    }

    public void showToast(@StringRes int messageId) {
        // Resolves the text from this activity's resources, then delegates to the String overload.
        String message = getResources().getString(messageId);
        showToast(message);
    }

    public void showToast(String message) {
        // The bad-token listener passed here is an empty lambda, so a reported bad token does
        // nothing further in this class.
        ToastCompat.makeText(this, message, Toast.LENGTH_SHORT)
                .setBadTokenListener(toast -> {
                })
                .show();
    }

}
