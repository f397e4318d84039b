/*
 * Inherits every accessor unchanged; only the type differs from ShopItem.
 */
package garteto.model;

import org.json.JSONObject;

/**
 * A bought shop package, listed as a category of content.
 */
public class ShopCategory extends ShopItem {

    public ShopCategory(JSONObject json) {
        super(json);
    }
}
