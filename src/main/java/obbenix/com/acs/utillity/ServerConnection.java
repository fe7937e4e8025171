/*
 * Sends form-encoded POST requests with HTTP Basic credentials built from the stored user_id and
 * user_token, and returns the reply body as one string, or null on I/O failure. post does the
 * blocking work and read drains the response; PostTask runs post off the main thread behind a
 * progress dialog and sorts the JSON reply into onSuccess or an error toast.
 */
package obbenix.com.acs.utillity;

import obbenix.com.acs.customloader.CustomProgress;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Form posts to the backend, authorised with the stored user_id and user_token.
 */
public class ServerConnection {

    /**
     * Blocks the calling thread, so it must not run on the main thread; the connection is always
     * disconnected in finally, after read has consumed the body.
     */
    public static String post(Context context, String targetURL, List<Pair<String, String>> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder query = new StringBuilder();
            // Joins pairs with & only between entries and URL-encodes both halves, so (name, "a
            // b") and (id, "7") give name=a+b&id=7; an empty list sends an empty body.
            for (Pair<String, String> pair : params) {
                if (query.length() > 0)
                    query.append("&");
                query.append(URLEncoder.encode(pair.first, "UTF-8")).append("=").append(URLEncoder.encode(pair.second, "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(targetURL).openConnection();
            connection.setRequestMethod("POST");
            // Both limits are in milliseconds, so connecting and reading may each take up to 50
            // seconds before an IOException.
            connection.setConnectTimeout(50000);
            connection.setReadTimeout(50000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // NO_WRAP keeps the encoded credentials on one line, as a header value needs.
            String basic = Base64.encodeToString((Utility.getSharedPreferences(context, "user_id") + ":" + Utility.getSharedPreferences(context, "user_token")).getBytes(), Base64.NO_WRAP);
            connection.setRequestProperty("Authorization", "Basic " + basic);
            connection.setDoOutput(true);
            OutputStream os = connection.getOutputStream();
            os.write(query.toString().getBytes("UTF-8"));
            os.close();
            return read(connection);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    public static String read(HttpURLConnection connection) throws IOException {
        // readLine strips line breaks, so a multi-line body comes back joined without them.
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        StringBuilder response = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            response.append(line);
        }
        reader.close();
        return response.toString();
    }

    /**
     * Posts in the background behind a progress dialog; a "success" answer goes to onSuccess,
     * any other shows its error_message.
     */
    public abstract static class PostTask extends AsyncTask<Void, Void, String> {
        private Activity activity;
        private String url;
        private List<Pair<String, String>> params;
        private CustomProgress customProgress;

        public PostTask(Activity activity, String url, List<Pair<String, String>> params) {
            this.activity = activity;
            this.url = url;
            this.params = params;
        }

        @Override
        protected void onPreExecute() {
            customProgress = CustomProgress.show(activity, "", false, false, null);
        }

        @Override
        protected String doInBackground(Void... voids) {
            return post(activity, url, params);
        }

        @Override
        protected void onPostExecute(String result) {
            customProgress.dismiss();
            // post returns null only after an IOException, so this branch means the request itself
            // failed.
            if (result == null) {
                Toast.makeText(activity, "Network Error!!", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The result check ignores case; a JSONException thrown by onSuccess is caught and
                // logged below like a malformed reply.
                if (jsonObject.getString("result").equalsIgnoreCase("success"))
                    onSuccess(jsonObject);
                else
                    Toast.makeText(activity, jsonObject.optString("error_message"), Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                Log.e("ServerConnection", "Bad answer from " + url, e);
            }
        }

        protected abstract void onSuccess(JSONObject jsonObject) throws JSONException;
    }
}
