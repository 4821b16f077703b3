/*
 * Loads the user's balance-receive history and shows it in a list. onCreateView binds the views,
 * applies the font styles, then starts ReceiveHistoryOperation. That task shows a progress dialog
 * and posts the stored user id to the path "Android/BalanceReceiveHistory". On the main thread it
 * dismisses the dialog and parses the reply. A "true" flag fills receiveHistoryList from the data
 * array and sets a new ReceiveHistoryAdapter; any other flag shows the message as a long toast.
 */
package com.garlelio.finance.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.garlelio.finance.R;
import com.garlelio.finance.adapter.ReceiveHistoryAdapter;
import com.garlelio.finance.utils.Constants;
import com.garlelio.finance.utils.Preferences;
import com.garlelio.finance.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveHistoryFragment extends Fragment {
    View rootView;
    ListView lvReceiveHistory;
    LinearLayout mainLayout;
    /**
     * Created only in onPostExecute, so it stays null until the first reply is parsed.
     */
    private ArrayList<JSONObject> receiveHistoryList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recharge_history, container, false);

        findViews(rootView);

        // The load repeats on every view creation, and this screen has no pull-to-refresh.
        if (Utils.isNetworkAvailable(getActivity(), true)) {
            new ReceiveHistoryOperation().execute();
        }

        return rootView;
    }

    private void findViews(View view) {
        lvReceiveHistory = (ListView) view.findViewById(R.id.lvreceiveHistory);
        mainLayout = (LinearLayout) view.findViewById(R.id.llytMain);
        Utils.setFontStyles1(mainLayout);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.checkFullscreen = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shared static flag: true while this screen is resumed, false once it is destroyed.
        Utils.checkFullscreen = true;
    }

    private class ReceiveHistoryOperation extends AsyncTask<Void, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.pdialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... voids) {

            HashMap<String, String> postDataParams = new HashMap<>();
            postDataParams.put(Constants.user_unique_id, Preferences.getUserId());

            String response = Utils.ResponsePostMethod("Android/BalanceReceiveHistory", postDataParams);
            return response;

        }

        @Override
        protected void onPostExecute(String responses) {
            super.onPostExecute(responses);

            try {
                Utils.pdialog_dismiss();

                try {

                    receiveHistoryList = new ArrayList<>();
                    JSONObject responseObject = new JSONObject(responses);

                    // The flag is compared as a string, so a JSON boolean true also passes. A
                    // missing flag, data or message key throws JSONException, which is only
                    // logged.
                    if (responseObject.getString(Constants.flag).equals("true")) {

                        JSONArray giftArray = responseObject.getJSONArray(Constants.data);

                        for (int i = 0; i < giftArray.length(); i++) {
                            receiveHistoryList.add(giftArray.getJSONObject(i));
                        }

                        // The list is given to a new adapter on each successful load, replacing
                        // whatever the list showed before.
                        ReceiveHistoryAdapter rhAdapter = new ReceiveHistoryAdapter(getActivity(), receiveHistoryList);
                        lvReceiveHistory.setAdapter(rhAdapter);

                    } else {
                        Toast.makeText(getActivity(), responseObject.getString(Constants.message), Toast.LENGTH_LONG).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                // Catches non-JSON failures, for example from dismissing the dialog or building
                // the adapter, and logs them instead of letting them escape on the main thread.
                e.printStackTrace();
            }
        }
    }
}
