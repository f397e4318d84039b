/*
 * The constants are lowercase, so name() gives the extension text directly.
 */
package garteto.model;

/**
 * File format of an uploaded picture; the name is the file extension.
 */
public enum ImageFormat {
    png,
    jpg
}
