/*
 * Static in-memory handoff: cacheMemoryQuery stores an object under a new index, and
 * takeMemoryQuery returns it and removes it. Both are synchronized on the class, so any thread may
 * use them.
 */
package androidx.arch.router.service;

import android.util.SparseArray;

/**
 * Objects handed to a started screen in memory (Linker.withMemoryData): the route carries only
 * their index.
 */
public class DataStore {

    private static final SparseArray<Object> sMemory = new SparseArray<>();
    private static int sNextIndex;

    public static synchronized int cacheMemoryQuery(String key, Object value) {
        // Indexes count up from 0 across the whole process, one per call.
        int index = sNextIndex++;
        sMemory.put(index, value);
        return index;
    }

    /**
     * Takes the object out of the store: it is given once.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T takeMemoryQuery(int index) {
        // An index that was never cached, or was already taken, gives null.
        Object value = sMemory.get(index);
        sMemory.remove(index);
        return (T) value;
    }
}
