/*
 * Follows HTTP 301 and 302 redirects by hand, opening a fresh connection for each hop with the
 * same headers. A 200 response returns the open connection, which the caller must read and
 * disconnect. A redirect without a Location header, or any other status, disconnects and returns
 * null. A URL whose connection is not HTTP raises IllegalArgumentException.
 */
package android.support.shadow.download.e.a;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.IllegalFormatException;
import java.util.Map;

/**
 * 带重定向的URL连接器
 */
final public class RedirectUrlConnector {

    /**
     * 获取带重定向的URL链接
     *
     * @param baseUrl 可能需要被重定向的URL地址
     * @param headers 用于建立连接的header
     * @return URL连接
     * @throws IOException
     * @throws IllegalFormatException
     */
    public static HttpURLConnection openWithRedirects(URL baseUrl, Map<String, String> headers)
            throws IOException, IllegalFormatException {
        URL url = baseUrl;
        String location;
        String logTag = "StraightURLConnection";
        while (url != null) {
            URLConnection openConnection = url.openConnection();
            boolean headersAreEmpty = (headers == null) || (headers.size() <= 0);
            if (!headersAreEmpty) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    openConnection.addRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (openConnection instanceof HttpURLConnection) {
                HttpURLConnection urlConnection = (HttpURLConnection) openConnection;
                // getResponseCode sends the request; 303, 307 and 308 are not treated as redirects
                // and fall to the default branch.
                switch (urlConnection.getResponseCode()) {
                    case HttpURLConnection.HTTP_MOVED_PERM:
                    case HttpURLConnection.HTTP_MOVED_TEMP: {
                        // 如果需要重定向，会设置Location Header
                        location = urlConnection.getHeaderField("Location");
                        urlConnection.disconnect();
                        if (!TextUtils.isEmpty(location)) {
                            Log.i(logTag, "Redirect ==> \"" + location + "\"");
                            // A relative Location has no protocol, so new URL throws
                            // MalformedURLException here.
                            url = new URL(location);
                            // Leaves only the switch, so the while loop repeats with the new URL.
                            break;
                        } else {
                            return null;
                        }
                    }
                    case HttpURLConnection.HTTP_OK:
                    {
                        return urlConnection;
                    }
                    default: {
                        urlConnection.disconnect();
                        return null;
                    }
                }
            } else {
                throw new IllegalArgumentException("Seems not a vaild HTTP url");
            }
        }
        // Reached only when baseUrl is null, since inside the loop url is only ever reassigned to
        // a newly built URL.
        return null;
    }
}
