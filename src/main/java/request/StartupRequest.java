/*
 * Fetches the app's startup configuration over HTTP and turns it into a start URL plus a list of
 * allowed hosts. perform does the blocking read and the JSON parse on the caller's thread, then
 * returns a Runnable without calling anything. The thread that runs that Runnable, the main thread
 * when IntentSession.submit is used, invokes exactly one of the two listeners. fetch owns its
 * connection from open to disconnect.
 */
package request;

import android.content.Context;

import com.dranolia.net.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

// GETs the startup config {"startUrl": "...", "allowedHosts": ["host", ...]} from the startup_url setting.
public final class StartupRequest {

    /**
     * Called with the start URL and the host list when the whole fetch and parse succeed.
     */
    public final BiConsumer<String, List<String>> listener;
    /**
     * Called with whatever exception stopped the fetch or the parse.
     */
    public final Consumer<Exception> errorListener;

    public StartupRequest(BiConsumer<String, List<String>> listener, Consumer<Exception> errorListener) {
        this.listener = listener;
        this.errorListener = errorListener;
    }

    // Fetches and parses off the main thread; the returned Runnable hands the outcome to a listener.
    public final Runnable perform(Context context) {
        try {
            // A network failure, a non-200 status, malformed JSON or a missing key all land in the
            // catch below.
            JSONObject config = new JSONObject(fetch(context.getString(R.string.startup_url)));
            // getString and getJSONArray throw JSONException when the key is absent, so both keys
            // are required.
            String startUrl = config.getString("startUrl");
            JSONArray hosts = config.getJSONArray("allowedHosts");
            List<String> allowedHosts = new ArrayList<>();
            // Hosts are copied in order, duplicates included; an empty array gives an empty list,
            // not an error.
            for (int i = 0; i < hosts.length(); i++) {
                allowedHosts.add(hosts.getString(i));
            }
            // The listener is not called yet; the lambda defers it to whichever thread runs the
            // returned Runnable.
            return () -> listener.accept(startUrl, allowedHosts);
        } catch (Exception e) {
            // Runtime exceptions are caught too. For example, a non-HTTP URL makes the cast in
            // fetch throw ClassCastException, which also reaches errorListener.
            return () -> errorListener.accept(e);
        }
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Each timeout is 10000 ms, so a stalled server ends in SocketTimeoutException instead of
        // blocking the worker for good.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // getResponseCode sends the request. Any code other than 200, including 204, is
            // treated as a failure.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            // try-with-resources closes the stream even when a read throws.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream. Only the n bytes actually read are
                // written, so a partly filled buffer adds nothing extra.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                // The body is always decoded as UTF-8, whatever charset the response declares.
                return new String(body.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs after both the success path and a throw, so the connection is released either
            // way.
            connection.disconnect();
        }
    }
}
