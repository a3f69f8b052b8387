/*
 * Reports an app install to a tracking server and remembers success in shared preferences.
 * doAppTrack checks the stored activation flag through VarController. If the flag is unset,
 * buildTrackUrl assembles a GET path from the device ID, the app key and the URL-encoded
 * manufacturer, model and release, and TrackTask requests it off the main thread. handleResponse
 * parses the reply and sets the flag only when code is "1000", so each failed or rejected attempt
 * leaves the flag false and the next doAppTrack call tries again.
 */
package com.mimeren.sdk;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * build api: {trackUrl}/v1/{imei}/{appkey}/{system info}
 * <br>
 * http method: GET
 */
public class DolphinAppTrack {

    /**
     * Timeouts in milliseconds for HttpURLConnection: 10 seconds to read, 15 seconds to connect.
     */
    private static final int readTimeout = 10000;
    private static final int connectTimeout = 15000;
    private final String userAgent = "Mozilla/5.0";
    private final String trackUrl = "https://api.tracker.example/track";

    Context context;
    String appKey = "";
    VarController varController;

    public DolphinAppTrack(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
        varController = new VarController(this.context);
    }

    /**
     * Send app tracking information to server
     */
    public void doAppTrack() {

        // Skipped once an earlier reply has set the flag; calls made before any reply arrives each
        // start their own request.
        if (!varController.readIsActivatedPref()) {
            String url = buildTrackUrl();
            new TrackTask().execute(new String[]{url});
        }

    } // end method: doAppTrack


    private String buildTrackUrl() {

        /* System information */
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String version = Build.VERSION.RELEASE;

        /* Get user imei.
        * Permission: android.permission.READ_PHONE_STATE
        */
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();

        /* Encode user information for HTTP connection */
        String systemInfo = manufacturer + "|" + model + "|" + version;
        // Example: manufacturer Acme, model X1 and release 9 give "Acme|X1|9", which encodes to
        // "Acme%7CX1%7C9"; if encoding throws, this stays empty and the URL ends in a slash.
        String encodedInfo = "";
        try {
            encodedInfo = URLEncoder.encode(systemInfo, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        /* Building URL */
        return trackUrl + "/v1/" + deviceId + "/" + appKey + "/" + encodedInfo;

    } // end method: buildTrackUrl


    /**
     * Raw AsyncTask: doInBackground runs fetchResponse on a worker thread, and onPostExecute hands
     * its string to handleResponse on the UI thread.
     */
    private class TrackTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            // execute is given a String[], which becomes params itself, so the cast to String[]
            // holds and url[0] is the built URL.
            return fetchResponse((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResponse((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String fetchResponse(String... url) {
            // On any caught failure the text read so far, often empty, is returned rather than
            // null.
            StringBuffer response = new StringBuffer();
            String wsUrl = url[0];

            HttpURLConnection conn = null;
            try {

                URL obj = new URL(wsUrl);
                conn = (HttpURLConnection) obj.openConnection();
                conn.setReadTimeout(readTimeout);
                conn.setConnectTimeout(connectTimeout);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.setDoOutput(false);
                conn.setRequestProperty("User-Agent", userAgent);
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                while ((line = in.readLine()) != null) {
                    response.append(line);
                }
                in.close();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (ProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return response.toString();
        } // end method: fetchResponse

        protected void handleResponse(String response) {
            Log.i("DolphinAppTrack", "doAppTrack response: " + response);

            /*
           * Json structure:
           * code             : 1000 is success
           */
            try {
                // An empty or non-JSON body, or a missing code key, throws JSONException, which is
                // caught here and leaves the flag unset.
                JSONObject r = new JSONObject(response);
                String code = r.getString("code");

                if (code.equals("1000")) {
                    varController.insertIsActivatedPref(true);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        } // end method: handleResponse

    } /* End class TrackTask */

}
