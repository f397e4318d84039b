/*
 * Builds a methodCall document by hand, POSTs it as UTF-8 XML with Apache HttpClient and parses
 * the reply with DOM. call drives the round trip: writeValue serialises each parameter
 * recursively, then readValue turns the response's single value back into Java objects, using
 * child and firstElement to walk elements while skipping whitespace text. A fault response becomes
 * a FaultException carrying its code and string, and every failure to get a 200 method response
 * becomes a TransportException. Instances hold only the address and credentials, and each call
 * builds its own HTTP client.
 */
package garteto.xmlrpc;

import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProxySelector;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A small XML-RPC client: each call is one POST of a methodCall to the server's address (through
 * the proxy the system's settings name, if any), answered with the method's value or its fault. Structs come back as HashMaps and arrays as Object[].
 */
public class XmlRpcClient {
    private final String url;
    private final String httpUser;
    private final String httpPassword;

    public XmlRpcClient(String url) {
        this(url, "", "");
    }

    /** A non-empty httpUser is sent with every call as HTTP basic authentication. */
    public XmlRpcClient(String url, String httpUser, String httpPassword) {
        this.url = url;
        this.httpUser = httpUser;
        this.httpPassword = httpPassword;
    }

    /**
     * Parameters go out in array order; params must not be null, and an empty array sends an empty
     * params element.
     */
    public Object call(String method, Object[] params) throws FaultException, TransportException {
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\"?><methodCall><methodName>").append(escape(method)).append("</methodName><params>");
        for (Object param : params) {
            body.append("<param>");
            writeValue(body, param);
            body.append("</param>");
        }
        body.append("</params></methodCall>");
        Element response;
        try {
            HttpPost post = new HttpPost(url);
            StringEntity entity = new StringEntity(body.toString(), "UTF-8");
            entity.setContentType("text/xml; charset=UTF-8");
            post.setEntity(entity);
            if (httpUser != null && httpUser.length() > 0) {
                // Basic credentials are user:password in UTF-8 Base64 without line wrapping, so
                // the header stays on one line; user a with password b gives Basic YTpi. A null or
                // empty user sends no header.
                post.setHeader("Authorization", "Basic " + Base64.encodeToString((httpUser + ":" + httpPassword).getBytes("UTF-8"), Base64.NO_WRAP));
            }
            DefaultHttpClient client = new DefaultHttpClient();
            // Routing through ProxySelector.getDefault() makes the request honour system proxy
            // settings such as http.proxyHost and http.proxyPort.
            client.setRoutePlanner(new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
            HttpResponse answer = client.execute(post);
            int status = answer.getStatusLine().getStatusCode();
            if (status != 200) {
                // The body of a non-200 answer is consumed before throwing so the connection is
                // released.
                answer.getEntity().consumeContent();
                throw new TransportException("HTTP status code: " + status + " != 200");
            }
            InputStream in = answer.getEntity().getContent();
            try {
                response = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            } finally {
                in.close();
            }
        } catch (TransportException e) {
            throw e;
        } catch (Exception e) {
            // Unreachable servers, bad addresses and unreadable answers alike.
            throw new TransportException(e.getMessage(), e);
        }
        // A fault element takes the place of params, so it is checked first; its value must be a
        // struct with faultString and faultCode, and a missing faultString becomes the text null.
        Element fault = child(response, "fault");
        if (fault != null) {
            Map fields = (Map) readValue(child(fault, "value"));
            throw new FaultException(String.valueOf(fields.get("faultString")), ((Number) fields.get("faultCode")).intValue());
        }
        // child returns null for a null parent, so a missing params or param element falls through
        // to null here and becomes a TransportException rather than a NullPointerException.
        Element param = child(child(response, "params"), "param");
        if (param == null) {
            throw new TransportException("No value in the response to " + method);
        }
        return readValue(child(param, "value"));
    }

    /**
     * Integer, Long and Short all go out as int, Float and Double as double; a Map becomes a
     * struct with keys passed through String.valueOf, a List or Object[] an array, and anything
     * else, null included, a string of its toString or empty text.
     */
    private static void writeValue(StringBuilder out, Object value) {
        out.append("<value>");
        if (value instanceof Integer || value instanceof Long || value instanceof Short) {
            out.append("<int>").append(value).append("</int>");
        } else if (value instanceof Boolean) {
            // XML-RPC booleans are the digits 1 and 0, not true and false.
            out.append("<boolean>").append((Boolean) value ? 1 : 0).append("</boolean>");
        } else if (value instanceof Double || value instanceof Float) {
            out.append("<double>").append(value).append("</double>");
        } else if (value instanceof Date) {
            out.append("<dateTime.iso8601>").append(dateFormat().format((Date) value)).append("</dateTime.iso8601>");
        } else if (value instanceof byte[]) {
            out.append("<base64>").append(Base64.encodeToString((byte[]) value, Base64.NO_WRAP)).append("</base64>");
        } else if (value instanceof Map) {
            out.append("<struct>");
            for (Object entry : ((Map) value).entrySet()) {
                out.append("<member><name>").append(escape(String.valueOf(((Map.Entry) entry).getKey()))).append("</name>");
                writeValue(out, ((Map.Entry) entry).getValue());
                out.append("</member>");
            }
            out.append("</struct>");
        } else if (value instanceof Object[] || value instanceof List) {
            out.append("<array><data>");
            for (Object item : value instanceof List ? ((List) value).toArray() : (Object[]) value) {
                writeValue(out, item);
            }
            out.append("</data></array>");
        } else {
            out.append("<string>").append(escape(value == null ? "" : value.toString())).append("</string>");
        }
        out.append("</value>");
    }

    /**
     * A value with no child element is an untyped string and is returned with its whitespace
     * intact, while typed content is trimmed first. Unknown type tags, string included, also come
     * back as their text.
     */
    private static Object readValue(Element value) throws TransportException {
        Element typed = firstElement(value);
        if (typed == null) {
            return value.getTextContent();
        }
        String type = typed.getTagName();
        String text = typed.getTextContent().trim();
        if (type.equals("int") || type.equals("i4")) {
            return Integer.valueOf(text);
        } else if (type.equals("i8")) {
            return Long.valueOf(text);
        } else if (type.equals("boolean")) {
            // Only the text 1 is true, so true or 0 both read as false.
            return Boolean.valueOf(text.equals("1"));
        } else if (type.equals("double")) {
            return Double.valueOf(text);
        } else if (type.equals("dateTime.iso8601")) {
            try {
                return dateFormat().parse(text);
            } catch (ParseException e) {
                throw new TransportException("Bad date " + text, e);
            }
        } else if (type.equals("base64")) {
            return Base64.decode(text, Base64.DEFAULT);
        } else if (type.equals("struct")) {
            HashMap<String, Object> struct = new HashMap<String, Object>();
            for (Node member = typed.getFirstChild(); member != null; member = member.getNextSibling()) {
                if (member instanceof Element) {
                    // Members are matched by tag name rather than position; a repeated name keeps
                    // the later member's value.
                    struct.put(child((Element) member, "name").getTextContent(), readValue(child((Element) member, "value")));
                }
            }
            return struct;
        } else if (type.equals("array")) {
            ArrayList<Object> items = new ArrayList<Object>();
            for (Node item = child(typed, "data").getFirstChild(); item != null; item = item.getNextSibling()) {
                if (item instanceof Element) {
                    items.add(readValue((Element) item));
                }
            }
            // Arrays come back as Object[], not as a List, even though writeValue accepts both.
            return items.toArray();
        }
        return typed.getTextContent();
    }

    private static Element child(Element parent, String name) {
        for (Node node = parent == null ? null : parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && ((Element) node).getTagName().equals(name)) {
                return (Element) node;
            }
        }
        return null;
    }

    /**
     * Unlike child, parent must be non-null.
     */
    private static Element firstElement(Element parent) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                return (Element) node;
            }
        }
        return null;
    }

    private static SimpleDateFormat dateFormat() {
        // A fresh formatter on every call means no SimpleDateFormat instance is shared across
        // threads; the pattern carries no zone, so dates are read and written as UTC, and
        // Locale.US keeps the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    private static String escape(String s) {
        // Ampersands are replaced first so the entities added by the later replacements are not
        // escaped twice: a<b&c becomes a&lt;b&amp;c.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
