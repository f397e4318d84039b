/*
 * Holds a place's names and coordinates as strings. One constructor reads them from JSON and the
 * no-argument one leaves them null for the setters to fill. toJson writes the same five keys back.
 */
package garteto.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A place: city, country and locality names with their coordinates, kept as text.
 */
public class Location2 {
    private String city;
    private String country;
    private String locality;
    private String latitude;
    private String longitude;

    /**
     * All fields stay null until the setters fill them.
     */
    public Location2() {
    }

    public Location2(JSONObject json) throws JSONException {
        // Each absent key gives null. A numeric value such as a latitude of 48.8 is kept as its
        // text, "48.8".
        this.city = json.optString("city", null);
        this.country = json.optString("country", null);
        this.locality = json.optString("locality", null);
        this.latitude = json.optString("latitude", null);
        this.longitude = json.optString("longitude", null);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // A null field puts null, which removes the key. So {"city":"Paris"} read in and written
        // out gives {"city":"Paris"} again, with no empty keys.
        json.put("city", this.city);
        json.put("country", this.country);
        json.put("locality", this.locality);
        json.put("latitude", this.latitude);
        json.put("longitude", this.longitude);
        return json;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return this.country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLocality() {
        return this.locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
