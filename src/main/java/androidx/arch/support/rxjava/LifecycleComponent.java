/*
 * Exposes the LifecyclePublisher that RxLifecycle binds streams to.
 */
package androidx.arch.support.rxjava;

/**
 * An owner whose lifecycle events streams can be bound to through {@link RxLifecycle#bind}.
 */
public interface LifecycleComponent {

    LifecyclePublisher getLifeCyclePublisher();
}
