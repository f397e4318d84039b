/*
 * Two-way index where each put records the key's int in a HashMap and the key under that int in an
 * IntHashTable; lookups use only the HashMap.
 */
package garteto.imaging;

import java.util.HashMap;
import java.util.Map;

class StringIndex implements IndexStore
{
    private Map entries;
    private IntHashTable order;
    
    public StringIndex() {
        this.entries = new HashMap();
        this.order = new IntHashTable();
    }
    
    @Override
    public void put(final String key, final int i) {
        this.entries.put(key, new Integer(i));
        this.order.put(i, key);
    }
    
    @Override
    public int get(final String key) {
        final Object value = this.entries.get(key);
        int intValue;
        if (value == null) {
            // Absent keys return -1, so a stored -1 reads the same as a missing key.
            intValue = -1;
        }
        else {
            intValue = (int)value;
        }
        return intValue;
    }
}
