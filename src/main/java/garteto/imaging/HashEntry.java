/*
 * Chain node holding an int key as its hash, its value and the next node in the same bucket.
 */
package garteto.imaging;

class HashEntry
{
    int hash;
    Object value;
    HashEntry next;
    
    protected HashEntry(final int hash, final Object value, final HashEntry next) {
        this.hash = hash;
        this.value = value;
        this.next = next;
    }
}
