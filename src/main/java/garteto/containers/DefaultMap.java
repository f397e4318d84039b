package garteto.containers;

import java.util.HashMap;

/** The map JsonParser builds for a JSON object when no ContainerFactory gives one. */
public class DefaultMap extends HashMap {
}
