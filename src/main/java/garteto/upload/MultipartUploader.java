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
     * Writes the opening boundary, one part per hashtable entry (each followed by a boundary
     * line), then only the file part's headers. The caller must write the file bytes, a CRLF and
     * the closing delimiter.
     */
    String buildBody(String paramString1, Hashtable paramHashtable, String paramString2, String paramString3, String paramString4) {
        StringBuffer localStringBuffer = new StringBuffer();
        localStringBuffer.append("--").append(paramString1).append("\r\n");

        // Fields come out in Hashtable enumeration order, not insertion order. Values must be
        // Strings or the cast fails.
        Enumeration localEnumeration = paramHashtable.keys();
        while (localEnumeration.hasMoreElements()) {
            String str1 = (String) localEnumeration.nextElement();
            String str2 = (String) paramHashtable.get(str1);
            localStringBuffer.append("Content-Disposition: form-data; name=\"").append(str1).append("\"\r\n").append("\r\n").append(str2).append("\r\n").append("--").append(paramString1)
                    .append("\r\n");
        }
        localStringBuffer.append("Content-Disposition: form-data; name=\"").append(paramString2).append("\"; filename=\"").append(paramString3).append("\"\r\n").append("Content-Type: ")
                .append(paramString4).append("\r\n\r\n");

        return localStringBuffer.toString();
    }

    /**
     * Returns a JSONObject, a JSONArray, or null on any failure.
     */
    public Object upload(InputStream paramInputStream, String paramString1, Hashtable paramHashtable, String paramString2, String paramString3, String paramString4) {
        HttpURLConnection localHttpURLConnection = null;
        try {
            URL localURL = new URL(paramString1 + "");
            localHttpURLConnection = (HttpURLConnection) localURL.openConnection();

            localHttpURLConnection.setDoInput(true);

            localHttpURLConnection.setDoOutput(true);
            localHttpURLConnection.setUseCaches(false);

            localHttpURLConnection.setRequestMethod("POST");

            localHttpURLConnection.setRequestProperty("Connection", "Keep-Alive");

            // This boundary must not occur in any field value or in the file bytes, or the server
            // will split the body wrongly.
            String str1 = "*****";

            localHttpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + str1);

            localHttpURLConnection.setRequestProperty("Content-Language", "en-US");

            DataOutputStream localDataOutputStream = new DataOutputStream(localHttpURLConnection.getOutputStream());

            localDataOutputStream.writeBytes(buildBody(str1, paramHashtable, paramString2, paramString3, paramString4));

            // Chunks are capped at 1024 bytes. If available() reports 0 at the start, the buffer
            // is empty and no file bytes are sent.
            int i = Math.min(paramInputStream.available(), 1024);

            byte[] arrayOfByte = new byte[i];

            for (int j = paramInputStream.read(arrayOfByte, 0, i); j > 0; j = paramInputStream.read(arrayOfByte, 0, i)) {
                localDataOutputStream.write(arrayOfByte, 0, j);

                i = Math.min(paramInputStream.available(), 1024);
            }

            // A CRLF must end the file data before the closing delimiter.
            localDataOutputStream.writeBytes("\r\n");


            String str2 = "--";
            String str3 = "--";
            // Builds "--*****--\r\n", the multipart closing delimiter.
            str2 = str2 + str1 + str3 + "\r\n";
            localDataOutputStream.writeBytes(str2);

            paramInputStream.close();

            localDataOutputStream.flush();

            localDataOutputStream.close();
        } catch (MalformedURLException localMalformedURLException) {
        }
        catch (IOException localIOException) {
        }
        // Errors above are swallowed. If the URL was malformed the connection is still null, the
        // exception lands in the catch below, and null is returned.
        try {
            InputStream localInputStream = localHttpURLConnection.getInputStream();
            BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(localInputStream));

            StringBuffer localStringBuffer = new StringBuffer();
            String str4;
            // readLine drops line breaks, so lines are joined with no separator.
            while ((str4 = localBufferedReader.readLine()) != null) {
                localStringBuffer.append(str4);
            }
            localBufferedReader.close();
            String str5 = localStringBuffer.toString();
            Log.d("response", str5);
            // A body starting with "{" becomes an object; anything else is parsed as an array, and
            // non-JSON ends in null.
            if (str5.trim().startsWith("{")) {
                return new JSONObject(str5);
            }

            return new JSONArray(str5);
        } catch (Exception localException) {
            localException.printStackTrace(); } finally {
            if (localHttpURLConnection != null)
                localHttpURLConnection.disconnect();
        }
        return null;
    }
}
