package garteto.mime;

import garteto.items.ItemInfo;
import garteto.w.h;

/**
 * <code>ContentBody</code> interface describes a single MIME part.
 */
public interface ContentBody extends h {

    /**
     * Returns the file name of this body.
     *
     * @return file name, or null if there is none
     */
    String getFileName();

}
