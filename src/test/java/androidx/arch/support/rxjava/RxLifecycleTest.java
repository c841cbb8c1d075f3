/*
 * Robolectric tests for RxLifecycle, which is bound to an activity's LifecyclePublisher. The first
 * test expects every composed stream kind to end once the activity is destroyed, and expects the
 * Flowable and Observable views of the lifecycle to record the same events. The second test
 * expects the applyScheduler transformers to run the upstream work on a background thread and
 * deliver the result on the main thread. The main looper is idled by hand so that the posted
 * deliveries actually run.
 */
package androidx.arch.support.rxjava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.subjects.CompletableSubject;
import io.reactivex.subjects.MaybeSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.SingleSubject;
import io.reactivex.subscribers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class RxLifecycleTest {

    /**
     * The component passed to RxLifecycle.bind. Its publisher is created once with the activity,
     * so getLifeCyclePublisher returns the same instance on every call.
     */
    public static class RxActivity extends AppCompatActivity implements LifecycleComponent {
        final LifecyclePublisher publisher = new LifecyclePublisher(this);

        @Override
        public LifecyclePublisher getLifeCyclePublisher() {
            return publisher;
        }
    }

    @Test
    public void boundStreamsEndAtOnDestroy() {
        // setup() takes the activity through create, start and resume before anything subscribes.
        // That is why the expected event list at the end starts at ON_RESUME and not ON_CREATE.
        ActivityController<RxActivity> controller = Robolectric.buildActivity(RxActivity.class).setup();
        RxLifecycle lifecycle = RxLifecycle.bind(controller.get());
        TestSubscriber<Lifecycle.Event> events = lifecycle.asFlowable().test();
        TestObserver<Lifecycle.Event> observed = lifecycle.asObservable().test();

        // The subjects and processors never emit or terminate on their own, so any termination
        // seen after destroy can only come from the lifecycle transformers.
        TestObserver<Integer> observable = PublishSubject.<Integer>create()
                .compose(lifecycle.<Integer>withObservable()).test();
        TestSubscriber<Integer> flowable = PublishProcessor.<Integer>create()
                .compose(lifecycle.<Integer>withFlowable()).test();
        TestObserver<Integer> single = SingleSubject.<Integer>create()
                .compose(lifecycle.<Integer>withSingle()).test();
        TestObserver<Integer> maybe = MaybeSubject.<Integer>create()
                .compose(lifecycle.<Integer>withMaybe()).test();
        TestObserver<Void> completable = CompletableSubject.create()
                .compose(lifecycle.withCompletable()).test();
        // These checks run before the lifecycle moves, to show that binding alone does not end the
        // streams.
        observable.assertNotTerminated();
        completable.assertNotTerminated();

        controller.pause().stop().destroy();
        observable.assertComplete();
        flowable.assertComplete();
        // A Single cannot complete without a value, so the binding ends it with a
        // CancellationException, while the Maybe and the Completable simply complete.
        single.assertError(CancellationException.class);
        maybe.assertComplete();
        completable.assertComplete();
        events.assertValues(Lifecycle.Event.ON_RESUME, Lifecycle.Event.ON_PAUSE,
                Lifecycle.Event.ON_STOP, Lifecycle.Event.ON_DESTROY);
        // Both views of the lifecycle must have recorded the same sequence, value for value.
        assertEquals(events.values(), observed.values());
    }

    @Test
    public void schedulersWorkInTheBackgroundAndDeliverOnTheMainThread() throws Exception {
        Thread main = Thread.currentThread();
        // Lambdas cannot assign local variables, so each stream records its thread into an array
        // slot: 0 Completable, 1 Maybe, 2 Single, 3 Observable, 4 Flowable.
        Thread[] work = new Thread[5];
        Thread[] delivered = new Thread[5];
        Completable.fromAction(() -> work[0] = Thread.currentThread())
                .compose(RxLifecycle.applySchedulerCompletable())
                .subscribe(() -> delivered[0] = Thread.currentThread());
        Maybe.fromCallable(() -> work[1] = Thread.currentThread())
                .compose(RxLifecycle.applySchedulerMaybe())
                .subscribe(t -> delivered[1] = Thread.currentThread());
        Single.fromCallable(() -> work[2] = Thread.currentThread())
                .compose(RxLifecycle.applySchedulerSingle())
                .subscribe(t -> delivered[2] = Thread.currentThread());
        Observable.fromCallable(() -> work[3] = Thread.currentThread())
                .compose(RxLifecycle.applySchedulerObservable())
                .subscribe(t -> delivered[3] = Thread.currentThread());
        Flowable.fromCallable(() -> work[4] = Thread.currentThread())
                .compose(RxLifecycle.applySchedulerFlow())
                .subscribe(t -> delivered[4] = Thread.currentThread());

        // Deliveries are posted to the main looper, and only idle() runs them here. The loop idles
        // every 10 ms until all five slots are filled or 10 seconds pass, and then lets the
        // assertions report any slot that is still missing.
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (Arrays.asList(delivered).contains(null) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < 5; i++) {
            // RxJava names the threads of Schedulers.io() with the prefix RxCachedThreadScheduler.
            // A null entry fails with the message "stream i" before its name is read.
            assertTrue("stream " + i, work[i] != null && work[i].getName().startsWith("RxCachedThreadScheduler"));
            assertNotSame(main, work[i]);
            assertSame(main, delivered[i]);
        }
    }
}
