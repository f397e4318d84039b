/*
 * Parses a metadata answer into an entry, turning a contents array into child entries recursively,
 * and derives a file name and a parent path from the entry's path.
 */
package garteto.dropboxclient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One file or folder of a metadata listing; a folder listed with its contents holds them as entries.
 */
public class DropboxEntry {
    public boolean isDir;
    public String path;
    public boolean thumbExists;
    public ArrayList<DropboxEntry> contents = new ArrayList<DropboxEntry>();
    public String errorMessage;

    DropboxEntry(JSONObject json) {
        this.isDir = json.optBoolean("is_dir");
        this.path = json.optString("path");
        this.thumbExists = json.optBoolean("thumb_exists");
        // Set only when the answer has an "error" key.
        this.errorMessage = json.has("error") ? json.optString("error") : null;
        // An answer with no contents array, such as a file or an unlisted folder, leaves contents
        // empty.
        JSONArray list = json.optJSONArray("contents");
        for (int i = 0; list != null && i < list.length(); i++) {
            this.contents.add(new DropboxEntry(list.optJSONObject(i)));
        }
    }

    /** The last part of the path: "/Photos/a.jpg" gives "a.jpg". */
    public String getFileName() {
        // With no slash the whole path is returned, and a missing path gives an empty string.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** "/Photos/a.jpg" gives "/Photos", "/Photos" gives "/", and the root "/" has none: "". */
    public String parentPath() {
        if (path.equals("/") || path.length() == 0) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        // A path with no slash, such as "a", also gives "/".
        return slash <= 0 ? "/" : path.substring(0, slash);
    }

    public boolean hasError() {
        return errorMessage != null;
    }
}
