/*
 * A StringIndex whose constructor also sets a capacity field to 256.
 */
package garteto.imaging;

class CappedStringIndex extends StringIndex
{
    private int capacity;
    
    public CappedStringIndex() {
        super();
        this.capacity = 256;
    }
}
