/*
 * Shows one quiz level's work: the pending and total counts of impressions, clicks and downloads,
 * fetched from the server for the level named by the "task" extra. GetTask posts the user id and
 * level to the server. On the UI thread it fills the string fields and count views and decides
 * which click and install rows are visible. onClick reads those same fields to launch
 * TaskWorkActivity for the first pending kind of work, or shows a completed dialog. onResume
 * fetches again when Utils.isTaskFlag has been set elsewhere, so the counts refresh on return.
 */
package com.garlelio.finance.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlelio.finance.R;
import com.garlelio.finance.TypefaceSpan;
import com.garlelio.finance.utils.Constants;
import com.garlelio.finance.utils.Preferences;
import com.garlelio.finance.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskAssignActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageButton btnBack;
    private TextView toolbar_title, tvViewTotal, tvClickTotal, tvInstallTotal, tvTaskNumber1, tvTaskNumber2, tvTaskNumber3, tvTaskNumber4;
    private TextView btnGo, tvViewCount, tvClickCount, tvInstallCount;
    private LinearLayout llytClick, llytInstall, llytView, llytMain;
    /**
     * Starts from the server's total impressions and gains 1 for each extra kind of work judged
     * present in GetTask.onPostExecute.
     */
    private int total_impr = 0;
    TextView levelText;


    /**
     * Highlights the label matching task "1" to "4" with the rb drawable and clears the other
     * three. Any other value leaves the backgrounds unchanged. View.setBackground needs API 16,
     * hence the annotation.
     */
    private
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void SetTaskStatus() {
        switch (task) {

            case "1":
                tvTaskNumber1.setBackground(getResources().getDrawable(R.drawable.rb));
                tvTaskNumber2.setBackground(null);
                tvTaskNumber3.setBackground(null);
                tvTaskNumber4.setBackground(null);
                break;

            case "2":
                tvTaskNumber1.setBackground(null);
                tvTaskNumber2.setBackground(getResources().getDrawable(R.drawable.rb));
                tvTaskNumber3.setBackground(null);
                tvTaskNumber4.setBackground(null);
                break;
            case "3":
                tvTaskNumber1.setBackground(null);
                tvTaskNumber2.setBackground(null);
                tvTaskNumber3.setBackground(getResources().getDrawable(R.drawable.rb));
                tvTaskNumber4.setBackground(null);
                break;

            case "4":
                tvTaskNumber1.setBackground(null);
                tvTaskNumber2.setBackground(null);
                tvTaskNumber3.setBackground(null);
                tvTaskNumber4.setBackground(getResources().getDrawable(R.drawable.rb));
                break;
        }
    }

    /**
     * Must run before anything writes to these views: onCreate sets the level and title text right
     * after it, and GetTask fills the counts later. Four views share this activity as click
     * listener, and onClick tells them apart by identity.
     */
    private void findViews() {
        btnBack = (ImageButton) findViewById(R.id.btnBack);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        llytMain = (LinearLayout) findViewById(R.id.llytMain);
        llytView = (LinearLayout) findViewById(R.id.llytView);
        tvViewCount = (TextView) findViewById(R.id.tvViewCount);
        tvViewTotal = (TextView) findViewById(R.id.tvViewTotal);
        llytClick = (LinearLayout) findViewById(R.id.llytClick);
        tvClickCount = (TextView) findViewById(R.id.tvClickCount);
        tvClickTotal = (TextView) findViewById(R.id.tvClickTotal);
        llytInstall = (LinearLayout) findViewById(R.id.llytInstall);
        tvInstallCount = (TextView) findViewById(R.id.tvInstallCount);
        tvInstallTotal = (TextView) findViewById(R.id.tvInstallTotal);
        tvTaskNumber1 = (TextView) findViewById(R.id.tvTaskNumber1);
        tvTaskNumber2 = (TextView) findViewById(R.id.tvTaskNumber2);
        tvTaskNumber3 = (TextView) findViewById(R.id.tvTaskNumber3);
        tvTaskNumber4 = (TextView) findViewById(R.id.tvTaskNumber4);
        btnGo = (TextView) findViewById(R.id.btnGo);
        levelText = (TextView) findViewById(R.id.level);
        // Go and the three row layouts share this activity as listener.
        btnGo.setOnClickListener(this);
        llytView.setOnClickListener(this);
        llytClick.setOnClickListener(this);
        llytInstall.setOnClickListener(this);

        Utils.setFontStyles1(llytMain);
    }

    /**
     * The ColorDrawable(0) window background is transparent, so only the custom layout shows. The
     * dialog cannot be cancelled, so its button is the only way to close it; the activity stays
     * open.
     */
    public void ShowTasjCompletedDialog(Activity t, String message) {
        final Dialog dialog = new Dialog(t);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custome_dialog);
        TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
        text.setText(message);

        Button btncancel = (Button) dialog.findViewById(R.id.btn_dialog);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();


    }

    @Override
    public void onClick(View v) {
        if (v == btnGo) {
            // All three pending counts still hold their "0" defaults until GetTask succeeds, so a
            // tap before the response, or offline, also shows the completed dialog.
            if (impressionas.equals("0") && clicks.equals("0") && installls.equals("0"))
                ShowTasjCompletedDialog(TaskAssignActivity.this, "Task Completed");
            else {

                Intent intent = new Intent(getApplicationContext(), TaskWorkActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("task", task);
                // Picks the first kind with pending work, in the order impression, click,
                // download, and passes its label, server total and pending count. Example:
                // impressions "0", clicks "3" gives type Click, total Totalclicks, pending_bg "3".
                if (Integer.valueOf(impressionas) > 0) {
                    intent.putExtra("type_task", getString(R.string.Impression));
                    intent.putExtra("total", Totalimpressionas);
                    intent.putExtra("pending_bg", impressionas);
                } else if (Integer.valueOf(clicks) > 0) {
                    intent.putExtra("type_task", getString(R.string.Click));
                    intent.putExtra("total", Totalclicks);
                    intent.putExtra("pending_bg", clicks);
                } else if (Integer.valueOf(installls) > 0) {
                    intent.putExtra("type_task", getString(R.string.Download));
                    intent.putExtra("total", Totalinstallls);
                    intent.putExtra("pending_bg", installls);
                }
                startActivity(intent);
            }
        } else if (v == llytView) {
        } else if (v == llytClick) {
        } else if (v == llytInstall) {
        }

    }

    /**
     * task comes from the launching intent; the other fields hold the server's strings as
     * received. Pending counts default to "0" and totals to empty.
     */
    private String task = "";
    private String impressionas = "0", clicks = "0", installls = "0", Totalimpressionas = "", Totalclicks = "", Totalinstallls = "";

    public static String[] imagenamehome;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_assign);
        Utils.CurrentDateCheck();
        Utils.BannerAdLoad((LinearLayout) this.findViewById(R.id.banner), (LinearLayout) this.findViewById(R.id.banner1), getApplicationContext());
        // This value drives the title, the level label, the server request and the highlighted
        // label, and it is passed on to TaskWorkActivity.
        task = getIntent().getStringExtra("task");
        setTitle("Quiz " + task);

        //For live
        try {
            // The flag is cleared before the retry call, so one pass through onCreate retries that
            // ad only once. A NullPointerException from the call is printed and creation carries
            // on.
            if (Utils.isFailedLiv) {
                Utils.isFailedLiv = false;
                Utils.SpecificFullScreenAdLiv(task);

            }

        } catch (NullPointerException e) {

            e.printStackTrace();
        }

        try {
            if (Utils.isFailedAdsLiv) {
                Utils.isFailedAdsLiv = false;
                Utils.AudioFullScreenAdLoadLiv();
            }

        } catch (NullPointerException e) {

            e.printStackTrace();
        }

        SpannableString s = new SpannableString("Quiz " + task);
        // The span covers the whole title, index 0 to its length, with the bundled font.
        s.setSpan(new TypefaceSpan(this, "DDINExp.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Views are bound here, before the level and title text below are set.
        findViews();
        levelText.setText("Donut Lavel " + task);
        toolbar_title.setText(s);

        // Offline no request is made, so the count views keep their layout text and the fields
        // keep their defaults.
        if (Utils.isNetworkAvailable(this, true)) {
            new TaskAssignActivity.GetTask().execute();
        }
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        // Placed after findViews because it needs the four label views.
        SetTaskStatus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Utils.checkFullscreen is set true in onResume and cleared only here.
        Utils.checkFullscreen = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {

        Utils.onDismiss();
        Utils.checkFullscreen = true;
        // The flag is cleared before the refetch, so each time it is set it causes one reload.
        if (Utils.isTaskFlag) {
            Utils.isTaskFlag = false;
            if (Utils.isNetworkAvailable(this, true))
                new GetTask().execute();
        }

        super.onResume();
    }

    /**
     * Shows a progress dialog, posts the request off the main thread, then parses the reply and
     * updates the fields and views back on the UI thread.
     */
    private class GetTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.pdialog(TaskAssignActivity.this);
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> postDataParams = new HashMap<String, String>();
            postDataParams.put(Constants.user_unique_id, Preferences.getUserId());
            postDataParams.put(Constants.task_name, task);
            return Utils.ResponsePostMethod(Constants.PendingWorkTask, postDataParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // The progress dialog is closed before parsing, so it also closes when the reply
                // cannot be parsed.
                Utils.pdialog_dismiss();
                try {
                    JSONObject jobjact = new JSONObject(result);
                    // When the server's flag is false, nothing is updated and its message is shown
                    // as a toast instead.
                    if (jobjact.getBoolean(Constants.flag)) {
                        impressionas = jobjact.getString(Constants.impression);
                        clicks = jobjact.getString(Constants.click);
                        installls = jobjact.getString(Constants.download);
                        Totalimpressionas = jobjact.getString(Constants.total_impression);
                        total_impr = Integer.valueOf(Totalimpressionas);
                        Totalclicks = jobjact.getString(Constants.total_click);
                        Totalinstallls = jobjact.getString(Constants.total_download);
                        tvClickCount.setText(clicks);
                        tvViewCount.setText(impressionas);
                        tvInstallCount.setText(installls);
                        tvViewTotal.setText(Totalimpressionas);
                        tvClickTotal.setText(Totalclicks);
                        tvInstallTotal.setText(Totalinstallls);
                        // Adds 1 only when both the pending and the total click counts are
                        // positive.
                        if ((!clicks.equals("0") || !Totalclicks.equals("0")) && Integer.valueOf(clicks) > 0 && Integer.valueOf(Totalclicks) > 0) {
                            total_impr = total_impr + 1;
                        }
                        // The install row is hidden when both install counts are "0" and shown,
                        // adding 1, when both are positive. Any other mix leaves its visibility
                        // unchanged.
                        if (installls.equals("0") && Totalinstallls.equals("0")) {
                            llytInstall.setVisibility(View.GONE);
                        } else if (Integer.valueOf(installls) > 0 && Integer.valueOf(Totalinstallls) > 0) {
                            total_impr = total_impr + 1;
                            llytInstall.setVisibility(View.VISIBLE);
                        }

                        // With no clicks and no installs pending, one row is kept visible by
                        // total: clicks first, else installs. Example: total impressions "10",
                        // clicks 0 of "4", installs "0" of "0": the check above hides the install
                        // row, then this branch shows the click row and total_impr becomes 11.
                        if (installls.equals("0") && clicks.equals("0")) {
                            if (Integer.valueOf(Totalclicks) > 0) {

                                total_impr = total_impr + 1;
                                llytClick.setVisibility(View.VISIBLE);
                                llytInstall.setVisibility(View.GONE);
                            } else if (Integer.valueOf(Totalinstallls) > 0) {

                                total_impr = total_impr + 1;
                                llytInstall.setVisibility(View.VISIBLE);
                                llytClick.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // The server's message text is shown as given.
                        Utils.ShowToast(jobjact.getString(Constants.message));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
