/*
 * Immutable holder of one blog's settings, filled once through the constructor and read field by
 * field by PostUploader. imagePlacement is compared exactly with "Above Text", so any other value,
 * null included, puts the pictures below the text. maxImageWidth is written verbatim into the img
 * width attribute, and httpUser and httpPassword go to the XmlRpcClient for the blog address.
 */
package garteto.wordpress;

/**
 * The blog a post goes to and how its pictures are placed: the blog, its XML-RPC address, the
 * account, where the pictures go ("Above Text" or below), centring, full size, the largest width,
 * and the HTTP user and password of a protected address.
 */
public class PostData {
    public final String blogId;
    public final String blogUrl;
    public final String blogName;
    public final String username;
    public final String password;
    public final String imagePlacement;
    public final boolean centerThumbnail;
    public final boolean fullSizeImage;
    public final String maxImageWidth;
    public final String httpUser;
    public final String httpPassword;

    public PostData(String blogId, String blogUrl, String blogName, String username, String password, String imagePlacement,
            boolean centerThumbnail, boolean fullSizeImage, String maxImageWidth, String httpUser, String httpPassword) {
        this.blogId = blogId;
        this.blogUrl = blogUrl;
        this.blogName = blogName;
        this.username = username;
        this.password = password;
        this.imagePlacement = imagePlacement;
        this.centerThumbnail = centerThumbnail;
        this.fullSizeImage = fullSizeImage;
        this.maxImageWidth = maxImageWidth;
        this.httpUser = httpUser;
        this.httpPassword = httpPassword;
    }
}
