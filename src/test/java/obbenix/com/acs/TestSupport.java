package obbenix.com.acs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import obbenix.com.acs.utillity.Utility;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.Callable;

import backend.Backend;

/** Helpers of the tests: the backend stand-in, a signed-in user and waiting for background work. */
final class TestSupport {
    static Context context() {
        Backend.start();
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds, while background tasks run. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call())
                return;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** Signs the number in at the backend and stores the answer, as the sign-in screen does; answers the user_id. */
    static String signIn(String phone) throws Exception {
        JSONObject answer = new JSONObject(post("https://rides.example/verify_mobile", "phone=" + phone));
        Utility.setSharedPreference(context(), "user_id", answer.getString("user_id"));
        Utility.setSharedPreference(context(), "user_token", answer.getString("user_token"));
        return answer.getString("user_id");
    }

    /** Posts to the backend with the stored user's authorisation, as the app does. */
    static String post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        String user = Utility.getSharedPreferences(context(), "user_id") + ":" + Utility.getSharedPreferences(context(), "user_token");
        connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(user.getBytes()));
        connection.setDoOutput(true);
        try (OutputStream os = connection.getOutputStream()) {
            os.write(body.getBytes("UTF-8"));
        }
        return new String(connection.getInputStream().readAllBytes(), "UTF-8");
    }

    /** The texts the latest dialog shows, "" when none was shown. */
    static String latestDialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : AppStart.visibleTexts(dialog.getWindow().getDecorView()).toString();
    }
}
