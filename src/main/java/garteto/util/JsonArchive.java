/*
 * Opens a zip file, keeps its non-directory entries in the zip's own order and exposes them by
 * position: getEntries lists their names as JSON objects, and getEntry copies one entry fully into
 * memory. The static readEntries and readEntry each open, read and close in one call. Instance
 * users must call open, then the getters, then close, because the ZipFile stays open until close.
 */
package garteto.util;

import com.taldetor.android.AppLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A shop package: a zip file whose entries are listed as JSON objects {"name": ...} and read by index. */
public class JsonArchive {
    private static final String TAG = "JsonArchive";

    private final ZipFile zip;
    /**
     * Only files are kept, so an index counts files alone: a zip listing a/, a/x.png and b.json
     * gives index 0 for a/x.png and 1 for b.json.
     */
    private final ArrayList<ZipEntry> entries = new ArrayList<ZipEntry>();

    private JsonArchive(File file) throws IOException {
        zip = new ZipFile(file);
        Enumeration<? extends ZipEntry> all = zip.entries();
        while (all.hasMoreElements()) {
            ZipEntry entry = all.nextElement();
            if (!entry.isDirectory()) {
                entries.add(entry);
            }
        }
    }

    /** The open package, or null when it cannot be read. */
    public static JsonArchive open(File file) {
        try {
            return new JsonArchive(file);
        } catch (IOException e) {
            // Open failures are logged and turned into null, so callers test for null instead of
            // catching.
            AppLog.error(TAG, "open " + file, e);
            return null;
        }
    }

    /** The entry names of the package, empty when it cannot be read. */
    public static JSONArray readEntries(File file) {
        JsonArchive archive = open(file);
        if (archive == null) {
            return new JSONArray();
        }
        JSONArray names = archive.getEntries();
        // The names are already copied into the JSONArray as strings, so they stay usable after
        // the zip is closed.
        archive.close();
        return names;
    }

    /** Entry index of the package, or null. */
    public static ByteArrayInputStream readEntry(int index, File file) {
        JsonArchive archive = open(file);
        if (archive == null) {
            return null;
        }
        ByteArrayInputStream entry = archive.getEntry(index);
        // getEntry has copied the bytes into memory, so the returned stream still reads after the
        // zip is closed.
        archive.close();
        return entry;
    }

    public JSONArray getEntries() {
        JSONArray names = new JSONArray();
        try {
            for (ZipEntry entry : entries) {
                // Each element is an object with one key, e.g. {"name":"b.json"}, at the same
                // position as the index getEntry takes.
                names.put(new JSONObject().put("name", entry.getName()));
            }
        } catch (JSONException e) {
            AppLog.error(TAG, "getEntries", e);
        }
        return names;
    }

    /** The bytes of entry index, or null when it cannot be read. */
    public ByteArrayInputStream getEntry(int index) {
        try {
            // An index outside 0..size-1 throws IndexOutOfBoundsException, which is not caught
            // here.
            InputStream in = zip.getInputStream(entries.get(index));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                DelayUtils.copy(in, out);
            } finally {
                // The entry stream is closed even when the copy fails; that IOException then
                // reaches the catch below, and the method returns null.
                in.close();
            }
            return new ByteArrayInputStream(out.toByteArray());
        } catch (IOException e) {
            AppLog.error(TAG, "getEntry " + index, e);
            return null;
        }
    }

    public void close() {
        try {
            zip.close();
        } catch (IOException e) {
            AppLog.error(TAG, "close", e);
        }
    }
}
