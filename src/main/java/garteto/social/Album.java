/*
 * Holds one album's id, title, creation time and picture counts, filled from a server JSON object
 * by readJson and written back by toJson. The no-arg constructor keeps the defaults (zero id and
 * counts, null title and date), and the JSON constructor runs readJson once. UserProfile builds
 * one Album per element of its albums array.
 */
package garteto.social;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Album {

	private int id = 0;
	private String title = null;
	private Date createdAt = null;
    private int picCount = 0;
    private int publicPicCount = 0;


	public Album() {
	}

	public Album(JSONObject json) throws JSONException {
		readJson(json);
	}

	/**
	 * Only keys present in the object overwrite fields, so a partial object leaves the earlier
	 * values in place; a value of the wrong type throws JSONException.
	 */
	public void readJson(JSONObject json) throws JSONException {
		if (json.has("id")) {
			this.id = json.getInt("id");
		}

        if (json.has("title")) {
            this.title = json.getString("title");
        }

        if (json.has("pic_count")) {
            this.setPicCount(json.getInt("pic_count"));
        }

        if (json.has("public_pic_count")) {
            this.setPublicPicCount(json.getInt("public_pic_count"));
        }

        // A new formatter is built on each call, with the default locale and time zone; a
        // created_at that does not match the pattern is printed and leaves createdAt unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
        try {
            if (json.has("created_at")) {
                this.createdAt = sdf.parse(json.getString("created_at"));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
	}

    /**
     * public_pic_count is not written, so reading this output back leaves that count at 0;
     * created_at is put as the Date object itself, not a formatted string.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", getId());
        json.put("title", getTitle());
        json.put("pic_count", getPicCount());
        json.put("created_at", getCreatedAt());

        return json;
    }

	public int getId() {
		return id;
	}

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getCreatedAt() {
		return createdAt;
	}

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    public int getPicCount() {
        return picCount;
    }

    public int getPublicPicCount() {
        return publicPicCount;
    }

    public void setPublicPicCount(int n) {
        this.publicPicCount = n;
    }
}
