package androidx.arch.support.rxjava;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Predicate;
import io.reactivex.processors.BehaviorProcessor;

/**
 * Used internally to implement {@link RxLifecycle#withObservable() RxLifecycle.withObservable()}.
 *
 * @param <T> the stream type
 * @hide
 */
@SuppressWarnings({"WeakerAccess","unused"})
public class BindLifecycleObservableTransformer<T>
        implements ObservableTransformer<T, T> {

    // The processor itself is kept, so every transformer built from one publisher sees the same
    // lifecycle events.
    public final BehaviorProcessor<Lifecycle.Event> lifecycleBehavior;

    // Always throws, so an instance can only be made around an event processor.
    public BindLifecycleObservableTransformer()
            throws IllegalAccessException {
        throw new IllegalAccessException();
    }

    public BindLifecycleObservableTransformer(
            @NonNull BehaviorProcessor<Lifecycle.Event> source
    ) {
        lifecycleBehavior = source;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        // The predicate is the same as in the Flowable, Maybe and Single transformers. Only the
        // extra toObservable() step after it differs, so keep the predicates in step when changing
        // one.
        return upstream.takeUntil(lifecycleBehavior
                .skipWhile(new Predicate<Lifecycle.Event>() {
                    @Override
                    public boolean test(Lifecycle.Event event)
                            throws Exception {
                        return event != Lifecycle.Event.ON_DESTROY;
                    }
                })
                .toObservable()
        );
    }
}
