/*
 * Getter-only contract exposing two text values, a URL and a long timestamp.
 */
package garteto.items;

public abstract interface ItemInfo {
    public abstract String getTitle();

    public abstract String getSubtitle();

    public abstract String getUrl();

    public abstract long getTimestamp();
}
