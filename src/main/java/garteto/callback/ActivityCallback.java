package garteto.callback;

/** The gallery's constants, shared by the screens and helpers that implement it. */
public interface ActivityCallback {
    /** The gallery categories, named after the tools whose pictures are uploaded to them. */
    String[] CATEGORY_NAMES = {"Photo", "Camera", "Drawing", "Collage", "Goo"};
}
