/*
 * Chained hash table keyed by int, where the key itself serves as each entry's hash. Colliding
 * entries form singly linked HashEntry chains per bucket. The bucket array grows to 2n+1 once the
 * entry count reaches the threshold set by the load factor.
 */
package garteto.imaging;

class IntHashTable {
    private transient HashEntry[] table;
    private transient int size;
    private int threshold;
    private float loadFactor;

    public IntHashTable() {
        this(20, 0.75f);
    }

    public IntHashTable(int initialCapacity, float loadFactor) {
        super();
        if (initialCapacity < 0) {
            throw (new IllegalArgumentException(new StringBuilder().append("Illegal Capacity: ").append(initialCapacity).toString()));
        }
        if (loadFactor <= 0.0) {
            throw (new IllegalArgumentException(new StringBuilder().append("Illegal Load: ").append(loadFactor).toString()));
        }
        // A zero capacity becomes one bucket, whose threshold of (int)0.75 = 0 makes the first put
        // rehash to 3 buckets with threshold 2.
        if (initialCapacity == 0) {
            initialCapacity = 1;
        }
        this.loadFactor = loadFactor;
        this.table = new HashEntry[initialCapacity];
        this.threshold = ((int) (initialCapacity * loadFactor));
    }

    protected void rehash() {
        int oldCapacity = this.table.length;
        HashEntry[] oldTable = this.table;
        // For example, 20 buckets grow to 41, with threshold (int)30.75 = 30 at the default load
        // factor.
        int newCapacity = oldCapacity * 2 + 1;
        HashEntry[] newTable = new HashEntry[newCapacity];

        this.threshold = ((int) (newCapacity * this.loadFactor));
        this.table = newTable;

        while (oldCapacity-- > 0) {
            for (HashEntry e = oldTable[oldCapacity]; e != null; ) {
                HashEntry tmp = e;
                e = e.next;

                // Masking the sign bit keeps the index non-negative: key -5 becomes 2147483643,
                // which lands in bucket 3 of 20.
                int index = (tmp.hash & 0x7FFFFFFF) % newCapacity;
                tmp.next = newTable[index];
                newTable[index] = tmp;
            }
        }
    }

    public Object put(final int key, final Object value) {
        HashEntry tab[] = this.table;
        int index = (key & 0x7FFFFFFF) % tab.length;
        HashEntry e = tab[index];
        // An existing key has its value replaced and the old value returned, leaving size
        // unchanged.
        while (e != null) {
            if (e.hash == key) {
                Object old = e.value;
                e.value = value;
                return old;
            }
            e = e.next;
        }

        // The check runs before inserting, so with 20 buckets the 16th new key (size 15) triggers
        // the rehash, and the index is recomputed for the larger array.
        if (this.size >= this.threshold) {
            rehash();
            tab = this.table;
            index = (key & 0x7FFFFFFF) % tab.length;
        }

        // Creates the new entry.
        tab[index] = new HashEntry(key, value, tab[index]);
        ++this.size;
        return null;
    }
}
