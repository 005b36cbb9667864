package com.prilaren.textemoticons.helper;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends form requests on a background thread and hands the response body to a callback.
 */
public class HttpConnectionUtil {

    private static final String TAG = "HttpConnectionUtil";

    /**
     * POST is the only method; connect always writes a body.
     */
    public enum HttpMethod {
        POST
    }

    public interface HttpConnectionCallback {
        void execute(String response);
    }

    /**
     * Returns at once. The callback may be null; failures are only logged and the callback is
     * then not called.
     */
    public static void asyncConnect(final String url, final Map<String, String> params, final HttpMethod method, final HttpConnectionCallback callback) {
        // Each request gets its own thread; there is no pool and no limit.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String response = connect(url, params, method);
                    if (callback != null) {
                        // Runs on the background thread, not the UI thread.
                        callback.execute(response);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "connect error: " + url, e);
                }
            }
        }).start();
    }

    private static String connect(String url, Map<String, String> params, HttpMethod method) throws Exception {
        StringBuilder body = new StringBuilder();
        // Null params send an empty body of length 0.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        // A byte count, because fixed-length mode needs exactly this many bytes written.
        byte[] bodyBytes = body.toString().getBytes("UTF-8");

        // openConnection() without a proxy argument follows the default proxy selection.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method.name());
            // Ten seconds each for connecting and for every read.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // No chunking; writing more or fewer bytes than this makes the request fail.
            conn.setFixedLengthStreamingMode(bodyBytes.length);
            OutputStream out = conn.getOutputStream();
            out.write(bodyBytes);
            out.close();

            // getInputStream throws for an error status, so only a successful reply is returned.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                result.write(buffer, 0, len);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the reply declares.
            return result.toString("UTF-8");
        } finally {
            // Runs even when writing or reading throws.
            conn.disconnect();
        }
    }
}
