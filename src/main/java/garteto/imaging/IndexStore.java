/*
 * Contract for mapping string keys to int values.
 */
package garteto.imaging;

interface IndexStore
{
    void put(String p0, int p1);
    
    int get(String p0);
}
