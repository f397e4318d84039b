/*
 * Records which item a group entry points to and which user added it, read from item_id and
 * adding_user_id.
 */
package garteto.social;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemRef  {
   /**
    * Both ids stay -1 when the key is absent, so -1 means "not given" and is distinct from a real
    * id of 0.
    */
   private  int itemId = -1;
   private  int addingUserId = -1;

    public ItemRef() {
    }

    public ItemRef(JSONObject json) throws JSONException {
        readJson(json);
    }

    public void readJson(JSONObject json) throws JSONException {
        if (json.has("item_id")) {
            this.itemId = json.getInt("item_id");
        }

        if (json.has("adding_user_id")) {
            this.addingUserId = json.getInt("adding_user_id");
        }
    }

    public int getItemId() {
        return this.itemId;
    }

}
