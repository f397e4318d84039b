/*
 * Parses each XML-RPC call with the JDK's DOM parser, turns its params into Java values, runs one
 * method under the class lock and writes the result back. Only int, boolean, struct and array go
 * out with their own tags; every other value, doubles included, is written as a string, where
 * XML-RPC has a double type.
 */
package picsin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stub: a WordPress host's XML-RPC endpoint (/xmlrpc.php; its address is the one the user types).
 * Users and their blogs (addUser, addBlog) are kept in memory with each blog's categories,
 * uploaded media (served under /wp-content/uploads/) and posts. It answers wp.getUsersBlogs,
 * wp.getCategories, wp.newCategory, wp.uploadFile (metaWeblog.newMediaObject) and
 * metaWeblog.newPost; a wrong user name or password is fault 403.
 */
public class WordPressApi implements HttpHandler {
    static final String PATH = "/xmlrpc.php";
    static final String UPLOADS = "/wp-content/uploads/";
    private static final Map<String, String> passwords = new HashMap<String, String>();
    private static final List<Blog> blogs = new ArrayList<Blog>();
    private static final Map<String, byte[]> media = new HashMap<String, byte[]>();

    /** A blog: its owner, categories (name to id) and posts (the structs sent, plus "postid"). */
    public static class Blog {
        public String id, owner, name;
        public final Map<String, Integer> categories = new LinkedHashMap<String, Integer>();
        public final List<Map<String, Object>> posts = new ArrayList<Map<String, Object>>();
    }

    private static class Fault extends Exception {
        final int code;

        Fault(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static void mount(HttpServer http) {
        http.createContext(PATH, new WordPressApi());
        http.createContext(UPLOADS, new WordPressApi());
    }

    public static synchronized void addUser(String username, String password) {
        passwords.put(username, password);
    }

    /** Adds a blog of the user's with the category "Uncategorized"; returns its id. */
    public static synchronized String addBlog(String username, String name) {
        Blog blog = new Blog();
        blog.id = String.valueOf(blogs.size() + 1);
        blog.owner = username;
        blog.name = name;
        blog.categories.put("Uncategorized", 1);
        blogs.add(blog);
        return blog.id;
    }

    public static synchronized Blog blog(String id) {
        for (Blog blog : blogs) {
            if (blog.id.equals(id)) {
                return blog;
            }
        }
        return null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // Media are stored and found by the Host header exactly as sent. A file uploaded through
        // one spelling of the host, say with a port, is then not found through another, unlike a
        // WordPress host, which serves an upload by its path.
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        if (exchange.getRequestURI().getPath().startsWith(UPLOADS)) {
            byte[] data;
            synchronized (WordPressApi.class) {
                data = media.get(host + exchange.getRequestURI().getPath());
            }
            // Every upload comes back as application/octet-stream whatever its type, where a web
            // server sends the file's own media type.
            ApiServer.reply(exchange, data == null ? 404 : 200, "application/octet-stream", data == null ? new byte[0] : data);
            return;
        }
        if (!exchange.getRequestMethod().equals("POST")) {
            ApiServer.reply(exchange, 405, "text/plain", "XML-RPC server accepts POST requests only.".getBytes("UTF-8"));
            return;
        }
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\"?><methodResponse>");
        try {
            Element call = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
            List<Object> params = new ArrayList<Object>();
            for (Node param = child(call, "params") == null ? null : child(call, "params").getFirstChild(); param != null; param = param.getNextSibling()) {
                if (param instanceof Element) {
                    params.add(read(child((Element) param, "value")));
                }
            }
            Object result;
            synchronized (WordPressApi.class) {
                result = call(child(call, "methodName").getTextContent().trim(), params, host);
            }
            out.append("<params><param>");
            write(out, result);
            out.append("</param></params>");
        } catch (Fault fault) {
            out.append("<fault>");
            Map<String, Object> struct = new LinkedHashMap<String, Object>();
            struct.put("faultCode", fault.code);
            struct.put("faultString", fault.getMessage());
            write(out, struct);
            out.append("</fault>");
        } catch (Exception e) {
            ApiServer.reply(exchange, 400, "text/plain", ("parse error. not well formed: " + e).getBytes("UTF-8"));
            return;
        }
        ApiServer.reply(exchange, 200, "text/xml; charset=UTF-8", out.append("</methodResponse>").toString().getBytes("UTF-8"));
    }

    private static Object call(String method, List<Object> p, String host) throws Fault {
        if (method.equals("wp.getUsersBlogs")) {
            String user = signIn(p, 0);
            List<Object> list = new ArrayList<Object>();
            for (Blog blog : blogs) {
                if (blog.owner.equals(user)) {
                    // isAdmin is always true here, whatever the user's role, where WordPress
                    // reports whether the user administers that blog.
                    list.add(struct("isAdmin", true, "url", host + "/blog" + blog.id + "/", "blogid", blog.id, "blogName", blog.name, "xmlrpc", host + PATH));
                }
            }
            return list;
        }
        Blog blog = ownBlog(p);
        if (method.equals("wp.getCategories")) {
            List<Object> list = new ArrayList<Object>();
            for (Map.Entry<String, Integer> category : blog.categories.entrySet()) {
                String url = host + "/blog" + blog.id + "/category/" + category.getKey();
                list.add(struct("categoryId", String.valueOf(category.getValue()), "parentId", "0", "description", category.getKey(),
                        "categoryName", category.getKey(), "htmlUrl", url, "rssUrl", url + "/feed/"));
            }
            return list;
        } else if (method.equals("wp.newCategory")) {
            String name = String.valueOf(((Map) p.get(3)).get("name")).trim();
            if (name.isEmpty()) {
                throw new Fault(500, "The category name cannot be empty.");
            }
            if (blog.categories.containsKey(name)) {
                throw new Fault(500, "The category already exists.");
            }
            int id = blog.categories.size() + 1;
            blog.categories.put(name, id);
            return id;
        } else if (method.equals("wp.uploadFile") || method.equals("metaWeblog.newMediaObject")) {
            Map file = (Map) p.get(3);
            if (!(file.get("bits") instanceof byte[]) || file.get("name") == null) {
                throw new Fault(500, "Could not write file " + file.get("name"));
            }
            String url = host + UPLOADS + blog.id + "/" + file.get("name");
            // Uploading a name already used on the blog replaces the stored bytes under the same
            // URL, while WordPress keeps both files by giving the new one a numbered name.
            media.put(url, (byte[]) file.get("bits"));
            return struct("id", String.valueOf(media.size()), "file", file.get("name"), "url", url, "type", file.get("type"));
        } else if (method.equals("metaWeblog.newPost")) {
            Map<String, Object> post = new HashMap<String, Object>((Map) p.get(3));
            if (String.valueOf(post.get("title")).trim().isEmpty() && String.valueOf(post.get("description")).trim().isEmpty()) {
                throw new Fault(500, "Content, title, and excerpt are empty.");
            }
            if (post.get("post_status") == null) {
                post.put("post_status", Boolean.TRUE.equals(p.get(4)) ? "publish" : "draft");
            }
            post.put("postid", String.valueOf(blog.id + "0" + (blog.posts.size() + 1)));
            blog.posts.add(post);
            return post.get("postid");
        }
        throw new Fault(-32601, "server error. requested method " + method + " does not exist.");
    }

    /** The user of the name and password at p[at], p[at + 1]. */
    private static String signIn(List<Object> p, int at) throws Fault {
        String user = p.size() > at + 1 ? String.valueOf(p.get(at)) : null;
        if (user == null || !passwords.containsKey(user) || !passwords.get(user).equals(String.valueOf(p.get(at + 1)))) {
            throw new Fault(403, "Incorrect username or password.");
        }
        return user;
    }

    /** The blog of id p[0], which must be the signed-in user's (p[1], p[2]). */
    private static Blog ownBlog(List<Object> p) throws Fault {
        String user = signIn(p, 1);
        Blog blog = blog(String.valueOf(p.get(0)));
        if (blog == null || !blog.owner.equals(user)) {
            throw new Fault(401, "Sorry, you do not have the right to access this blog.");
        }
        return blog;
    }

    private static Map<String, Object> struct(Object... keysAndValues) {
        Map<String, Object> struct = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            struct.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return struct;
    }

    private static Object read(Element value) {
        Element typed = null;
        for (Node node = value.getFirstChild(); node != null && typed == null; node = node.getNextSibling()) {
            typed = node instanceof Element ? (Element) node : null;
        }
        if (typed == null) {
            return value.getTextContent();
        }
        String type = typed.getTagName();
        String text = typed.getTextContent().trim();
        // Types not listed here, such as dateTime.iso8601, reach the methods as plain text rather
        // than as dates.
        switch (type) {
            case "int": case "i4": return Integer.valueOf(text);
            case "boolean": return text.equals("1");
            case "double": return Double.valueOf(text);
            case "base64": return Base64.getMimeDecoder().decode(text);
            case "struct": {
                Map<String, Object> struct = new LinkedHashMap<String, Object>();
                for (Node member = typed.getFirstChild(); member != null; member = member.getNextSibling()) {
                    if (member instanceof Element) {
                        struct.put(child((Element) member, "name").getTextContent(), read(child((Element) member, "value")));
                    }
                }
                return struct;
            }
            case "array": {
                List<Object> items = new ArrayList<Object>();
                for (Node item = child(typed, "data").getFirstChild(); item != null; item = item.getNextSibling()) {
                    if (item instanceof Element) {
                        items.add(read((Element) item));
                    }
                }
                return items;
            }
            default: return typed.getTextContent();
        }
    }

    private static void write(StringBuilder out, Object value) {
        out.append("<value>");
        if (value instanceof Integer) {
            out.append("<int>").append(value).append("</int>");
        } else if (value instanceof Boolean) {
            out.append("<boolean>").append((Boolean) value ? 1 : 0).append("</boolean>");
        } else if (value instanceof Map) {
            out.append("<struct>");
            for (Object entry : ((Map) value).entrySet()) {
                out.append("<member><name>").append(((Map.Entry) entry).getKey()).append("</name>");
                write(out, ((Map.Entry) entry).getValue());
                out.append("</member>");
            }
            out.append("</struct>");
        } else if (value instanceof List) {
            out.append("<array><data>");
            for (Object item : (List) value) {
                write(out, item);
            }
            out.append("</data></array>");
        } else {
            out.append("<string>").append(String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</string>");
        }
        out.append("</value>");
    }

    private static Element child(Element parent, String name) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && ((Element) node).getTagName().equals(name)) {
                return (Element) node;
            }
        }
        return null;
    }
}
