/*
 * Builds a path with URL-encoded query values, appends it to setting.server and fetches it on a
 * new thread with HttpURLConnection. The whole body is read as UTF-8, parsed as one JSON object
 * and passed to onSuccess. Any I/O or parse failure goes to onError instead, and nothing else is
 * called after that.
 */
package request;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;
import androidx.fragment.app.Fragment;

import com.exlusoft.otoreport.library.setting;
import com.exlusoft.otoreport.network.Api;
import com.exlusoft.otoreport.network.ApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The app's requests to its server (setting.server; the requests and fields are in the README).
 * Each runs on a thread of its own and hands the answer, parsed as JSON, to its callback on that
 * thread; the connection stays open until the callback calls Api.finishRequest().
 */
public class HttpRequester {

    /** Asks for the banners of kind jenis for the member, with the app's version code. */
    public static void fetchBanners(Fragment fragment, String idmem, String jenis, ApiCallback callback) {
        // requireContext throws if the fragment is not attached, so this must be called while the
        // fragment is attached.
        Context context = fragment.requireContext();
        long version;
        try {
            // The long version code includes versionCodeMajor as well as versionCode.
            version = PackageInfoCompat.getLongVersionCode(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package is not expected to fail; if it does, no request is
            // sent.
            throw new IllegalStateException(e);
        }
        get("banner?idmem=" + encode(idmem) + "&jenis=" + encode(jenis) + "&versi=" + version, callback);
    }

    /** Asks for the member's account. */
    public static void fetchAccount(String idmem, ApiCallback callback) {
        get("account?idmem=" + encode(idmem), callback);
    }

    private static void get(String path, ApiCallback callback) {
        // The address is built on the caller's thread, so changing setting.server later does not
        // affect a request already started.
        String address = setting.server + path;
        new Thread(() -> {
            JSONObject answer;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                // Stored on this thread before any reading, so the callback, which runs on the
                // same thread, can disconnect it through Api.finishRequest().
                Api.holdRequest(connection);
                // Connecting and waiting for data each get ten seconds; a timeout is an
                // IOException and so reaches onError.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                StringBuilder body = new StringBuilder();
                try (BufferedReader in = new BufferedReader(new InputStreamReader(
                        connection.getInputStream(), StandardCharsets.UTF_8))) {
                    // Lines are joined back with '\n', which the JSON parser treats as whitespace,
                    // so a body split across lines parses the same as one line.
                    for (String line; (line = in.readLine()) != null; ) body.append(line).append('\n');
                }
                // A body that is valid JSON but not an object, such as an array, throws
                // JSONException and goes to onError.
                answer = new JSONObject(body.toString());
            } catch (IOException | JSONException e) {
                // The message is the exception's toString(), including its class name.
                callback.onError(e.toString());
                return;
            }
            // Called outside the try so that an exception thrown by onSuccess is not caught and
            // turned into an onError call.
            callback.onSuccess(answer);
        }, "HttpRequester").start();
    }

    /**
     * Java guarantees UTF-8, so the checked exception cannot occur in practice; spaces become '+',
     * e.g. "a b" encodes to "a+b".
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
