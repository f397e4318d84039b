/*
 * Lets the drawing screen work with either a blank canvas or a photo canvas: BlankDrawingView
 * implements it, and ImageDrawingView adds a photo beneath the strokes. The brush setters affect
 * only strokes begun after the call.
 */
package garteto.drawing;

import android.graphics.Bitmap;
import android.graphics.Paint;

import java.util.HashMap;

/** The drawing screen's canvas: the brush, what is drawn with it, the view's zoom and the export. */
public interface DrawingView {
    /**
     * Fits the drawing to the screen again and resets the zoom to 1.
     */
    void refresh();

    /**
     * Frees the drawing's bitmaps; the view must not be used afterwards.
     */
    void release();

    /** Saves the drawing as the current image, file and buffer, for the editor to take over. */
    void prepareExport();

    /** Writes the drawing to a new file, which becomes the current image's path. */
    void saveToFile(Bitmap.CompressFormat format);

    void clearCanvas();

    void setBgColor(int color);

    void undo();

    void zoomIn();

    void zoomOut();

    /** View pixels per drawing pixel. */
    float getScale();

    void setColor(int color);

    void setThickness(int thickness);

    /**
     * Brush alpha from 0 to 255, kept across later colour changes.
     */
    void setOpacity(int opacity);

    /** 6 stamps the shape set by setShape along the strokes; other types draw lines. */
    void setDrawingType(int drawingType);

    /** The live brush paint: changes to it apply to the next stroke. */
    Paint getPaint();

    void setPlainMode();

    void setEmbossMode();

    void setSolidMode();

    /** Stamps the picture at path, size pixels wide, along the strokes. */
    void setSymbol(String path, int size, int opacity);

    /** The shape for drawing type 6: the picture at path, or else the drawable shapeId. */
    void setShape(String path, int shapeId);

    void addTextArt(String text, int fontSize, HashMap style);

    /** One shape in the middle: the picture at path or the drawable shapeId, filled (shapeType 1) or outlined. */
    void addShape(String path, int shapeId, int shapeType, int color, int thickness, int opacity);
}
