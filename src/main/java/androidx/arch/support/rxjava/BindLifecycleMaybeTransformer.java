/*
 * Stops a Maybe at the first ON_DESTROY from the held lifecycle processor; takeUntil then disposes
 * the upstream and the result completes with no value.
 */
package androidx.arch.support.rxjava;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.functions.Predicate;
import io.reactivex.processors.BehaviorProcessor;

/**
 * Used internally to implement {@link RxLifecycle#withMaybe() RxLifecycle.withMaybe()}.
 *
 * @param <T> the stream type
 * @hide
 */
@SuppressWarnings({"WeakerAccess","unused"})
public class BindLifecycleMaybeTransformer<T>
        implements MaybeTransformer<T, T> {

    public final BehaviorProcessor<Lifecycle.Event> lifecycleBehavior;

    public BindLifecycleMaybeTransformer()
            throws IllegalAccessException {
        // Always throws, so an instance can only be made with a processor.
        throw new IllegalAccessException();
    }

    public BindLifecycleMaybeTransformer(
            @NonNull BehaviorProcessor<Lifecycle.Event> source
    ) {
        lifecycleBehavior = source;
    }

    @Override
    public MaybeSource<T> apply(Maybe<T> upstream) {
        // skipWhile drops every event until ON_DESTROY, so ON_START does nothing; a
        // BehaviorProcessor replays its latest event, so ON_DESTROY already seen ends the Maybe on
        // subscribe.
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
