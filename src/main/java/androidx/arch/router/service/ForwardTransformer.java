/*
 * Decides and performs the start of a channel's target. fit tells whether this transformer takes
 * the channel, then forward starts it with an optional result callback and request code.
 */
package androidx.arch.router.service;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.Nullable;

/**
 * Starts a channel's target. Router takes the first transformer registered for the target
 * activity whose fit accepts the channel, else DefaultForwardTransformer.
 */
public interface ForwardTransformer {

    boolean fit(Channel channel);

    void forward(Channel channel, @Nullable ActivityResultCallback<ActivityResult> callback, int requestCode);
}
