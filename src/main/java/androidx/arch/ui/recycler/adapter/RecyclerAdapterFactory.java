package androidx.arch.ui.recycler.adapter;

import androidx.annotation.LayoutRes;
import androidx.arch.ui.recycler.binder.ViewTypeCreator;
import androidx.arch.ui.recycler.generator.SingleType;
import androidx.arch.ui.recycler.listener.TypeOperator;
import androidx.arch.ui.recycler.provider.MultiAutoDeclareProvider;
import androidx.arch.ui.recycler.provider.MultiClassProvider;
import androidx.arch.ui.recycler.provider.MultiDeclareProvider;
import androidx.arch.ui.recycler.provider.MultiEntryProvider;

/**
 * This class is for constructing provider quickly.
 */
@Deprecated
public class RecyclerAdapterFactory {

    /**
     * Create a single type by creator
     *
     * @return {@link SingleType}
     * @deprecated use {@link SingleType#type()} instead
     */
    @Deprecated
    public static <D> SingleType<D> asSingle(ViewTypeCreator<D> viewTypeCreator) {
        // Same as SingleType.type() with the creator applied as its layout. Nothing else is
        // configured.
        return SingleType.<D>type().layout(viewTypeCreator);
    }

    /**
     * Create a single type by layout
     *
     * @deprecated use {@link SingleType#type()} instead
     */
    @Deprecated
    public static <D> SingleType<D> asSingle(@LayoutRes int layout) {
        // Same as SingleType.type() with the layout resource applied.
        return SingleType.<D>type().layout(layout);
    }

    /**
     * Create a set of view type with multi entry data collection
     *
     * @return {@link MultiEntryProvider}
     */
    @Deprecated
    @SuppressWarnings({"unused", "unchecked"})
    public static MultiEntryProvider asMultiEntry() {
        // Each call returns a new provider. Nothing is cached or shared between calls.
        return new MultiEntryProvider();
    }

    /**
     * Create a set of view type with classes
     *
     * @return {@link MultiClassProvider}
     */
    @SuppressWarnings("unused")
    @Deprecated
    public static MultiClassProvider asMultiClass() {
        return new MultiClassProvider();
    }

    /**
     * Create a set of view type with customized type
     *
     * @return {@link MultiDeclareProvider}
     */
    @SuppressWarnings({"unused", "unchecked"})
    @Deprecated
    public static <D> MultiDeclareProvider<D> asMultiCustom(TypeOperator<D> typeOperator) {
        // Passing a TypeOperator selects MultiDeclareProvider. The no-argument overload below
        // returns MultiAutoDeclareProvider instead.
        return new MultiDeclareProvider<>(typeOperator);
    }

    /**
     * Create a set of view type with delegate type
     *
     * @return {@link MultiAutoDeclareProvider}
     */
    @SuppressWarnings({"unused", "unchecked"})
    @Deprecated
    public static <D> MultiAutoDeclareProvider<D> asMultiCustom() {
        // A new, unconfigured provider on every call.
        return new MultiAutoDeclareProvider<>();
    }
}
