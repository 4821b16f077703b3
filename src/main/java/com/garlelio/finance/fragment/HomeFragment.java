/*
 * Fetches a list of image entries from the server and shows them in a grid through ImageAdapter.
 * Each time the view is created, it binds gvHome and, if the network check passes, runs GetImages.
 * GetImages shows a progress dialog, posts a request with no parameters in the background, then
 * parses the reply on the main thread. The parsed entries are kept in the static ImageList, which
 * is shared by every instance of the class and replaced on every load.
 */
package com.garlelio.finance.fragment;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.garlelio.finance.R;
import com.garlelio.finance.adapter.ImageAdapter;
import com.garlelio.finance.utils.Constants;
import com.garlelio.finance.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    GridView gvHome;
    /**
     * Reset to an empty list before each parse, so after a reply with a false flag or unparseable
     * JSON it stays empty until the next load.
     */
    public static ArrayList<JSONObject> ImageList;

    ImageAdapter imageAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        findViews(view);

        if (Utils.isNetworkAvailable(getActivity(), true)) {
            new GetImages().execute();
        }

        return view;
    }

    private void findViews(View view) {
        gvHome = (GridView) view.findViewById(R.id.gvhome);
    }


    private class GetImages extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.pdialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... voids) {
            HashMap<String, String> postDataParams = new HashMap<>();
            // The parameter map is empty, so the request carries no user id.
            String response = Utils.ResponsePostMethod(Constants.ArrayImage, postDataParams);
            return response;
        }


        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);
            Utils.pdialog_dismiss();
            try {
                ImageList = new ArrayList<>();
                JSONObject resultsObject = new JSONObject(results);
                // A missing flag, data or message key throws JSONException, which is only logged,
                // leaving the grid as it was.
                if (resultsObject.getString(Constants.flag).equals("true")) {
                    JSONArray jsonArray = resultsObject.getJSONArray(Constants.data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ImageList.add(jsonObject);
                    }
                    // The adapter is kept in imageAdapter as well as attached to the grid, and it
                    // wraps the same list stored in ImageList.
                    gvHome.setAdapter(imageAdapter = new ImageAdapter(getActivity(), ImageList));
                } else {
                    Utils.ShowToast(resultsObject.getString(Constants.message));
                }
            } catch (JSONException e) {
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
        // Shared static flag: true while this screen is resumed, false once it is destroyed.
        Utils.checkFullscreen = true;
    }


    private void SoundPlayRaw(String fileName) {
        // Looks the clip up by name among the raw resources of this package, with "_sound"
        // appended: "coin" becomes raw/coin_sound.
        int resID = getResources().getIdentifier(fileName +"_sound", "raw", getActivity().getPackageName());
        MediaPlayer mediaplayer = MediaPlayer.create(getActivity(), resID);
        // Uses the music stream, so the media volume controls playback.
        mediaplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaplayer.start();
    }

}
