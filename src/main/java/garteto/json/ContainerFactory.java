/*
 * Lets callers choose the List and Map types the JSON parser builds; a null return from either
 * method makes the parser fall back to its default containers.
 */
package garteto.json;

import java.util.List;
import java.util.Map;

public interface ContainerFactory {
    List createList();

    Map createMap();
}
