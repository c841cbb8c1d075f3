/*
 * The footer row of a list shows one of three child views (loading, error, completed) or hides
 * itself entirely, and mCurrentState decides which. Binding the row while idle asks
 * mLoadMoreListener to load more: a true answer switches to loading, a false answer keeps it idle
 * and hidden, and having no listener switches to completed. A click on the error view retries by
 * the same rule. switchState first sets view visibility and then records the state through
 * setCurrentState, which tells mOnStateChangedListener only when the value really changes.
 * refreshState rebinds the last adapter position so that a state set from outside is shown.
 */
package androidx.arch.ui.recycler.binder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 加载绑定器
 */
public abstract class LoadMoreBinder<D> extends AbstractBinder.Target<D> {

    /**
     * 加载更多监听
     */
    public interface LoadMoreListener {

        /**
         * 当加载更多时
         *
         * @return 是否还有更多
         */
        boolean onPerformLoadMore();
    }


    /**
     * 状态改变监听
     */
    public interface OnStateChangedListener {

        /**
         * 当状态改变时
         *
         * @param oldState 旧状态
         * @param newState 新状态
         */
        void onStateChanged(@State int oldState, @State int newState);
    }

    /**
     * ViewType
     */
    public static final int VIEW_TYPE_LOAD_MORE = -2;

    /**
     * 空闲状态
     */
    public static final int STATE_IDLE = 0;

    /**
     * 正在加载状态
     */
    public static final int STATE_LOADING = 1;

    /**
     * 加载完毕
     */
    public static final int STATE_COMPLETE = 2;

    /**
     * 加载错误
     */
    public static final int STATE_ERROR = 3;

    /**
     * Marker annotation placed on int values that hold one of the STATE_ constants above.
     */
    public @interface State {
    }

    /**
     * 获取加载更多布局
     */
    public abstract View createLoadMoreView(RecyclerAdapter<?> adapter, ViewGroup parent);

    /**
     * 获取加载错误的Id
     */
    @IdRes
    public abstract int getErrorViewId();

    /**
     * 获取加载完成的Id
     */
    @IdRes
    public abstract int getCompletedViewId();

    /**
     * 获取正在加载的Id
     */
    @IdRes
    public abstract int getLoadingViewId();

    /**
     * 加载更多监听
     */
    public LoadMoreListener mLoadMoreListener;
    /**
     * Optional; it is called from setCurrentState only, and only when the new state differs from
     * the old one.
     */
    public OnStateChangedListener mOnStateChangedListener;

    /**
     * 当前状态，默认空闲
     */
    @State
    public int mCurrentState = STATE_IDLE;


    @Override
    public void onBindViewHolder(RecyclerAdapter<D> adapter, D itemData, @NonNull ViewTypeHolder holder, List<Object> payloads) {
        // Only IDLE asks the listener for more data; the other states just reapply their own
        // views, so rebinding a footer that is already loading does not start a second load.
        switch (mCurrentState) {
            case STATE_IDLE: {
                if (mLoadMoreListener != null) {
                    //加载更多
                    if (mLoadMoreListener.onPerformLoadMore()) {
                        // The listener answered true, so the loading child is shown and the state
                        // becomes LOADING until someone calls setCurrentState or switchState
                        // again.
                        this.switchState(STATE_LOADING, holder);
                    } else {
                        // A false answer keeps the state IDLE and hides the whole footer; because
                        // the state stays IDLE, the next bind asks the listener again.
                        this.switchState(STATE_IDLE, holder);
                    }
                } else {
                    // With no listener nothing can ever be loaded, so the footer goes straight to
                    // the completed view.
                    this.switchState(STATE_COMPLETE, holder);
                }
            }
            break;

            case STATE_LOADING: {
                this.switchState(STATE_LOADING, holder);
            }
            break;

            case STATE_COMPLETE: {
                this.switchState(STATE_COMPLETE, holder);
            }
            break;

            case STATE_ERROR: {
                this.switchState(STATE_ERROR, holder);
            }
            break;

            // A value outside the four constants leaves the views and the state untouched.
            default:
                break;
        }
    }

    @Override
    public ViewTypeHolder onCreateViewTypeHolder(RecyclerAdapter<D> adapter, ViewGroup parent) {
        // The returned view becomes the holder's itemView; registerChildViewClickEvent and
        // switchState later look up the loading, error and completed ids inside it.
        final View loadMoreView = this.createLoadMoreView(adapter, parent);
        return new ViewTypeHolder(loadMoreView);
    }

    /**
     * 刷新状态
     */
    public final void refreshState(RecyclerView recyclerView) {
        // No adapter attached means there is nothing to rebind.
        final RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null) return;
        final int lastIndex = adapter.getItemCount() - 1;
        // Only a last index of 1 or more is notified: an item count of 5 gives
        // notifyItemChanged(4), while a count of 1 or 0 notifies nothing.
        if (lastIndex > 0) {
            adapter.notifyItemChanged(lastIndex);
        }
    }

    @Override
    public void registerChildViewClickEvent(RecyclerAdapter<D> adapter, ViewTypeHolder holder, ViewGroup parent) {
        // 绑定点击的View
        final View errorView = holder.getFinder().find(this.getErrorViewId());
        // A layout without the error id gets no retry handler, and the method returns quietly.
        if (errorView == null) {
            return;
        }

        // A retry follows the same rule as an idle bind: the listener's answer picks LOADING or
        // IDLE, and having no listener picks COMPLETE.
        errorView.setOnClickListener(view -> {

            //是否注册加载
            if (mLoadMoreListener != null) {

                if (mLoadMoreListener.onPerformLoadMore()) {
                    /*加载更多*/
                    switchState(LoadMoreBinder.STATE_LOADING, holder);
                    return;
                }

                switchState(STATE_IDLE, holder);
                return;
            }

            switchState(STATE_COMPLETE, holder);
        });

    }

    /**
     * 设置当前状态
     *
     * @param state 状态
     */
    public final void setCurrentState(@State int state) {
        // Repeating the current state returns here, so switchState(LOADING) from a LOADING bind
        // does not fire the listener again.
        if (mCurrentState == state) {
            return;
        }

        // The old value is captured before the field is overwritten so that the listener receives
        // both values.
        @State int oldState = mCurrentState;
        this.mCurrentState = state;

        if (mOnStateChangedListener != null) {
            mOnStateChangedListener.onStateChanged(oldState, state);
        }
    }

    /**
     * 设置加载监听器
     *
     * @param loadMoreListener 回调
     */
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.mLoadMoreListener = loadMoreListener;
    }

    /**
     * 设置状态改变监听
     *
     * @param onStateChangedListener 回调
     */
    public void setStateChangedListener(OnStateChangedListener onStateChangedListener) {
        this.mOnStateChangedListener = onStateChangedListener;
    }

    /**
     * 切换显示状态
     *
     * @param state   最终状态
     * @param holder 数据
     */
    public void switchState(@State int state, ViewTypeHolder holder) {
        // Every non-idle state makes the itemView visible and shows exactly one of the three
        // children; IDLE and unknown values hide the whole itemView and leave the children as they
        // were.
        final ViewFinder finder = holder.getFinder();
        switch (state) {
            case STATE_COMPLETE: {
                holder.itemView.setVisibility(View.VISIBLE);
                finder.gone(this.getLoadingViewId());
                finder.gone(this.getErrorViewId());
                finder.visible(this.getCompletedViewId());
            }
            break;

            case STATE_LOADING: {
                holder.itemView.setVisibility(View.VISIBLE);
                finder.visible(this.getLoadingViewId());
                finder.gone(this.getErrorViewId());
                finder.gone(this.getCompletedViewId());
            }
            break;

            case STATE_ERROR: {
                holder.itemView.setVisibility(View.VISIBLE);
                finder.gone(this.getLoadingViewId());
                finder.visible(this.getErrorViewId());
                finder.gone(this.getCompletedViewId());
            }
            break;
            case STATE_IDLE:
            default: {
                holder.itemView.setVisibility(View.GONE);
            }
            break;
        }

        // The state is recorded after the views change, so a state listener already sees the new
        // layout.
        this.setCurrentState(state);

    }
}
