/*
 * Holds the fields that comments and ratings share: the feedback id, the item it belongs to, the
 * author's id, its creation time and a state value. Subclasses fill the protected fields in their
 * own readJson, and the UserProfile is attached separately through setUser.
 */
package garteto.social;

import java.util.Date;

public class ItemFeedback  {
   protected  int id = 0;
   protected  int itemId = 0;
   protected  int userId = 0;
   protected  Date createdAt = null;
   protected  UserProfile user;
    /**
     * Public as well as exposed through getState and setState; it starts at 0 and no readJson in
     * these classes sets it.
     */
    public  int state = 0;

    public int getId() {
        return id;
    }

    public int getItemId() {
        return itemId;
    }

    public int getUserId() {
        return userId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public UserProfile getUser() {
        return this.user;
    }

    public void setUser(UserProfile user) {
        this.user = user;
    }


    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
