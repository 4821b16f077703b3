/*
 * Loads the signed-in user's help history from the server and shows it in a grid. onCreateView
 * binds the views and then starts HelpHistoryOperation. That task shows a progress dialog and
 * posts the stored user id in the background. Back on the main thread it dismisses the dialog and
 * parses the reply. A reply whose flag reads "true" has its data array copied into helpHistoryList
 * and handed to a new HelpHistoryAdapter; any other flag shows the reply's message as a toast.
 * Utils.checkFullscreen is set while the fragment is resumed and cleared when it is destroyed.
 */
package com.garlelio.finance.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.garlelio.finance.R;
import com.garlelio.finance.adapter.HelpHistoryAdapter;
import com.garlelio.finance.utils.Constants;
import com.garlelio.finance.utils.Preferences;
import com.garlelio.finance.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the user's help history in a grid. It is loaded each time the fragment's view is created.
 */
public class HelpHistoryFragment extends Fragment implements View.OnClickListener{

    private GridView gvHelpHistory;

    /**
     * A fresh list is created before each parse, so entries from an earlier load are never carried
     * into it; the adapter receives this same list object.
     */
    private ArrayList<JSONObject> helpHistoryList;
    LinearLayout helpHistoryLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_help_history, container, false);

        findViews(view);

        // Started after findViews, so gvHelpHistory is bound before the result arrives. It reruns
        // every time the view is recreated.
        if (Utils.isNetworkAvailable(getActivity(), true)) {
            new HelpHistoryOperation().execute();
        }

        return view;
    }

    private void findViews(View view) {
        helpHistoryList = new ArrayList<>();

        gvHelpHistory = (GridView) view.findViewById(R.id.gvHelpHistory);

        helpHistoryLayout = (LinearLayout) view.findViewById(R.id.help_his_liner);
        Utils.setFontStyles1(helpHistoryLayout);

    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.checkFullscreen = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shared static flag, read outside this class: true while this screen is resumed, reset to
        // false in onDestroy.
        Utils.checkFullscreen = true;
    }

    private class HelpHistoryOperation extends AsyncTask<Void, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.pdialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... voids) {

            HashMap<String, String> postDataParams = new HashMap<>();
            postDataParams.put(Constants.user_unique_id, Preferences.getUserId());

            String response = Utils.ResponsePostMethod(Constants.HelpHostory, postDataParams);

            Log.e("ResponseHelp", response);

            return response;

        }

        @Override
        protected void onPostExecute(String responses) {
            super.onPostExecute(responses);

            try {
                // The dialog is dismissed before parsing, so it closes even when the reply cannot
                // be parsed.
                Utils.pdialog_dismiss();

                try {

                    helpHistoryList = new ArrayList<>();
                    JSONObject responseObject = new JSONObject(responses);

                    // The flag is read as a string, so both a JSON boolean true and the text
                    // "true" pass. A missing flag, data or message key throws JSONException, which
                    // is only logged and leaves the grid unchanged.
                    if (responseObject.getString(Constants.flag).equals("true")) {

                        JSONArray helpArray = responseObject.getJSONArray(Constants.data);

                        // Items are copied in server order. An empty data array gives an empty
                        // grid, not a message.
                        for (int i = 0; i < helpArray.length(); i++) {
                            helpHistoryList.add(helpArray.getJSONObject(i));
                        }

                        HelpHistoryAdapter rhAdapter = new HelpHistoryAdapter(getActivity(), helpHistoryList);
                        gvHelpHistory.setAdapter(rhAdapter);

                    } else {
                        Utils.ShowToast(responseObject.getString(Constants.message));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                // This catches failures other than JSON errors, such as runtime exceptions while
                // dismissing the dialog or building the adapter, so they are logged instead of
                // escaping on the main thread.
                e.printStackTrace();
            }
        }
    }
}
