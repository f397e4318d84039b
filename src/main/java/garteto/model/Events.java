package garteto.model;

import java.util.ArrayList;

/**
 * The awards of the session user, in the order the server sent them.
 */
public class Events extends ArrayList<Award> {
}
