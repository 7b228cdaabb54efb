package hashing;

/**
 * Linear-probing set without tombstones. Table length is a power of two so mask replaces modulo;
 * keys must be non-null.
 */
public final class OpenHashSet<T> {
    /**
     * The maximum fill rate.
     */
    final float loadFactor;
    /**
     * The number of elements in the set.
     */
    int size;
    /**
     * The size threshold for growing the table.
     */
    int threshold;
    /**
     * Mask for mapping a hash code value to table locations.
     */
    int mask;
    /**
     * The array of keys.
     */
    T[] table;

    /**
     * Create the hash set with a default loading factor of 0.75 and 16 elements.
     */
    public OpenHashSet() {
        this(16, 0.75f);
    }

    /**
     * Create the hash set with a default hash mixing function based on the arraySize and fill
     * rate.
     *
     * @param arraySize the initial capacity, rounded up to a power of two
     * @param fillRate  the load factor of the internal array
     */
    public OpenHashSet(int arraySize, float fillRate) {
        loadFactor = fillRate;
        int tSize = PowerOfTwo.roundUpPowerOfTwo(arraySize);
        mask = tSize - 1;
        // Example: 16 slots at 0.75 give a threshold of 12.
        threshold = (int) (tSize * loadFactor);
        @SuppressWarnings("unchecked")
        T[] array = (T[]) new Object[tSize];
        table = array;
    }

    static int hash(int x) {
        // Only the low bits survive the mask, so the high half is folded down into them.
        int h = x * 0x9E3779B9;
        return h ^ (h >>> 16);
    }

    /**
     * Put a key in the set and return if the key was new.
     */
    public boolean add(T key) {
        T[] localTable = table;
        int localMask = mask;
        int idx = hash(key.hashCode()) & localMask;
        T value = localTable[idx];
        if (value == null) {
            localTable[idx] = key;
            // Growing when size reaches threshold keeps an empty slot while the load factor is
            // below 1; the probe loops need one to stop.
            if (++size >= threshold) {
                resize();
            }
            return true;
        }
        if (value.equals(key)) {
            return false;
        }
        int curIdx = idx;
        for (; ; ) {
            curIdx = (curIdx + 1) & localMask;
            value = localTable[curIdx];
            if (value == null) {
                localTable[curIdx] = key;
                if (++size >= threshold) {
                    resize();
                }
                return true;
            }
            if (value.equals(key)) {
                return false;
            }
        }
    }

    /**
     * Get the internal array directly.
     *
     * @return internal array
     */
    public Object[] toArray() {
        // This is the live table with null gaps; writing to it breaks the set.
        return table;
    }

    /**
     * Resize the internal arrays to a new capacity and rehash.
     */
    void resize() {
        T[] localTable = table;
        int length = localTable.length;
        int newCapacity = length << 1;
        int newMask = newCapacity - 1;
        Object[] newTable = new Object[newCapacity];

        // Reinserts exactly size keys, scanning down from the top and skipping empty slots.
        int itr = size;
        while (itr-- != 0) {
            while (localTable[--length] == null) ;
            Object n = localTable[length];
            int dim = hash(n.hashCode()) & newMask;
            if (newTable[dim] != null) {
                while (newTable[dim = (dim + 1) & newMask] != null) ;
            }
            newTable[dim] = localTable[length];
        }
        mask = newMask;
        threshold = (int) (newCapacity * loadFactor);

        @SuppressWarnings("unchecked")
        T[] array = (T[]) newTable;
        table = array;
    }

    /**
     * Remove the key from the set and return if a key was removed.
     */
    public boolean remove(T key) {
        T[] localTable = table;
        int localMask = mask;
        int idx = hash(key.hashCode()) & localMask;
        T value = localTable[idx];
        if (value == null) {
            return false;
        }
        if (value.equals(key)) {
            return shiftBack(idx, localTable, localMask);
        }
        int curIdx = idx;
        for (; ; ) {
            curIdx = (curIdx + 1) & localMask;
            value = localTable[curIdx];
            if (value == null) {
                return false;
            }
            if (value.equals(key)) {
                return shiftBack(curIdx, localTable, localMask);
            }
        }
    }

    /**
     * Shift empty slots back to keep chains from increasing in length.
     */
    boolean shiftBack(int index, T[] curTable, int curMask) {
        // Closes the gap at index by moving later keys of the same probe run back, so lookups
        // never stop at a hole.
        --size;
        for (; ; ) {
            int pos = index + 1;
            T value;
            for (; ; ) {
                pos &= curMask;
                value = curTable[pos];
                if (value == null) {
                    curTable[index] = null;
                    return true;
                }
                int dim = hash(value.hashCode()) & curMask;
                // A key moves only if its home slot dim is not cyclically within (index, pos]; the
                // two branches cover runs that wrap past the end.
                if ((index <= pos) ? (index >= dim || dim > pos) : (index >= dim && dim > pos)) {
                    break;
                }
                ++pos;
            }
            curTable[index] = value;
            index = pos;
        }
    }


}
