package picsin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Stub: Blogger's GData feeds kept in memory: the signed-in account's blog list and posting an
 * Atom entry (title, content, media:group url, author) to one of its blogs. Blogs are added by
 * addBlog, as Blogger's API had no call for it.
 */
public class Blogger implements HttpHandler {
    private static final Pattern POSTS = Pattern.compile("/feeds/([^/]+)/posts/default");

    private final GoogleAccounts accounts;
    public final List<Blog> blogs = new ArrayList<Blog>();

    public static class Blog {
        public String id, user, title;
        public final List<String[]> posts = new ArrayList<String[]>();
    }

    Blogger(GoogleAccounts accounts) {
        this.accounts = accounts;
    }

    public synchronized Blog addBlog(String user, String title) {
        Blog blog = new Blog();
        blog.id = String.valueOf(1000 + this.blogs.size());
        blog.user = user;
        blog.title = title;
        this.blogs.add(blog);
        return blog;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String user = this.accounts.userOf(exchange);
        Matcher posts = POSTS.matcher(path);
        if (user == null) {
            GoogleAccounts.reply(exchange, 401, "User does not have permission");
        } else if (path.equals("/feeds/default/blogs")) {
            StringBuilder feed = new StringBuilder("<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>" + GoogleServices.xml(user) + "'s blogs</title>");
            synchronized (this) {
                for (Blog blog : this.blogs) {
                    if (blog.user.equals(user)) {
                        // Entries carry no link elements, whereas Blogger's blog-list entries link
                        // to each blog's page and post feed.
                        String id = "tag:blogger.com,1999:user-" + GoogleServices.xml(user) + ".blog-" + blog.id;
                        feed.append("<entry><id>").append(id).append("</id><title>").append(GoogleServices.xml(blog.title))
                                .append("</title><content>").append(id).append("</content><author><name>")
                                .append(GoogleServices.xml(user)).append("</name></author></entry>");
                    }
                }
            }
            PicasaWeb.atom(exchange, 200, feed.append("</feed>").toString());
        } else if (posts.matches() && exchange.getRequestMethod().equals("POST")) {
            Blog blog = null;
            synchronized (this) {
                for (Blog b : this.blogs) {
                    if (b.id.equals(posts.group(1)) && b.user.equals(user)) {
                        blog = b;
                    }
                }
            }
            if (blog == null) {
                GoogleAccounts.reply(exchange, 404, "Blog not found");
                return;
            }
            Document entry = PicasaWeb.parse(ApiServer.readAll(exchange.getRequestBody()));
            NodeList media = entry.getElementsByTagNameNS("http://search.yahoo.com/mrss/", "group");
            String[] post = {PicasaWeb.text(entry, "title"), PicasaWeb.text(entry, "content"),
                    media.getLength() == 0 ? "" : media.item(0).getAttributes().getNamedItem("url").getNodeValue(), PicasaWeb.text(entry, "name")};
            synchronized (this) {
                blog.posts.add(post);
            }
            // The reply echoes just title, content and author; Blogger's created entry also
            // carries its id, published and updated dates, and links.
            PicasaWeb.atom(exchange, 201, "<entry xmlns=\"http://www.w3.org/2005/Atom\"><title>" + GoogleServices.xml(post[0])
                    + "</title><content>" + GoogleServices.xml(post[1]) + "</content><author><name>" + GoogleServices.xml(post[3]) + "</name></author></entry>");
        } else {
            GoogleAccounts.reply(exchange, 404, "Not found");
        }
    }
}
