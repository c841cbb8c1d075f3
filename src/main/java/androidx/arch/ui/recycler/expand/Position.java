/*
 * A small object pool shared across threads, so a lookup need not allocate a new position. obtain
 * reuses a recycled instance or creates one, and recycle resets the fields to -1 and returns the
 * instance.
 */
package androidx.arch.ui.recycler.expand;

/**
 * A pooled row position: type 0 is a group row (childPosition -1), type 1 a child row.
 */
public final class Position {

    private static final int MAX_POOL_SIZE = 8;
    private static final Position[] POOL = new Position[MAX_POOL_SIZE];
    private static int sPoolSize;

    public int type;
    public int groupPosition;
    public int childPosition;
    public int eventPosition;

    private Position() {
    }

    public static Position obtain(int type, int groupPosition, int childPosition, int eventPosition) {
        Position position;
        synchronized (POOL) {
            // Pops the last recycled entry under the lock. The fields are set outside the lock,
            // since the instance now belongs to this caller alone.
            position = sPoolSize > 0 ? POOL[--sPoolSize] : new Position();
        }
        position.type = type;
        position.groupPosition = groupPosition;
        position.childPosition = childPosition;
        position.eventPosition = eventPosition;
        return position;
    }

    /**
     * Clear the values and return to the pool; the instance must not be read afterwards
     */
    public void recycle() {
        // The -1 values make a stale read after recycling easy to spot, rather than showing an old
        // position.
        type = groupPosition = childPosition = eventPosition = -1;
        synchronized (POOL) {
            // When eight instances are already pooled, this one is not stored and is left for
            // garbage collection.
            if (sPoolSize < MAX_POOL_SIZE) {
                POOL[sPoolSize++] = this;
            }
        }
    }
}
