/*
 * Stops a Single at the first ON_DESTROY from the held lifecycle processor; takeUntil then
 * disposes the upstream, and the Single fails with a CancellationException instead of emitting.
 */
package androidx.arch.support.rxjava;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Predicate;
import io.reactivex.processors.BehaviorProcessor;

/**
 * Used internally to implement {@link RxLifecycle#withSingle() RxLifecycle.withSingle()}.
 *
 * @param <T> the stream type
 * @hide
 */
@SuppressWarnings({"WeakerAccess","unused"})
public class BindLifecycleSingleTransformer<T>
        implements SingleTransformer<T, T> {

    public final BehaviorProcessor<Lifecycle.Event> lifecycleBehavior;

    public BindLifecycleSingleTransformer()
            throws IllegalAccessException {
        // Always throws, so an instance can only be made with a processor.
        throw new IllegalAccessException();
    }

    public BindLifecycleSingleTransformer(
            @NonNull BehaviorProcessor<Lifecycle.Event> source
    ) {
        lifecycleBehavior = source;
    }

    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        // skipWhile drops every event until ON_DESTROY, so ON_START does nothing; a
        // BehaviorProcessor replays its latest event, so ON_DESTROY already seen fails the Single
        // on subscribe.
        return upstream.takeUntil(lifecycleBehavior
                .skipWhile(new Predicate<Lifecycle.Event>() {
                    @Override
                    public boolean test(Lifecycle.Event event)
                            throws Exception {
                        // True means skip, so only ON_DESTROY gets through.
                        return event != Lifecycle.Event.ON_DESTROY;
                    }
                })
        );
    }
}
