/*
 * Holds one account's first name, last name, avatar URL and profile URL as plain mutable fields,
 * each null until its setter is called, with no logic beyond the getters and setters.
 */
package garteto.facebook;

public class AccountInfo {

	private String firstName = null;
	private String lastName = null;
	private String avatarUrl = null;
    private String profileUrl = null;

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }
}
