package garteto.containers;

import java.util.ArrayList;

/** The list JsonParser builds for a JSON array when no ContainerFactory gives one. */
public class DefaultList extends ArrayList {
}
