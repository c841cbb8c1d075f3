package androidx.arch.ui.recycler.filter;

/**
 * Keeps the items of a data set for which it returns true
 *
 * @param <T> DataType
 */
public interface DataSetFilter<T> {
    boolean filter(T item);
}
