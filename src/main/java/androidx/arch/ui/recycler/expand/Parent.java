/*
 * Group item contract: the item itself holds its expanded and enabled flags along with its child
 * count.
 */
package androidx.arch.ui.recycler.expand;

/**
 * A group item holding children
 *
 * @param <C> child type
 */
public interface Parent<C extends Child> {
    boolean isExpand();

    void setExpand(boolean expand);

    int getChildCount();

    boolean isEnable();

    void setEnable(boolean enable);
}
