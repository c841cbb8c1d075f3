/*
 * ArrayList used as a last-in-first-out stack whose top is the last element.
 */
package androidx.arch.app.components;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 模拟栈(后进先出——LIFO)，基于ArrayList实现
 */
public final class Stack<E> extends ArrayList<E> {
    public Stack() {
        super();
    }

    public Stack(Collection<? extends E> c) {
        super(c);
    }

    public void push(E item) {
        add(item);
    }

    public E pop() {
        int len = this.size() - 1;
        // Returns null on empty instead of throwing, so callers loop until null; a stored null
        // element looks the same as an empty stack.
        if (len < 0) {
            return null;
        } else {
            E obj = get(len);
            remove(len);
            return obj;
        }
    }

    public E peek() {
        int len = this.size();
        if (len > 0) {
            return this.get(len - 1);
        } else {
            return null;
        }
    }

}
