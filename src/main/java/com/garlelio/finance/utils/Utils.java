/*
 * All state here is static, so it is shared by every screen for the life of the process.
 * ResponsePostMethod posts a form and returns the raw body, or "" on an IOException; callers parse
 * it as JSON. A single static progress dialog is shown and dismissed by pdialog and
 * pdialog_dismiss. Ad unit ids are read from Preferences, which valueDataList fills, so ads
 * created before those ids are stored get empty ids. A pending download task lives in
 * isTaskInstall and installTask plus the stored timer, and CurrentDateCheck clears them once the
 * day changes.
 */
package com.garlelio.finance.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlelio.finance.Powerfullbattleship;
import com.garlelio.finance.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    /**
     * True while one of the app's screens is in front.
     */
    public static boolean checkFullscreen = false;
    /**
     * A download task's install is pending; installTask is its task level.
     */
    public static boolean isTaskInstall = false;
    /**
     * "" when no install is pending.
     */
    public static String installTask = "";
    /**
     * Work was reported, so TaskAssignActivity reloads its counts.
     */
    public static boolean isTaskFlag = false;
    /**
     * The task or the other full-screen ad failed to load and is loaded again on the next task
     * screen.
     */
    public static boolean isFailedLiv = false;
    /**
     * Set when the audio ad fails to load; isFailedLiv is the matching flag for the task ad.
     * Nothing here sets either flag back to false.
     */
    public static boolean isFailedAdsLiv = false;
    public static String YoutubeCode = "";
    public static final String GOOGLE_SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * The full-screen ad of task work, the other full-screen ad, and the ad that click and
     * download work is done on.
     */
    public static InterstitialAd specificFullScreenAd, audioFullScreenAd;
    /**
     * preparenative replaces this view on each call.
     */
    public static AdView nativeAd;
    /**
     * Only one dialog is referenced at a time; pdialog closes the previous one before showing
     * another.
     */
    private static ProgressDialog progressDialog;

    /**
     * Posts params, form-encoded, to the server_url setting + path and returns the answer's body,
     * or "" when the call fails.
     */
    public static String ResponsePostMethod(String path, HashMap<String, String> params) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                // '&' goes between pairs, never before the first. For example, {mobile=98,
                // password=a b} becomes "mobile=98&password=a+b", with pairs in HashMap iteration
                // order.
                if (body.length() > 0) {
                    body.append('&');
                }
                // No value may be null: URLEncoder.encode would throw NullPointerException, which
                // the IOException catch does not handle.
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            // The path is appended with no separator added.
            URL url = new URL(Powerfullbattleship.getAppContext().getString(R.string.server_url) + path);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // A connect or read timeout after 15 seconds throws an IOException, so the method
            // returns "".
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Opening the output stream connects and starts the request; the body is sent before
            // any response is read.
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(body.toString().getBytes("UTF-8"));
            outputStream.close();

            // For an HTTP error status, getInputStream throws an IOException, so those answers
            // also become "".
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder response = new StringBuilder();
            String line;
            // readLine drops line breaks, so a multi-line body comes back joined into a single
            // line.
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            return response.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context, boolean showMessage) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is active, which counts as unavailable.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        boolean available = networkInfo != null && networkInfo.isConnected();
        if (!available && showMessage) {
            ShowToast("No internet connection");
        }
        return available;
    }

    public static void pdialog(Activity activity) {
        pdialog_dismiss();
        progressDialog = new ProgressDialog(activity);
        // The owner is recorded so onDismiss can tell whether the dialog's screen is finishing.
        progressDialog.setOwnerActivity(activity);
        progressDialog.setMessage("Please wait...");
        // The user cannot dismiss it; only pdialog_dismiss, onDismiss or the next pdialog call
        // closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void pdialog_dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The reference is cleared even when the dialog was not showing, so the next pdialog
        // starts fresh.
        progressDialog = null;
    }

    /**
     * Dismisses a progress dialog left behind by a screen that is closing.
     */
    public static void onDismiss() {
        // Only a dialog whose own activity is finishing is closed, so a dialog belonging to
        // another screen stays up.
        if (progressDialog != null && progressDialog.getOwnerActivity().isFinishing()) {
            pdialog_dismiss();
        }
    }

    public static void ShowToast(String message) {
        // The application context is used, so callers such as static tasks need no activity.
        Toast.makeText(Powerfullbattleship.getAppContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Sets the bundled font on every TextView inside layout.
     */
    public static void setFontStyles1(ViewGroup layout) {
        // The typeface is created from the asset again on every call.
        setFont(layout, Typeface.createFromAsset(Powerfullbattleship.getAppContext().getAssets(), "font/DDINExp.otf"));
    }

    /**
     * The walk is depth-first through nested groups. Buttons and EditTexts are TextView
     * subclasses, so they get the font too.
     */
    private static void setFont(ViewGroup layout, Typeface typeface) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            } else if (child instanceof ViewGroup) {
                setFont((ViewGroup) child, typeface);
            }
        }
    }

    private static AdView loadAdView(Context context, AdSize size, String idKey) {
        AdView adView = new AdView(context);
        adView.setAdSize(size);
        // The id is "" until valueDataList has stored the server's ad ids.
        adView.setAdUnitId(Preferences.getAdId(idKey));
        // Loading starts at once, and the view is returned before the ad arrives.
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    public static void BannerAdLoad(LinearLayout banner, LinearLayout banner1, Context context) {
        // Each container gets its own view, because a view can have only one parent.
        banner.addView(loadAdView(context, AdSize.BANNER, Constants.banner_id));
        banner1.addView(loadAdView(context, AdSize.BANNER, Constants.banner_id));
    }

    /**
     * Loads the ad that TaskWorkActivity shows for click and download work.
     */
    public static void preparenative(Context context) {
        // The application context is used, so the view holds no reference to the activity passed
        // in.
        nativeAd = loadAdView(context.getApplicationContext(), AdSize.MEDIUM_RECTANGLE, Constants.native_id);
    }

    private static InterstitialAd loadFullScreen(AdListener listener) {
        InterstitialAd ad = new InterstitialAd(Powerfullbattleship.getAppContext());
        // Both full-screen ads use the same full_screen_id unit; only their listeners and the
        // static field they are stored in differ.
        ad.setAdUnitId(Preferences.getAdId(Constants.full_screen_id));
        ad.setAdListener(listener);
        ad.loadAd(new AdRequest.Builder().build());
        return ad;
    }

    public static void AudioFullScreenAdLoad(Context context) {
        // The context argument is not used.
        AudioFullScreenAdLoadLiv();
    }

    public static void AudioFullScreenAdLoadLiv() {
        audioFullScreenAd = loadFullScreen(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                isFailedAdsLiv = true;
            }
        });
    }

    public static void SpecificFullScreenAdLoad(Context context) {
        // The "" task only affects the log line.
        SpecificFullScreenAdLiv("");
    }

    public static void SpecificFullScreenAdLiv(String task) {
        Log.d("Utils", "Loading the full-screen ad of task " + task);
        // The previous ad object is dropped, and only a load failure is handled by this listener.
        specificFullScreenAd = loadFullScreen(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                isFailedLiv = true;
            }
        });
    }

    /**
     * Shows the other full-screen ad when it has loaded, and loads the next one.
     */
    public static void FullScreenLoadCod(Context context) {
        // The ad is shown only if it is already loaded; nothing waits for a load in progress.
        if (audioFullScreenAd != null && audioFullScreenAd.isLoaded()) {
            audioFullScreenAd.show();
        }
        // A new load starts whether or not an ad was shown, replacing the previous object.
        AudioFullScreenAdLoad(context);
    }

    /**
     * Loads the ad ids from the server off the main thread and stores them.
     */
    public static void valueDataList() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return ResponsePostMethod(Constants.ValueData, new HashMap<String, String>());
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    JSONObject resultObject = new JSONObject(result);
                    // On a false flag nothing is stored, so getAdId keeps returning earlier ids,
                    // or "".
                    if (resultObject.getBoolean(Constants.flag)) {
                        // Every key of the data object is stored as a string, not just the four ad
                        // keys.
                        Preferences.setAdIds(resultObject.getJSONObject(Constants.data));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Drops a pending install whose timer is from an earlier day, so it is not reported against
     * today's task.
     */
    public static void CurrentDateCheck() {
        long timer = Preferences.getTimer();
        // Days are compared in the device's default time zone. A timer at 23:50 checked at 00:10
        // the next day counts as an earlier day.
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // A timer of 0 means no install is pending, so it is skipped.
        if (timer != 0L && !day.format(new Date(timer)).equals(day.format(new Date()))) {
            isTaskInstall = false;
            installTask = "";
            // Resetting to 0 skips this check until a new download task sets the timer again.
            Preferences.setTimer(0L);
        }
    }
}
