/*
 * Posts one stream as multipart/form-data with string fields and parses the reply as JSON.
 * buildBody writes every header up to the file bytes, and upload streams those bytes, then the
 * closing boundary; both must use the same boundary text. Send errors are swallowed and the reply
 * is still read, and any read or parse failure returns null.
 */
package garteto.upload;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultipartUploader {
    byte[] data = null;

    String boundary = null;

    /**
     * Fields follow Hashtable enumeration order, which is unspecified. Values must be Strings or
     * the cast throws. With boundary ***** and field a=1, the output begins --*****, a disposition
     * line, a blank line, 1, then --***** again, each line ending in CRLF.
     */
    String buildBody(String boundaryText, Hashtable fields, String fieldName, String fileName, String contentType) {
        StringBuffer body = new StringBuffer();
        body.append("--").append(boundaryText).append("\r\n");

        Enumeration keys = fields.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            String value = (String) fields.get(key);
            body.append("Content-Disposition: form-data; name=\"").append(key).append("\"\r\n").append("\r\n").append(value).append("\r\n").append("--").append(boundaryText)
                    .append("\r\n");
        }
        body.append("Content-Disposition: form-data; name=\"").append(fieldName).append("\"; filename=\"").append(fileName).append("\"\r\n").append("Content-Type: ")
                .append(contentType).append("\r\n\r\n");

        return body.toString();
    }

    public Object upload(InputStream in, String url, Hashtable fields, String fieldName, String fileName, String contentType) {
        HttpURLConnection connection = null;
        try {
            // A null url becomes the text "null" and fails as MalformedURLException, which leaves
            // connection null. The later getInputStream call then throws inside the second try, so
            // upload returns null.
            URL requestUrl = new URL(url + "");
            connection = (HttpURLConnection) requestUrl.openConnection();

            connection.setDoInput(true);

            connection.setDoOutput(true);
            connection.setUseCaches(false);

            connection.setRequestMethod("POST");

            connection.setRequestProperty("Connection", "Keep-Alive");

            // This text must not occur in field values or file bytes, or the receiver splits parts
            // there.
            String boundaryText = "*****";

            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundaryText);

            connection.setRequestProperty("Content-Language", "en-US");

            DataOutputStream out = new DataOutputStream(connection.getOutputStream());

            out.writeBytes(buildBody(boundaryText, fields, fieldName, fileName, contentType));

            int i = Math.min(in.available(), 1024);

            byte[] buffer = new byte[i];

            // Copies chunks of at most 1024 bytes, each sized from available(), until read returns
            // 0 or -1.
            for (int j = in.read(buffer, 0, i); j > 0; j = in.read(buffer, 0, i)) {
                out.write(buffer, 0, j);

                i = Math.min(in.available(), 1024);
            }

            // CRLF ends the file part, and --*****-- marks the final boundary.
            out.writeBytes("\r\n");


            String closingDelimiter = "--";
            String trailingDashes = "--";
            closingDelimiter = closingDelimiter + boundaryText + trailingDashes + "\r\n";
            out.writeBytes(closingDelimiter);

            // The caller's stream is closed only when every write before this succeeded.
            in.close();

            out.flush();

            out.close();
        } catch (MalformedURLException e) {
        }
        catch (IOException e) {
        }
        try {
            InputStream responseStream = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream));

            StringBuffer response = new StringBuffer();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            String body = response.toString();
            Log.d("response", body);
            // Lines are joined without separators. A body starting with { becomes a JSONObject and
            // anything else a JSONArray; HTTP error statuses and parse failures end in the catch,
            // returning null.
            if (body.trim().startsWith("{")) {
                return new JSONObject(body);
            }

            return new JSONArray(body);
        } catch (Exception e) {
            e.printStackTrace(); } finally {
            if (connection != null)
                connection.disconnect();
        }
        return null;
    }
}
