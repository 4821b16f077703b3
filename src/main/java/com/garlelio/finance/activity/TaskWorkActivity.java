/*
 * The extras decide the mode. For Impression work only the Start button shows; a tap shows the
 * shared full-screen ad, and closing it reports the impression and starts loading the next ad. For
 * other types a freshly loaded ad view is added to the screen instead. Clicking it reports a
 * click; leaving the app for a Download task records the pending install in Utils statics and the
 * stored timer. pushData is static and needs no activity instance, and the result reaches other
 * screens only through Utils.isTaskFlag and a toast.
 */
package com.garlelio.finance.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlelio.finance.R;
import com.garlelio.finance.utils.Constants;
import com.garlelio.finance.utils.Preferences;
import com.garlelio.finance.utils.Utils;
import com.google.android.gms.ads.AdListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works one kind of a level's work, as the "type_task" extra names it: watching the full-screen
 * ad (Impression), clicking the ad on this screen (Click), or installing the app that ad offers
 * (Download), which InstallBroadcast reports once the install comes.
 */
public class TaskWorkActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tvTaskType, tvPending;
    private Button btnStart;
    private LinearLayout llytAd;
    /**
     * Both are overwritten in onCreate by the extras, which are null if the starting intent left
     * them out.
     */
    private String task = "", typeTask = "";

    private void findViews() {
        tvTaskType = (TextView) findViewById(R.id.tvTaskType);
        tvPending = (TextView) findViewById(R.id.tvPending);
        btnStart = (Button) findViewById(R.id.btnStart);
        llytAd = (LinearLayout) findViewById(R.id.llytAd);
        btnStart.setOnClickListener(this);
        Utils.setFontStyles1((LinearLayout) findViewById(R.id.llytMain));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_work);
        Utils.BannerAdLoad((LinearLayout) findViewById(R.id.banner), (LinearLayout) findViewById(R.id.banner1), getApplicationContext());
        findViews();
        task = getIntent().getStringExtra("task");
        typeTask = getIntent().getStringExtra("type_task");
        // For task "2" the title reads "Quiz 2".
        setTitle("Quiz " + task);
        tvTaskType.setText(typeTask);
        // With pending_bg "3" and total "10" this shows "Pending 3 of 10". A missing extra prints
        // as "null".
        tvPending.setText("Pending " + getIntent().getStringExtra("pending_bg") + " of " + getIntent().getStringExtra("total"));

        // The extra is compared with the resource text itself, so the sender must pass exactly
        // that string.
        boolean impression = getString(R.string.Impression).equals(typeTask);
        btnStart.setVisibility(impression ? View.VISIBLE : View.GONE);
        if (!impression) {
            // preparenative replaces Utils.nativeAd with a new view, so the listener below goes on
            // that new instance.
            Utils.preparenative(this);
            Utils.nativeAd.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    if (getString(R.string.Click).equals(typeTask)) {
                        // Clicks are reported only for Click work, with download "0" and no
                        // package name.
                        pushData("0", Constants.click, "", task);
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    // The install is reported by InstallBroadcast when the package is added.
                    if (getString(R.string.Download).equals(typeTask)) {
                        // The timer lets Utils.CurrentDateCheck drop this pending install once the
                        // day has changed.
                        Utils.isTaskInstall = true;
                        Utils.installTask = task;
                        Preferences.setTimer(System.currentTimeMillis());
                    }
                }
            });
            llytAd.addView(Utils.nativeAd);
        }
    }

    @Override
    public void onClick(View v) {
        // The ad is null until SpecificFullScreenAdLiv has run once, and isLoaded is false while
        // it loads or after a failed load.
        if (Utils.specificFullScreenAd != null && Utils.specificFullScreenAd.isLoaded()) {
            // This listener replaces the one set at load time, so a later load failure no longer
            // sets isFailedLiv.
            Utils.specificFullScreenAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // The impression is reported only after the ad is closed. A new ad is then
                    // loaded, because a shown interstitial is not shown again.
                    pushData("0", Constants.impression, "", task);
                    Utils.SpecificFullScreenAdLiv(task);
                }
            });
            Utils.specificFullScreenAd.show();
        } else {
            Utils.ShowToast("The ad is not ready yet, try again");
            // Starting a new load here gives the next tap a chance to find an ad ready.
            Utils.SpecificFullScreenAdLiv(task);
        }
    }

    /**
     * Reports one unit of work on level task to the server off the main thread: an install of
     * packageName when download is "1", else the on-screen work named by work (Constants.impression
     * or Constants.click). On success TaskAssignActivity reloads its counts.
     */
    public static void pushData(String download, String work, String packageName, String task) {
        // The user id is "" when no one is signed in, and it is sent as is. task must not be null,
        // because ResponsePostMethod cannot encode a null value.
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put(Constants.user_unique_id, Preferences.getUserId());
        postDataParams.put(Constants.task_name, task);
        postDataParams.put(Constants.download, download);
        postDataParams.put(Constants.work, work);
        postDataParams.put(Constants.package_name, packageName);
        new PushData(postDataParams).execute();
    }

    /**
     * Being static, the task holds no reference to an activity, so it can finish after the screen
     * is gone.
     */
    private static class PushData extends AsyncTask<Void, Void, String> {
        private final HashMap<String, String> postDataParams;

        PushData(HashMap<String, String> postDataParams) {
            this.postDataParams = postDataParams;
        }

        @Override
        protected String doInBackground(Void... voids) {
            return Utils.ResponsePostMethod(Constants.TaskWorkDone, postDataParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // A failed request returns "", which fails to parse and lands in the catch without
                // a toast.
                JSONObject resultObject = new JSONObject(result);
                if (resultObject.getBoolean(Constants.flag)) {
                    Utils.isTaskFlag = true;
                }
                // The server's message is shown whether the flag is true or false.
                Utils.ShowToast(resultObject.getString(Constants.message));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
