/*
 * Wraps the shared preferences of the given name in a new KeyValueStore on every call. Nothing is
 * cached here.
 */
package app.storage;

import androidx.arch.app.components.Resource;

import com.file.explorer.foundation.preference.KeyValueStore;

/**
 * Opens the app's named key-value stores.
 */
public final class KeyValueStoreFactory {

    private KeyValueStoreFactory() {
    }

    public static KeyValueStore getStore(String name) {
        return new KeyValueStore(Resource.getSharePreference(name));
    }
}
