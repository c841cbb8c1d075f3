/*
 * Marker interfaces that screen presenters and views extend. They declare no methods.
 */
package com.file.explorer.foundation.archive;

/**
 * The base roles of a screen: the presenter and the view.
 */
public interface MVP {

    interface Presenter {
    }

    interface UI {
    }
}
