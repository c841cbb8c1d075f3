package androidx.arch.support.rxjava;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * Binds reactive streams to the lifecycle of a {@link LifecycleComponent} and provides
 * transformers that apply the subscription and observation schedulers.
 */
@SuppressWarnings({"unused","WeakerAccess"})
public class RxLifecycle {

    // Single singleton instance
    public static final RxLifecycle.SingleDispatcherTransformer<?> SINGLE_DISPATCHER =
            new SingleDispatcherTransformer<>();
    // Observable singleton instance
    public static final ObservableDispatchTransformer<?> OBSERVABLE_DISPATCHER =
            new ObservableDispatchTransformer<>();
    // Completable singleton instance
    public static final RxLifecycle.CompletableDispatcherTransformer COMPLETABLE_DISPATCHER =
            new RxLifecycle.CompletableDispatcherTransformer();

    // Returns the shared instance. It holds no fields, so one object can serve every caller.
    public static CompletableDispatcherTransformer applySchedulerCompletable() {
        return COMPLETABLE_DISPATCHER;
    }

    // Unlike the Observable, Single and Completable variants, a new transformer is made on every
    // call.
    public static <T> RxLifecycle.FlowDispatcherTransformer<T> applySchedulerFlow() {
        return new FlowDispatcherTransformer<T>();
    }

    public static <T> RxLifecycle.MaybeDispatcherTransformer<T> applySchedulerMaybe() {
        return new MaybeDispatcherTransformer<T>();
    }

    // The unchecked cast holds for any T because the shared transformer has no fields and maps
    // Observable<T> to ObservableSource<T>.
    @SuppressWarnings("unchecked")
    public static <T> RxLifecycle.ObservableDispatchTransformer<T> applySchedulerObservable() {
        return (RxLifecycle.ObservableDispatchTransformer<T>) OBSERVABLE_DISPATCHER;
    }

    // The same reasoning as the Observable cast applies. The return type is widened to the plain
    // SingleTransformer interface.
    @SuppressWarnings("unchecked")
    public static <T> SingleTransformer<T, T> applySchedulerSingle() {
        return (RxLifecycle.SingleDispatcherTransformer<T>) SINGLE_DISPATCHER;
    }

    /**
     * Creates an instance of RxLifecycle related to the specified {@link LifecycleComponent},
     * which can be used to get Reactive interface implementations that subscription/unsubscription
     * is automatically "bound" to related Lifecycle.Event of the specified LifecycleComponent.
     *
     * @param source any LifecycleComponent instance
     * @return an RxLifecycle instance.
     */
    public static RxLifecycle bind(LifecycleComponent source) {
        // A null source throws NullPointerException. Each call makes a new RxLifecycle around the
        // publisher returned at that moment.
        return new RxLifecycle(source.getLifeCyclePublisher());
    }

    public final LifecyclePublisher lifecyclePublisher;

    // Always throws, so an RxLifecycle can only exist around a LifecyclePublisher.
    public RxLifecycle()
            throws IllegalAccessException {
        throw new IllegalAccessException();
    }

    public RxLifecycle(
            @NonNull LifecyclePublisher source
    ) {
        lifecyclePublisher = source;
    }

    /**
     * Returns the Lifecycle.Event Flowable interface.
     * <p>
     * Lifecycle.Events can be used to determine the state of the linked LifecycleComponent.
     *
     * @return the Lifecycle.Event Flowable
     */
    public Flowable<Lifecycle.Event> asFlowable() {
        // Uses the same getBehavior() source as the with...() transformers, so callers can read
        // the events those transformers test.
        return lifecyclePublisher.getBehavior();
    }

    /**
     * Returns the Lifecycle.Event Observable interface.
     * <p>
     * Lifecycle.Events can be used to determine the state of the linked LifecycleComponent.
     *
     * @return the Lifecycle.Event Observable
     */
    public Observable<Lifecycle.Event> asObservable() {
        return lifecyclePublisher.getBehavior().toObservable();
    }

    /**
     * Returns a {@link CompletableTransformer} that binds a Completable to the lifecycle
     * of the LifecycleComponent, so that it does not outlive the component.
     *
     * @return The bind Completable lifecycle interface transformer
     */
    public CompletableTransformer withCompletable() {
        // Each with...() call makes a new transformer around the publisher's behavior. Apart from
        // that processor, the transformer keeps no other state.
        return new BindLifecycleCompletableTransformer(lifecyclePublisher.getBehavior());
    }

    /**
     * Returns a {@link FlowableTransformer} that binds a Flowable to the lifecycle
     * of the LifecycleComponent, so that it does not outlive the component.
     *
     * @param <T> the stream type
     * @return The bind Flowable lifecycle interface transformer
     */
    public <T> FlowableTransformer<T, T> withFlowable() {
        return new BindLifecycleFlowableTransformer<>(lifecyclePublisher.getBehavior());
    }

    /**
     * Returns a {@link MaybeTransformer} that binds a Maybe to the lifecycle
     * of the LifecycleComponent, so that it does not outlive the component.
     *
     * @param <T> the stream type
     * @return The bind Maybe lifecycle interface transformer
     */
    public <T> MaybeTransformer<T, T> withMaybe() {
        return new BindLifecycleMaybeTransformer<>(lifecyclePublisher.getBehavior());
    }

    /**
     * Returns a {@link ObservableTransformer} that binds an Observable to the lifecycle
     * of the LifecycleComponent, so that it does not outlive the component.
     *
     * @param <T> the stream type
     * @return The bind Observable lifecycle interface transformer
     */
    public <T> ObservableTransformer<T, T> withObservable() {
        return new BindLifecycleObservableTransformer<>(lifecyclePublisher.getBehavior());
    }

    /**
     * Returns a {@link SingleTransformer} that binds a Single to the lifecycle
     * of the LifecycleComponent, so that it does not outlive the component.
     *
     * @param <T> the stream type
     * @return The bind Single lifecycle interface transformer
     */
    public <T> SingleTransformer<T, T> withSingle() {
        return new BindLifecycleSingleTransformer<>(lifecyclePublisher.getBehavior());
    }

    // Scheduler transformer for Single streams
    public static class SingleDispatcherTransformer<T>
            implements SingleTransformer<T, T> {

        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            // All five dispatcher transformers pick their two schedulers the same way. Keep them
            // in step so every stream type is dispatched alike.
            return upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    // Scheduler transformer for Observable streams
    public static class ObservableDispatchTransformer<T>
            implements ObservableTransformer<T, T> {

        @Override
        public ObservableSource<T> apply(@io.reactivex.annotations.NonNull Observable<T> upstream) {
            // The schedulers and their order match the Single, Completable, Flowable and Maybe
            // transformers.
            return upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    // Scheduler transformer for Completable streams
    public static class CompletableDispatcherTransformer
            implements CompletableTransformer {

        @Override
        public CompletableSource apply(Completable upstream) {
            return upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    // Scheduler transformer for Flowable streams
    public static class FlowDispatcherTransformer<T> implements FlowableTransformer<T, T> {
        @Override
        public Publisher<T> apply(Flowable<T> upstream) {
            return upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    // Scheduler transformer for Maybe streams
    public static class MaybeDispatcherTransformer<T> implements MaybeTransformer<T, T> {
        @Override
        public MaybeSource<T> apply(Maybe<T> upstream) {
            return upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

}
