/*
 * Shows the user's withdrawal history in a list with pull-to-refresh. onCreateView starts
 * WalletHistory before findViews, and each pull on the swipe layout starts another WalletHistory.
 * The task posts the stored user id to Constants.withdrawalData in the background. On the main
 * thread it stops the spinner and dismisses the dialog. On a "true" flag it then copies the data
 * array into walletHistoryList and sets a new WalletHistoryAdapter on lvWalletHistory; otherwise
 * it toasts the server message. Utils.checkFullscreen is set while the fragment is resumed and
 * cleared on destroy.
 */
package com.garlelio.finance.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garlelio.finance.R;
import com.garlelio.finance.adapter.WalletHistoryAdapter;
import com.garlelio.finance.utils.Constants;
import com.garlelio.finance.utils.Preferences;
import com.garlelio.finance.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaytmTransactionFragment extends Fragment {
    private ListView lvWalletHistory;
    /**
     * A new list is created before each parse, and each successful load sets a new adapter, so a
     * refresh replaces rows rather than appending.
     */
    private ArrayList<JSONObject> walletHistoryList;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_paytm_transaction, container, false);

        // Runs each time the view is created, before findViews, so on the first load
        // mSwipeRefreshLayout is still null and it shows the progress dialog.
        if (Utils.isNetworkAvailable(getActivity(), true)) {
            new WalletHistory().execute();
        }

        findViews(view);
        return view;

    }

    private void findViews(View view) {

        walletHistoryList = new ArrayList<>();
        lvWalletHistory = (ListView) view.findViewById(R.id.lvWalletHistory);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.main_swipe);

        // Setup refresh listener which triggers new data loading
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (Utils.isNetworkAvailable(getActivity(), true)) {

                    // When the network check passes, each pull starts its own task, and the
                    // spinner stays on until that task's onPostExecute turns it off.
                    new WalletHistory().execute();
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.checkFullscreen = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.checkFullscreen = true;
    }

    private class WalletHistory extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Null only for the first load.
            if (mSwipeRefreshLayout == null) {
                Utils.pdialog(getActivity());
            }

        }

        @Override
        protected String doInBackground(Void... voids) {

            HashMap<String, String> postDataParams = new HashMap<>();
            postDataParams.put(Constants.user_unique_id, Preferences.getUserId());

            String response = Utils.ResponsePostMethod(Constants.withdrawalData, postDataParams);
            return response;

        }

        @Override
        protected void onPostExecute(String responses) {
            super.onPostExecute(responses);

            try {
                // Cleared without checking isRefreshing. mSwipeRefreshLayout is bound by now
                // because onCreateView returned before this result was delivered.
                mSwipeRefreshLayout.setRefreshing(false);
                // Called whether or not onPreExecute opened a dialog.
                Utils.pdialog_dismiss();
                try {

                    walletHistoryList = new ArrayList<>();
                    JSONObject responseObject = new JSONObject(responses);

                    // The flag is read as a string, so a JSON boolean true also matches. A missing
                    // flag or data key throws JSONException and leaves the list unchanged.
                    if (responseObject.getString(Constants.flag).equals("true")) {

                        JSONArray historyArray = responseObject.getJSONArray(Constants.data);

                        for (int i = 0; i < historyArray.length(); i++) {
                            walletHistoryList.add(historyArray.getJSONObject(i));
                        }

                        WalletHistoryAdapter rhAdapter = new WalletHistoryAdapter(getActivity(), walletHistoryList);
                        lvWalletHistory.setAdapter(rhAdapter);

                    } else {
                        Utils.ShowToast(responseObject.getString(Constants.message));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                // Logs failures other than JSON errors, such as runtime exceptions from the
                // adapter or dialog calls, so they do not escape on the main thread.
                e.printStackTrace();
            }
        }
    }
}
