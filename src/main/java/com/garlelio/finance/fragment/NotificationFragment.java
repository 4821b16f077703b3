/*
 * Loads notifications from the server into a list with pull-to-refresh. onCreateView starts
 * NotificationOperation and then binds the views; the swipe listener starts a new
 * NotificationOperation on each pull. onPreExecute shows a progress dialog only while
 * mSwipeRefreshLayout is still unset. onPostExecute stops the swipe spinner, dismisses the dialog,
 * and then either fills lvNotification through a new NotificationAdapter or toasts the server
 * message. Utils.checkFullscreen is set while the fragment is resumed and cleared when it is
 * destroyed.
 */
package com.garlelio.finance.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.garlelio.finance.R;
import com.garlelio.finance.adapter.NotificationAdapter;
import com.garlelio.finance.utils.Constants;
import com.garlelio.finance.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFragment extends Fragment {

    private ListView lvNotification;
    LinearLayout notificationLayout;
    /**
     * Rebuilt before each parse, so a refresh replaces the previous entries instead of appending
     * to them.
     */
    private ArrayList<JSONObject> notificationList;
    /**
     * Assigned in findViews and never cleared. It therefore stays set on the instance after the
     * first view, and its null check in onPreExecute only selects the dialog the first time.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_notification, container, false);

        // Runs each time the view is created, before findViews, so on the first load
        // mSwipeRefreshLayout is still null and onPreExecute shows the progress dialog.
        if (Utils.isNetworkAvailable(getActivity(), true)) {
            new NotificationOperation().execute();
        }

        findViews(view);

        return view;
    }

    private void findViews(View view) {
        notificationList = new ArrayList<>();

        lvNotification = (ListView) view.findViewById(R.id.lvNotification);
        notificationLayout = (LinearLayout) view.findViewById(R.id.nitificationliner);
        Utils.setFontStyles1(notificationLayout);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // Setup refresh listener which triggers new data loading
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The network check is repeated on every pull, so a pull with no connection starts
                // no task.
                if (Utils.isNetworkAvailable(getActivity(), true)) {
                    new NotificationOperation().execute();
                }
            }
        });

    }


    private class NotificationOperation extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Null only for the first load. Refreshes and reloads of a recreated view rely on the
            // swipe spinner instead of a dialog.
            if (mSwipeRefreshLayout == null) {
                Utils.pdialog(getActivity());
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> postDataParams = new HashMap<>();
            postDataParams.put("","");
            // No user id is added to this request.
            String response = Utils.ResponsePostMethod(Constants.userNotification, postDataParams);
            return response;
        }

        @Override
        protected void onPostExecute(String responses) {
            super.onPostExecute(responses);

            try {
                // onPostExecute runs on the main thread after onCreateView has returned, so
                // findViews has assigned mSwipeRefreshLayout by now, even on the first load.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                // Called after every load, including refreshes where onPreExecute opened no
                // dialog.
                Utils.pdialog_dismiss();
                try {

                    notificationList = new ArrayList<>();
                    JSONObject responseObject = new JSONObject(responses);
                    // The flag is compared as a string, so a JSON boolean true also matches. A
                    // missing key throws JSONException and leaves the list as it was.
                    if (responseObject.getString(Constants.flag).equals("true")) {
                        JSONArray notificationArray = responseObject.getJSONArray(Constants.data);

                        for (int i = 0; i < notificationArray.length(); i++) {
                            notificationList.add(notificationArray.getJSONObject(i));
                        }

                        NotificationAdapter notificationAdapter = new NotificationAdapter(getActivity(), notificationList);
                        lvNotification.setAdapter(notificationAdapter);

                    } else {
                        // On a false flag, the old adapter stays on the list, so earlier rows
                        // remain visible.
                        Toast.makeText(getActivity(), responseObject.getString(Constants.message), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                // Catches non-JSON failures, such as runtime exceptions from the spinner, dialog
                // or adapter calls, and logs them instead of letting them escape on the main
                // thread.
                e.printStackTrace();
            }
        }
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
}
