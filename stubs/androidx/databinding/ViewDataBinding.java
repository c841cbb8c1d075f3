/*
 * Stand-in for the data-binding runtime (androidx.databinding): a binding holds its root view;
 * a changed variable asks for a rebind, which runs on the root's next frame or at once through
 * executePendingBindings.
 */
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {

    protected final DataBindingComponent mBindingComponent;
    private final View mRoot;
    private boolean mPendingRebind;
    private final Runnable mRebind = this::executePendingBindings;

    /**
     * localFieldCount is ignored; the library uses it to size its listeners on observed fields.
     */
    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mBindingComponent = bindingComponent;
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    protected abstract void executeBindings();

    protected void requestRebind() {
        if (!mPendingRebind) {
            mPendingRebind = true;
            mRoot.post(mRebind);
        }
    }

    public void executePendingBindings() {
        if (mPendingRebind) {
            mPendingRebind = false;
            mRoot.removeCallbacks(mRebind);
            executeBindings();
        }
    }
}
