/*
 * A Thread that, once started, builds an XmlRpcClient for the blog, uploads each listed picture
 * with wp.uploadFile, collects the returned HTML, joins it with the post text and sends the post
 * with metaWeblog.newPost. At the end of run, a Finisher is posted to the activity's UI thread; it
 * calls finishOk after a successful post and finishCancelled otherwise. setEnabled(true) must be
 * called before start, because enabled is read only once, at the top of run.
 */
package garteto.wordpress;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

import com.taldetor.android.AppLog;
import com.taldetor.android.wordpress.WordpressNewPostActivity;

import garteto.xmlrpc.FaultException;
import garteto.xmlrpc.TransportException;
import garteto.xmlrpc.XmlRpcClient;

/**
 * Publishes one post off the UI thread: uploads its pictures to the blog (wp.uploadFile), places
 * them above or below the text, sends the post (metaWeblog.newPost) and ends the screen with
 * finishOk or finishCancelled.
 */
public class PostUploader extends Thread {
    private static final String TAG = "PostUploader";
    private final PostData blog;
    private final String blogId;
    private final String title;
    private final String description;
    private final String imagesCsv;
    private final long dateCreated;
    private final String categoriesJson;
    private final String tags;
    private final String status;
    private final String password;
    private final WordpressNewPostActivity activity;
    /**
     * Starts false, so a thread started without setEnabled(true) sends nothing and the screen
     * finishes cancelled.
     */
    private boolean enabled;

    /**
     * The pictures are a comma-separated list of paths, the categories a JSON array of names and
     * the tags comma-separated. Latitude, longitude and the page flag are not sent.
     */
    public PostUploader(PostData blog, String blogId, String title, String description, String imagesCsv, long dateCreated,
            String categoriesJson, String tags, String status, String password, double latitude, double longitude, boolean isPage,
            WordpressNewPostActivity activity) {
        this.blog = blog;
        this.blogId = blogId;
        this.title = title;
        this.description = description;
        this.imagesCsv = imagesCsv;
        this.dateCreated = dateCreated;
        this.categoriesJson = categoriesJson;
        this.tags = tags;
        this.status = status;
        this.password = password;
        // blogId and password come from these arguments, not from the PostData, and are the values
        // sent in both XML-RPC calls.
        this.activity = activity;
    }

    /** A disabled uploader posts nothing and ends the screen as cancelled. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void run() {
        boolean posted = false;
        if (enabled) {
            try {
                XmlRpcClient client = new XmlRpcClient(blog.blogUrl, blog.httpUser, blog.httpPassword);
                StringBuilder pictures = new StringBuilder();
                // Empty items are skipped, so "a.jpg,,b.jpg" uploads two files. Pictures go up one
                // after another in list order, and the first failure aborts the post before
                // newPost is sent.
                for (String path : imagesCsv.split(",")) {
                    if (path.length() > 0) {
                        pictures.append(uploadPicture(client, new File(path)));
                    }
                }
                boolean above = "Above Text".equals(blog.imagePlacement);
                HashMap<String, Object> post = new HashMap<String, Object>();
                post.put("title", title);
                // The HTML fragments sit next to each other and to the text with no separator:
                // "above" gives <a…><a…>Hello, and "below" gives Hello<a…><a…>.
                post.put("description", above ? pictures + description : description + pictures);
                post.put("mt_keywords", tags);
                // A categories string such as ["News","Photos"] becomes an Object array holding
                // the two names; malformed JSON ends in the JSONException branch.
                post.put("categories", toArray(new JSONArray(categoriesJson)));
                post.put("post_status", status);
                post.put("dateCreated", new Date(dateCreated));
                // The last argument is the publish flag, true only when status is exactly
                // "publish"; the returned post id is only logged.
                Object postId = client.call("metaWeblog.newPost", new Object[] { blogId, blog.username, password, post, "publish".equals(status) });
                AppLog.debug(TAG, "posted ", postId);
                posted = true;
            } catch (FaultException e) {
                AppLog.warn(TAG, "post refused: ", e.getMessage());
            } catch (TransportException e) {
                AppLog.warn(TAG, "post failed: ", e.getMessage());
            } catch (IOException e) {
                AppLog.warn(TAG, "picture not read: ", e.getMessage());
            } catch (JSONException e) {
                AppLog.warn(TAG, "bad categories: ", e.getMessage());
            }
        }
        // The Finisher is posted whether or not the uploader was enabled, so the screen ends once
        // run gets here.
        activity.runOnUiThread(new Finisher(activity, posted));
    }

    /** Uploads the file and gives the HTML that shows it, linked to its full size. */
    private String uploadPicture(XmlRpcClient client, File file) throws IOException, FaultException, TransportException {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        HashMap<String, Object> media = new HashMap<String, Object>();
        media.put("name", file.getName());
        // An extension the guess does not know gives null, which is sent as image/jpeg.
        media.put("type", type == null ? "image/jpeg" : type);
        media.put("bits", readAll(file));
        // The reply is read as a map and its url key taken; String.valueOf turns a missing url
        // into the text null.
        String url = String.valueOf(((HashMap) client.call("wp.uploadFile", new Object[] { blogId, blog.username, password, media })).get("url"));
        // With centering on, full size off and a width of 500, a.jpg stored at U gives <a
        // href="U"><img class="aligncenter" width="500" src="U" alt="a.jpg" /></a>.
        return "<a href=\"" + url + "\"><img " + (blog.centerThumbnail ? "class=\"aligncenter\" " : "")
                + (blog.fullSizeImage ? "" : "width=\"" + blog.maxImageWidth + "\" ") + "src=\"" + url + "\" alt=\"" + file.getName() + "\" /></a>";
    }

    private static byte[] readAll(File file) throws IOException {
        // The whole file is held in memory, because it is sent as a single bits value; the stream
        // is closed even if a read fails.
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static Object[] toArray(JSONArray json) throws JSONException {
        Object[] items = new Object[json.length()];
        for (int i = 0; i < items.length; i++) {
            // Each element is read with getString, so the result keeps the array's order.
            items[i] = json.getString(i);
        }
        return items;
    }

    /** Ends the post screen on its UI thread. */
    static class Finisher implements Runnable {
        private final WordpressNewPostActivity activity;
        private final boolean posted;

        Finisher(WordpressNewPostActivity activity, boolean posted) {
            this.activity = activity;
            this.posted = posted;
        }

        /**
         * Runs through runOnUiThread, so the activity's finish methods are called on the UI thread
         * and not on the worker.
         */
        public void run() {
            if (posted) {
                activity.finishOk();
            } else {
                activity.finishCancelled();
            }
        }
    }
}
