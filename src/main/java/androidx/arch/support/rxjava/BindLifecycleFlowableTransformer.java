/*
 * Cuts a Flowable off at the first ON_DESTROY from the held lifecycle processor; takeUntil then
 * completes downstream and cancels the upstream.
 */
package androidx.arch.support.rxjava;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.functions.Predicate;
import io.reactivex.processors.BehaviorProcessor;

import org.reactivestreams.Publisher;

/**
 * Used internally to implement {@link RxLifecycle#withFlowable() RxLifecycle.withFlowable()}.
 *
 * @param <T> the stream type
 * @hide
 */
@SuppressWarnings({"WeakerAccess","unused"})
public class BindLifecycleFlowableTransformer<T>
        implements FlowableTransformer<T, T> {

    public final BehaviorProcessor<Lifecycle.Event> lifecycleBehavior;

    public BindLifecycleFlowableTransformer()
            throws IllegalAccessException {
        // Always throws, so an instance can only be made with a processor.
        throw new IllegalAccessException();
    }

    public BindLifecycleFlowableTransformer(
            @NonNull BehaviorProcessor<Lifecycle.Event> source
    ) {
        lifecycleBehavior = source;
    }

    @Override
    public Publisher<T> apply(Flowable<T> upstream) {
        // Events such as ON_CREATE or ON_START are skipped; the first ON_DESTROY passes and ends
        // the stream. A BehaviorProcessor replays its latest event, so subscribing after
        // ON_DESTROY ends it at once.
        return upstream.takeUntil(lifecycleBehavior.skipWhile(new Predicate<Lifecycle.Event>() {
            @Override
            public boolean test(Lifecycle.Event event)
                    throws Exception {
                return event != Lifecycle.Event.ON_DESTROY;
            }
        }));
    }

}
