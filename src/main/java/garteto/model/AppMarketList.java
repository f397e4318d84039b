/*
 * Holds the markets array as given; nothing here reads or copies it.
 */
package garteto.model;

import org.json.JSONArray;

/**
 * The "app_market" list of the /service API: the markets this app is offered in.
 */
public class AppMarketList {
    private final JSONArray markets;

    public AppMarketList(JSONArray markets) {
        this.markets = markets;
    }
}
