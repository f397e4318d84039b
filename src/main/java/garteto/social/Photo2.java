/*
 * Reads one photo item from server JSON: ids, descriptive text, image URLs, publish and share
 * flags, view, comment and rating counters, license, tags, location, and creation and publish
 * times. Ratings, comments and owner are not read here; callers attach them through their setters.
 * Group builds one Photo2 per entry of its items array.
 */
package garteto.social;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Photo2 {
    /**
     * id, userId and appId default to 1, not 0, so a photo read without those keys reports 1.
     */
    private int id = 1;
    private int userId = 1;
    private int appId = 1;
    private String album = null;
    private String type = null;
    private String title = null;
    private String description = null;
    private String category = null;
    private String url = null;
    private String small = null;
    private String mid = null;
    private String tags;
    private Date createdAt = null;
    private Date publishedAt = null;
    private int publish = 0;
    private int share = 0;
    private int statViews = 0;
    private int statComments = 0;
    private int statRates = 0;
    private int statRate1 = 0;
    private int statRate2 = 0;
    private int statRate3 = 0;
    private int statRate4 = 0;
    private int statRate5 = 0;
    private int license = 0;
    /**
     * Ratings, comments and owner stay null until a caller sets them.
     */
    private ArrayList ratings = null;
    private ArrayList comments = null;
    private UserProfile owner;
    private JSONObject location;

    public Photo2() {
    }

    public Photo2(JSONObject json) throws JSONException {
        readJson(json);

    }

    public void readJson(JSONObject json) throws JSONException {
        if (json.has("id")) {
            this.id = json.getInt("id");
        }

        if (json.has("user_id")) {
            this.userId = json.getInt("user_id");
        }

        if (json.has("app_id")) {
            this.appId = json.getInt("app_id");
        }

        if (json.has("album")) {
            this.album = json.getString("album");
        }

        if (json.has("type")) {
            this.type = json.getString("type");
        }

        if (json.has("title")) {
            this.title = json.getString("title");
        }

        // A null or literal "null" description becomes an empty string, so getDescription never
        // returns the text "null" once desc was present.
        if (json.has("desc")) {
            this.description = json.getString("desc");
            if (description == null || "null".equals(description)) {
                this.description = "";
            }
        }

        if (json.has("category")) {
            this.category = json.getString("category");
        }

        if (json.has("url")) {
            this.url = json.getString("url");
        }

        if (json.has("small")) {
            this.small = json.getString("small");
        }

        if (json.has("mid")) {
            this.mid = json.getString("mid");
        }

        if (json.has("publish")) {
            this.publish = json.getInt("publish");
        }

        if (json.has("share")) {
            this.share = json.getInt("share");
        }

        if (json.has("stat_views")) {
            this.statViews = json.getInt("stat_views");
        }

        if (json.has("stat_comments")) {
            this.statComments = json.getInt("stat_comments");
        }

        if (json.has("stat_rates")) {
            this.statRates = json.getInt("stat_rates");
        }

        if (json.has("stat_rate1")) {
            this.statRate1 = json.getInt("stat_rate1");
        }

        if (json.has("stat_rate2")) {
            this.statRate2 = json.getInt("stat_rate2");
        }

        if (json.has("stat_rate3")) {
            this.statRate3 = json.getInt("stat_rate3");
        }

        if (json.has("stat_rate4")) {
            this.statRate4 = json.getInt("stat_rate4");
        }

        if (json.has("stat_rate5")) {
            this.statRate5 = json.getInt("stat_rate5");
        }

        if (json.has("license")) {
            this.license = json.getInt("license");
        }

        if (json.has("tags")) {
            this.tags = json.getString("tags");
        }

        if (json.has("location")) {
            // optJSONObject gives null when location is not an object, so getLocation can be null
            // even when the key exists.
            this.location = json.optJSONObject("location");
        }

        // Both dates share one try, so if created_at fails to parse, published_at is not read at
        // all and the failure is printed rather than thrown.
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
        try {
            if (json.has("created_at")) {
                this.createdAt = sdf.parse(json.getString("created_at"));
            }
            // A blank or whitespace-only published_at is skipped, leaving publishedAt null instead
            // of causing a parse failure.
            if (json.has("published_at") && !"".equals(json.getString("published_at").trim())) {
                this.publishedAt = sdf.parse(json.getString("published_at"));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getDescription() {
        return description;
    }

    public String getMid() {
        return mid;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    /**
     * Returns the integer publish value read from "publish", not the publishedAt date.
     */
    public int getPublishedAtFlag() {
        return this.publish;
    }

    public int getStatViews() {
        return this.statViews;
    }

    public int getStatComments() {
        return this.statComments;
    }

    public int getStatRates() {
        return this.statRates;
    }

    public ArrayList getRatings() {
        return this.ratings;
    }

    public void setRatings(ArrayList ratings) {
        this.ratings = ratings;
    }

    public ArrayList getComments() {
        return this.comments;
    }

    public void setComments(ArrayList comments) {
        this.comments = comments;
    }

    public UserProfile getOwner() {
        return this.owner;
    }

    public void setOwner(UserProfile user) {
        this.owner = user;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getLicense() {
        return this.license;
    }

    public JSONObject getLocation() {
        return location;
    }

}
