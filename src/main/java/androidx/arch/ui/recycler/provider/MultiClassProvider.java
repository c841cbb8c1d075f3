/*
 * Maps items to view types by their runtime class. register(Class, binder) appends the class to
 * mClassTypes and registers the binder under that list index, so a class's view type is its
 * position in the list. resolveItemViewType looks up the item's class, using Void.class for null
 * items. With super search on, an unregistered class falls back to the first registered supertype.
 * Classes that still match nothing get UN_KNOWN_VIEW_TYPE and go through the unknown-binder
 * fallback.
 */
package androidx.arch.ui.recycler.provider;

import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.binder.AbstractBinder;
import androidx.arch.ui.recycler.binder.LoadMoreBinder;
import androidx.arch.ui.recycler.generator.ClassType;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过类型来注册绑定器
 */
public class MultiClassProvider extends BaseMultiViewTypeProvider<Object> {

    /**
     * The index in this list is the view type. Entries are only appended, so indices stay stable
     * until reset().
     */
    public final List<Class<?>> mClassTypes = new ArrayList<>();
    /**
     * When true, a class with no exact entry matches a registered superclass or interface.
     */
    public boolean mEnableSearchSuper;

    public MultiClassProvider() {
    }

    public MultiClassProvider enableSearchSuper(boolean enable) {
        mEnableSearchSuper = enable;
        return this;
    }

    @Override
    public int resolveItemViewType(RecyclerAdapter<Object> adapter, int position) {
        Object item = adapter.getItem(position);
        // Null items resolve as Void.class, so registering Void gives them their own binder.
        return getItemViewTypeByClass(item == null ? Void.class : item.getClass());
    }


    @Override
    public AbstractBinder<Object, ?> findViewBinderByClass(Class<?> viewTypeClass) {
        int viewType = getItemViewTypeByClass(viewTypeClass);
        AbstractBinder<Object, ?> binder = mTypes.get(viewType);
        // Unlike the other providers, a class with no binder returns the unknown fallback here,
        // which may be null.
        return binder == null ? mUnknownBinder : binder;
    }


    /**
     * 注册绑定器到adapter
     */
    public <D> MultiClassProvider register(Class<D> viewTypeClass, AbstractBinder<Object, D> viewBinder) {
        // Each class may be registered once; a duplicate throws rather than shadowing the earlier
        // type.
        if (mClassTypes.indexOf(viewTypeClass) >= 0) {
            throw new IllegalArgumentException("class for [" + viewTypeClass + "] had registered yet");
        }
        int size = mClassTypes.size();
        mClassTypes.add(viewTypeClass);
        // Example: registering String and then Integer gives types 0 and 1.
        register(size, viewBinder);
        return this;
    }

    public <D> ClassType<D> type(Class<D> viewTypeClass) {
        return ClassType.type(this, viewTypeClass);
    }


    private int getItemViewTypeByClass(Class<?> viewTypeClass) {
        int viewType = mClassTypes.indexOf(viewTypeClass);
        if (viewType < 0) {
            if (mEnableSearchSuper) {
                int size = mClassTypes.size();
                for (int i = 0; i < size; i++) {
                    Class<?> superClass = mClassTypes.get(i);
                    // Registration order decides the match. With Object registered before
                    // CharSequence, a String item gets Object's type.
                    if (superClass.isAssignableFrom(viewTypeClass)) {
                        return i;
                    }
                }
            }
            // Also returned when the list is empty or no registered class is assignable.
            return UN_KNOWN_VIEW_TYPE;

        } else {
            return viewType;
        }
    }

    @Override
    public void reset() {
        // The class list and the binders are cleared together so that list indices and view types
        // stay aligned.
        mClassTypes.clear();
        super.reset();
    }


    @Override
    public final MultiClassProvider register(int type, AbstractBinder<Object, ?> binder) {
        return (MultiClassProvider) super.register(type, binder);
    }

    @Override
    public MultiClassProvider setLoadMoreListener(LoadMoreBinder.LoadMoreListener listener) {
        return (MultiClassProvider) super.setLoadMoreListener(listener);
    }

    @Override
    public MultiClassProvider enableLoadMore() {
        return (MultiClassProvider) super.enableLoadMore();
    }

    @Override
    public MultiClassProvider enableUnknownViewType() {
        return (MultiClassProvider) super.enableUnknownViewType();
    }

    @Override
    public MultiClassProvider enableLoadMore(LoadMoreBinder<Object> loadMoreBinder) {
        return (MultiClassProvider) super.enableLoadMore(loadMoreBinder);
    }

    @Override
    public MultiClassProvider enableUnknownViewType(AbstractBinder.Target<Object> unknownBinder) {
        return (MultiClassProvider) super.enableUnknownViewType(unknownBinder);
    }
}
