/*
 * Fallback transformer that fits every channel and turns it into a started activity. It copies the
 * extras, lifts out the keys that belong on the Intent itself, and adds link type and fragment
 * name for fragment routes. Then it picks one of three start paths: the result callback, a request
 * code, or a plain start.
 */
package androidx.arch.router.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.Nullable;

/**
 * Starts the channel's activity with the route extras: intent data, type and flags become the
 * Intent's own, the shared-element options become the start options, and a fragment target is
 * named for its host's attachFragmentActivity.
 */
public class DefaultForwardTransformer implements ForwardTransformer {

    @Override
    public boolean fit(Channel channel) {
        return true;
    }

    @Override
    public void forward(Channel channel, @Nullable ActivityResultCallback<ActivityResult> callback, int requestCode) {
        ContextDelegate delegate = channel.mDelegate;
        Address address = channel.mAddress;
        // Works on a copy, so the channel's own extras keep the routing keys.
        Bundle extra = channel.mExtra == null ? new Bundle() : new Bundle(channel.mExtra);
        Uri data = extra.getParcelable(Router.KEY_INTENT_DATA);
        String type = extra.getString(Router.KEY_INTENT_TYPE);
        // A missing flags key gives 0, which adds no flags.
        int flags = extra.getInt(Router.KEY_INTENT_FLAGS);
        Bundle options = extra.getBundle(Router.KEY_SHARE_ELEMENTS);
        extra.remove(Router.KEY_INTENT_DATA);
        extra.remove(Router.KEY_INTENT_TYPE);
        extra.remove(Router.KEY_INTENT_FLAGS);

        Intent intent = new Intent(delegate.getContext(), address.getActivityClass());
        intent.setDataAndType(data, type);
        intent.addFlags(flags);
        // For fragment routes, the host activity reads the link type and the fragment class name
        // from these two extras.
        if (address.mType != Router.TYPE_ACTIVITY) {
            intent.putExtra(Router.KEY_LINK_TYPE, address.mType);
            intent.putExtra(Router.KEY_FRAGMENT, address.mTarget.getName());
        }
        if (callback != null) {
            // StartActivityForResult reads the options from the Intent itself.
            intent.putExtras(extra);
            // With a callback, requestCode is ignored, and the options Bundle travels only inside
            // the extras.
            delegate.startActivityForResult(intent, callback);
            return;
        }
        // On the two classic paths, the shared-element Bundle is passed as start options, not as
        // an extra.
        extra.remove(Router.KEY_SHARE_ELEMENTS);
        intent.putExtras(extra);
        // Any code other than the sentinel starts for a result; for example, 7 calls
        // startActivityForResult(intent, 7, options) on the delegate.
        if (requestCode != Router.INVALIDATE_REQUEST_CODE) {
            delegate.startActivityForResult(intent, requestCode, options);
        } else {
            delegate.startActivity(intent, options);
        }
    }
}
