/*
 * Screen that lists balance transfer history. onCreate loads ads and sets up the list, and when
 * the network is available it runs RechargeHistoryOperation. That task posts the stored user id to
 * "Android/BalanceTransferHistory" off the UI thread, then parses the JSON reply on the UI thread.
 * A "true" flag fills a TransferHistoryAdapter with each object in the data array, and any other
 * flag toasts the reply's message.
 */
package com.garlelio.finance.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlelio.finance.R;
import com.garlelio.finance.adapter.TransferHistoryAdapter;
import com.garlelio.finance.utils.Constants;
import com.garlelio.finance.utils.Preferences;
import com.garlelio.finance.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EarningTransferhistory extends AppCompatActivity {

    private TextView toolbar_title;
    /**
     * This list is replaced with a new one for each response.
     */
    private ArrayList<JSONObject> transferHistoryList;
    ListView listView;

    private void findViews() {
        transferHistoryList = new ArrayList<>();
        listView = (ListView) findViewById(R.id.lv_transferhistory);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earning_transferhistory);
        Utils.FullScreenLoadCod(getApplicationContext());
        Utils.BannerAdLoad((LinearLayout) findViewById(R.id.banner),(LinearLayout)findViewById(R.id.banner1) , getApplicationContext());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Earning Transfer History");
        findViews();
        if (Utils.isNetworkAvailable(EarningTransferhistory.this, true)) {
            new RechargeHistoryOperation().execute();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set true in onResume, unchanged in onPause, and cleared only here.
        Utils.checkFullscreen=false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result=true;
        switch(item.getItemId()) {
            // This is the up arrow enabled in onCreate, and it simply closes the screen.
            case android.R.id.home:
                finish();
                break;
            default:
                result= super.onOptionsItemSelected(item);
                break;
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
        Utils.checkFullscreen=true;
        super.onResume();
    }

    private class RechargeHistoryOperation extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog opened here is dismissed first in showResult, so it closes even if
            // parsing fails.
            Utils.pdialog(EarningTransferhistory.this);
        }

        @Override
        protected void onPostExecute(String s) {
            showResult(s);
        }

        @Override
        protected String doInBackground(Void... voids) {
            return fetchHistory(voids);
        }

        protected void showResult(String s) {
            super.onPostExecute(s);

            try {
                Utils.pdialog_dismiss();

                try {
                    transferHistoryList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(s);
                    // getString coerces, so both a JSON string "true" and a boolean true match
                    // here.
                    if (jsonObject.getString(Constants.flag).equals("true")) {
                        // An empty data array gives an adapter over an empty list, so the list
                        // shows no rows.
                        JSONArray jsonArray = jsonObject.getJSONArray(Constants.data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            transferHistoryList.add(jsonArray.getJSONObject(i));
                        }
                        TransferHistoryAdapter transferHistoryAdapter = new TransferHistoryAdapter(EarningTransferhistory.this, transferHistoryList);
                        listView.setAdapter(transferHistoryAdapter);

                    } else {
                        // If the message key is absent, getString throws. The inner catch then
                        // logs it and no toast is shown.
                        Toast.makeText(EarningTransferhistory.this, jsonObject.getString(Constants.message), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        protected String fetchHistory(Void... params) {
            HashMap<String, String> postDataParams = new HashMap<>();
            postDataParams.put(Constants.user_unique_id, Preferences.getUserId());
            return Utils.ResponsePostMethod("Android/BalanceTransferHistory", postDataParams);
        }
    }
}
