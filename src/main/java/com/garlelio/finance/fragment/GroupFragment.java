/*
 * Each time the view is created and the network is up, GroupOperation posts the stored user id to
 * the GroupData path behind a progress dialog. A true flag turns the answer's data array into a
 * list of JSON rows, shown through RowAdapter as name, mobile and date. A false flag toasts the
 * server's message. A failed request or a malformed answer leaves the list empty with no message.
 */
package com.garlelio.finance.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garlelio.finance.R;
import com.garlelio.finance.adapter.RowAdapter;
import com.garlelio.finance.utils.Constants;
import com.garlelio.finance.utils.Preferences;
import com.garlelio.finance.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the members of the user's group.
 */
public class GroupFragment extends Fragment {
    private ListView lvGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group, container, false);
        lvGroup = (ListView) view.findViewById(R.id.lvGroup);

        // When offline, isNetworkAvailable shows the toast and the list stays empty; nothing
        // retries later.
        if (Utils.isNetworkAvailable(getActivity(), true)) {
            new GroupOperation().execute();
        }
        return view;
    }

    private class GroupOperation extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.pdialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... voids) {
            HashMap<String, String> postDataParams = new HashMap<>();
            postDataParams.put(Constants.user_unique_id, Preferences.getUserId());
            return Utils.ResponsePostMethod(Constants.GroupData, postDataParams);
        }

        @Override
        protected void onPostExecute(String responses) {
            super.onPostExecute(responses);
            // The dialog is closed before parsing, so it goes away even when parsing throws.
            Utils.pdialog_dismiss();
            try {
                JSONObject responseObject = new JSONObject(responses);
                if (responseObject.getBoolean(Constants.flag)) {
                    // The array's objects are copied into an ArrayList because RowAdapter takes a
                    // list, not a JSONArray.
                    ArrayList<JSONObject> groupList = new ArrayList<>();
                    JSONArray groupArray = responseObject.getJSONArray(Constants.data);
                    for (int i = 0; i < groupArray.length(); i++) {
                        groupList.add(groupArray.getJSONObject(i));
                    }
                    // The keys are listed in display order: name on the first row field, mobile on
                    // the second, date on the third.
                    lvGroup.setAdapter(new RowAdapter(getActivity(), groupList, "name", "mobile", "date"));
                } else {
                    Utils.ShowToast(responseObject.getString(Constants.message));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
