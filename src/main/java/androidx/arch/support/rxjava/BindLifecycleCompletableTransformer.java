/*
 * Ends a Completable once the held lifecycle processor emits ON_DESTROY, by racing the upstream
 * against a Completable built from that processor.
 */
package androidx.arch.support.rxjava;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.processors.BehaviorProcessor;

/**
 * Used internally to implement {@link RxLifecycle#withCompletable() RxLifecycle.withCompletable()}.
 *
 * @hide
 */
@SuppressWarnings({"WeakerAccess","unused"})
public class BindLifecycleCompletableTransformer implements CompletableTransformer{

    public final BehaviorProcessor<Lifecycle.Event> lifecycleBehavior;

    public BindLifecycleCompletableTransformer()
            throws IllegalAccessException {
        // Always throws, so an instance can only be made with a processor.
        throw new IllegalAccessException();
    }

    public BindLifecycleCompletableTransformer(
            @NonNull BehaviorProcessor<Lifecycle.Event> source
    ) {
        lifecycleBehavior = source;
    }

    @Override
    public CompletableSource apply(Completable upstream) {
        // ambWith keeps whichever source terminates first and disposes the other; take(1) turns
        // the first ON_DESTROY into completion, so the result completes and upstream work stops.
        return upstream.ambWith(lifecycleBehavior
                .filter(event -> event == Lifecycle.Event.ON_DESTROY)
                .take(1L)
                .flatMapCompletable(event -> Completable.complete())
        );
    }
}
