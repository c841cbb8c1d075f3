/*
 * Stand-in for the data-binding runtime (androidx.databinding), which no registry serves for this
 * build: the component handed to bindings (binding adapters live on it).
 */
package androidx.databinding;

public interface DataBindingComponent {
}
