/*
 * Ends a fragment transaction route by committing the wrapped transaction with the address and
 * extra, then reports the route as finished.
 */
package androidx.arch.router.service;

import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * The last link for a fragment transaction route: commits the transaction.
 */
public class TransactionInterceptor implements RouterInterceptor {

    private final ContextDelegate.FragmentTransactionImpl mTransaction;

    public TransactionInterceptor(ContextDelegate.FragmentTransactionImpl transaction) {
        mTransaction = transaction;
    }

    @Override
    public Channel intercept(Chain chain, Address address, Bundle extra,
                             ActivityResultCallback<ActivityResult> callback, int requestCode) {
        // The commit runs before the channel is built, so the transaction is already applied when
        // the caller sees the result.
        mTransaction.commit(address, extra);
        // Status done with a null delegate: the work already happened in commit, so nothing
        // remains to forward.
        return new Channel(Channel.STATUS_DONE, null, address, extra);
    }
}
