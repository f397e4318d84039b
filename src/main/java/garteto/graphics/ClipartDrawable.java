/*
 * Turns SVG text into Android paths once, at construction, and replays them on each draw. A
 * constructor reads the whole input into a string, and parse scans it for opening tags with a
 * regex. Each supported shape becomes a Path plus a fill colour, stored at the same index in two
 * parallel lists; the svg tag itself only sets the size. Attribute values go through attr and
 * numbers, and path data goes through pathData, which keeps its own current point. draw fills
 * every stored path in file order, so later shapes paint over earlier ones.
 */
package garteto.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.taldetor.android.AppLog;

/**
 * A clipart drawn from SVG: the paths, rects, circles, ellipses and polygons of the file, filled
 * in their own colours or, solid, all in the tint colour.
 */
public class ClipartDrawable {
    /**
     * Matches opening tags only: group 1 is the tag name and group 2 the raw attribute text. Other
     * tags such as g are skipped, so their attributes never reach the shapes inside them.
     */
    private static final Pattern ELEMENT = Pattern.compile("<(svg|path|rect|circle|ellipse|polygon)\\b([^>]*)>");
    /**
     * Finds numbers in lists with any separators; for example "10,-5.5e2 .5" yields 10, -550 and
     * 0.5.
     */
    private static final Pattern NUMBER = Pattern.compile("-?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE]-?\\d+)?");
    /**
     * paths and colors grow together in parse and are read by the same index in draw.
     */
    private final ArrayList<Path> paths = new ArrayList<Path>();
    private final ArrayList<Integer> colors = new ArrayList<Integer>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The size stays 100 by 100 unless the svg tag gives a viewBox, or a width and height.
     */
    private int width = 100;
    private int height = 100;

    /** A clipart from a raw resource. */
    public ClipartDrawable(Context context, int resId) {
        this(context, context.getResources().openRawResource(resId));
    }

    /** A clipart from a stream (a shop package entry); null gives an empty clipart. */
    public ClipartDrawable(Context context, InputStream in) {
        if (in != null) {
            parse(read(in));
        }
    }

    public ClipartDrawable(Context context, File file) {
        try {
            parse(read(new FileInputStream(file)));
        } catch (Exception e) {
            // A missing or unreadable file is logged, and the clipart stays empty at its default
            // size.
            AppLog.error("ClipartDrawable", "cannot read ", file, e);
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Draws at the canvas origin in the clipart's own size. */
    public void draw(Canvas canvas, int alpha, int tint, boolean solid) {
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < paths.size(); i++) {
            // With solid set, every path takes the tint and the file's own colours are ignored.
            paint.setColor(solid ? tint : colors.get(i));
            // Scales the colour's own alpha by the alpha argument with integer division; a tint
            // alpha of 200 drawn with alpha 128 gives 200 * 128 / 255 = 100.
            paint.setAlpha(Color.alpha(paint.getColor()) * alpha / 255);
            canvas.drawPath(paths.get(i), paint);
        }
    }

    private static String read(InputStream in) {
        StringBuilder text = new StringBuilder();
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0;) {
                text.append(new String(buffer, 0, n, "UTF-8"));
            }
            in.close();
        } catch (Exception e) {
            // A read failure is logged, and whatever text arrived before it is still returned and
            // parsed.
            AppLog.error("ClipartDrawable", "cannot read clipart", e);
        }
        return text.toString();
    }

    private void parse(String svg) {
        Matcher m = ELEMENT.matcher(svg);
        while (m.find()) {
            String tag = m.group(1);
            String attrs = m.group(2);
            if (tag.equals("svg")) {
                float[] box = numbers(attr(attrs, "viewBox"));
                // A four-number viewBox wins, so "0 0 48 32" gives 48 by 32. Otherwise width and
                // height are used, and "24px" reads as 24 through the number pattern.
                width = box.length == 4 ? (int) box[2] : (int) number(attr(attrs, "width"), width);
                height = box.length == 4 ? (int) box[3] : (int) number(attr(attrs, "height"), height);
                continue;
            }
            Path path = new Path();
            if (tag.equals("path")) {
                pathData(path, attr(attrs, "d"));
            } else if (tag.equals("rect")) {
                float x = number(attr(attrs, "x"), 0), y = number(attr(attrs, "y"), 0);
                path.addRect(x, y, x + number(attr(attrs, "width"), 0), y + number(attr(attrs, "height"), 0), Path.Direction.CW);
            } else if (tag.equals("circle")) {
                path.addCircle(number(attr(attrs, "cx"), 0), number(attr(attrs, "cy"), 0), number(attr(attrs, "r"), 0), Path.Direction.CW);
            } else if (tag.equals("ellipse")) {
                float cx = number(attr(attrs, "cx"), 0), cy = number(attr(attrs, "cy"), 0);
                float rx = number(attr(attrs, "rx"), 0), ry = number(attr(attrs, "ry"), 0);
                path.addOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW);
            } else {
                // Only polygon can reach this branch, since ELEMENT matches no other tag. Points
                // are taken in x,y pairs, and an odd last number is dropped.
                float[] p = numbers(attr(attrs, "points"));
                for (int i = 0; i + 1 < p.length; i += 2) {
                    if (i == 0) path.moveTo(p[i], p[i + 1]); else path.lineTo(p[i], p[i + 1]);
                }
                path.close();
            }
            String fill = attr(attrs, "fill");
            // A shape with no fill attribute is black.
            int color = Color.BLACK;
            try {
                if (fill != null && !fill.equals("none")) color = Color.parseColor(fill);
            } catch (IllegalArgumentException e) {
                // a colour name Android does not know stays black
            }
            // A fill of none drops the shape entirely, so shapes meant only to be stroked are not
            // drawn.
            if (!"none".equals(fill)) {
                paths.add(path);
                colors.add(color);
            }
        }
    }

    private static String attr(String attrs, String name) {
        // Requiring the start of the text or whitespace before the name keeps a lookup of x from
        // matching cx. Only double-quoted values are found; anything else returns null.
        Matcher m = Pattern.compile("(?:^|\\s)" + name + "\\s*=\\s*\"([^\"]*)\"").matcher(attrs);
        return m.find() ? m.group(1) : null;
    }

    private static float number(String value, float fallback) {
        float[] n = numbers(value);
        // Takes the first number in the value, so "12.5px" gives 12.5; null or a value with no
        // number gives the fallback.
        return n.length > 0 ? n[0] : fallback;
    }

    private static float[] numbers(String value) {
        if (value == null) return new float[0];
        ArrayList<Float> list = new ArrayList<Float>();
        Matcher m = NUMBER.matcher(value);
        while (m.find()) list.add(Float.parseFloat(m.group()));
        float[] out = new float[list.size()];
        for (int i = 0; i < out.length; i++) out[i] = list.get(i);
        return out;
    }

    /** Path data with M, L, H, V, C, Q and Z, absolute or relative. */
    private static void pathData(Path path, String d) {
        if (d == null) return;
        // Each match is one command letter plus the argument text up to the next letter.
        Matcher m = Pattern.compile("([MmLlHhVvCcQqZz])([^MmLlHhVvCcQqZz]*)").matcher(d);
        // x and y are the current point that relative commands add to; startX and startY remember
        // the last moveTo so that Z can return to it.
        float x = 0, y = 0, startX = 0, startY = 0;
        while (m.find()) {
            char c = m.group(1).charAt(0);
            boolean rel = Character.isLowerCase(c);
            float[] n = numbers(m.group(2));
            switch (Character.toUpperCase(c)) {
                case 'M':
                    for (int i = 0; i + 1 < n.length; i += 2) {
                        x = (rel ? x : 0) + n[i];
                        y = (rel ? y : 0) + n[i + 1];
                        // As in SVG, pairs after the first in one M command are drawn as lines.
                        if (i == 0) { path.moveTo(x, y); startX = x; startY = y; } else path.lineTo(x, y);
                    }
                    break;
                case 'L':
                    for (int i = 0; i + 1 < n.length; i += 2) {
                        x = (rel ? x : 0) + n[i];
                        y = (rel ? y : 0) + n[i + 1];
                        path.lineTo(x, y);
                    }
                    break;
                case 'H':
                    for (float v : n) { x = (rel ? x : 0) + v; path.lineTo(x, y); }
                    break;
                case 'V':
                    for (float v : n) { y = (rel ? y : 0) + v; path.lineTo(x, y); }
                    break;
                case 'C':
                    for (int i = 0; i + 5 < n.length; i += 6) {
                        // For a relative command, the control points and the end point are all
                        // measured from where this segment starts, and the end point becomes the
                        // new current point.
                        float ox = rel ? x : 0, oy = rel ? y : 0;
                        path.cubicTo(ox + n[i], oy + n[i + 1], ox + n[i + 2], oy + n[i + 3], ox + n[i + 4], oy + n[i + 5]);
                        x = ox + n[i + 4];
                        y = oy + n[i + 5];
                    }
                    break;
                case 'Q':
                    for (int i = 0; i + 3 < n.length; i += 4) {
                        float ox = rel ? x : 0, oy = rel ? y : 0;
                        path.quadTo(ox + n[i], oy + n[i + 1], ox + n[i + 2], oy + n[i + 3]);
                        x = ox + n[i + 2];
                        y = oy + n[i + 3];
                    }
                    break;
                default:
                    // Z closes the subpath and resets the current point; for "m10 10 l5 0 z" the
                    // path reaches (15,10), and the point then returns to (10,10).
                    path.close();
                    x = startX;
                    y = startY;
            }
        }
    }
}
