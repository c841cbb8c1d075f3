/*
 * Leaves onSubscribe empty, so subclasses implement only onComplete and onError. The Disposable is
 * not kept, so nothing here can cancel the work.
 */
package com.file.explorer.foundation.rx;

import io.reactivex.CompletableObserver;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * A {@link CompletableObserver} for callers that only want the end of the work.
 */
public abstract class Callback3 implements CompletableObserver {

    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }
}
