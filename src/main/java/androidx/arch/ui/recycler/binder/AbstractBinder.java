package androidx.arch.ui.recycler.binder;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.ui.recycler.mark.MultiViewTypeEntry;

import java.util.List;

/**
 * ViewType绑定者
 */
public abstract class AbstractBinder<T, D extends T> {

    /**
     * 当ViewHolder附加到窗口时
     *
     * @param adapter      适配器
     * @param viewTypeHolder ViewHolder
     */
    public void onAttachToWindow(RecyclerAdapter<T> adapter, @NonNull ViewTypeHolder viewTypeHolder) {
    }

    /**
     * 绘制ViewHolder时
     *
     * @param adapter  适配器
     * @param itemData 数据
     * @param holder   ViewHolder
     * @param payloads payload
     */
    public abstract void onBindViewHolder(RecyclerAdapter<T> adapter, D itemData,
                                          @NonNull ViewTypeHolder holder,
                                          List<Object> payloads);

    /**
     * 创建一个ViewHolder时
     *
     * @param adapter 适配器
     * @param parent  父布局
     * @return ViewHolder
     */
    public abstract ViewTypeHolder onCreateViewTypeHolder(RecyclerAdapter<T> adapter, ViewGroup parent);

    /**
     * 当ViewHolder从窗口分离时
     *
     * @param adapter  适配器
     * @param viewTypeHolder ViewHolder
     */
    public void onDetachFromWindow(RecyclerAdapter<T> adapter, @NonNull ViewTypeHolder viewTypeHolder) {
    }

    /**
     * 当ViewHolder进入缓存时
     *
     * @param adapter  适配器
     * @param viewTypeHolder ViewHolder
     */
    public void onUnbindViewHolder(RecyclerAdapter<T> adapter, @NonNull ViewTypeHolder viewTypeHolder) {
    }

    /**
     * 注册子View点击事件
     *
     * @param adapter  适配器
     * @param holder ViewHolder
     * @param parent  父布局
     */
    public void registerChildViewClickEvent(RecyclerAdapter<T> adapter, ViewTypeHolder holder, ViewGroup parent) {

    }

    /**
     * Adapter entry point for binding: turns a position into the typed item and hands it to the
     * abstract onBindViewHolder.
     */
    public final void onBindViewHolder(RecyclerAdapter<T> adapter, int position, @NonNull ViewTypeHolder holder, List<Object> payloads) {
        // 加载更多的ViewType没有对应的数据
        if (holder.getItemViewType() == LoadMoreBinder.VIEW_TYPE_LOAD_MORE) {
            this.onBindViewHolder(adapter, null, holder, payloads);
            return;
        }

        this.onBindViewHolder(adapter, adapter.getItem(position), holder, payloads);
    }

    /**
     * Child click handlers are registered once here, right after creation, not on every bind.
     */
    public final ViewTypeHolder onCreateViewHolder(RecyclerAdapter<T> adapter, ViewGroup parent) {
        ViewTypeHolder holder = this.onCreateViewTypeHolder(adapter, parent);
        this.registerChildViewClickEvent(adapter, holder, parent);
        return holder;
    }

    /**
     * For adapters whose item type is the binder's own type.
     */
    public static abstract class Target<D> extends AbstractBinder<D, D> {

    }


    /**
     * For adapters typed on Object; the binder receives its items as D.
     */
    public static abstract class Any<D> extends AbstractBinder<Object, D> {

    }


    /**
     * For adapters holding MultiViewTypeEntry items; the binder receives a subtype D.
     */
    public static abstract class MultiEntry<D extends MultiViewTypeEntry> extends AbstractBinder<MultiViewTypeEntry, D> {

    }
}
