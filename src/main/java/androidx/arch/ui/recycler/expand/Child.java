package androidx.arch.ui.recycler.expand;

/**
 * A child item of an expandable group
 */
public interface Child {
}
