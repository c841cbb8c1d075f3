/*
 * Bridges an AndroidX Lifecycle into RxJava. It registers itself as an observer in its constructor
 * and pushes each event into a BehaviorProcessor.
 */
package androidx.arch.support.rxjava;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.processors.BehaviorProcessor;

/**
 * Publishes every Lifecycle.Event of its owner, from the one that brings it to its current state
 * on, to the behavior processor that {@link RxLifecycle} binds streams to.
 */
public class LifecyclePublisher implements LifecycleEventObserver {

    /**
     * A behavior processor replays its latest event to each new subscriber, so a stream bound
     * later still learns the current phase.
     */
    private final BehaviorProcessor<Lifecycle.Event> mBehavior = BehaviorProcessor.create();

    public LifecyclePublisher(@NonNull LifecycleOwner owner) {
        // Adding the observer makes the lifecycle deliver the catch-up events at once, so the
        // processor already holds an event before getBehavior is first called.
        owner.getLifecycle().addObserver(this);
    }

    public BehaviorProcessor<Lifecycle.Event> getBehavior() {
        return mBehavior;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        mBehavior.onNext(event);
    }
}
