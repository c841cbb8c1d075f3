package com.file.explorer.foundation.adapt;

import androidx.arch.ui.recycler.binder.ViewInjector;

/**
 * Binds one item type to its rows.
 *
 * @param <T> item type
 */
public interface TargetInjector<T> extends ViewInjector.Target<T> {
}
