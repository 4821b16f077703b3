/*
 * Fetches a how-to-use text and a YouTube video code for the user and shows both. GetVideoCall
 * starts in onCreate, so it runs once per fragment instance and not again when only the view is
 * recreated. On a true flag it stores the code in Utils.YoutubeCode, renders the HTML text into
 * textHowToUse and calls VideoPlay. VideoPlay adds a YouTubePlayerSupportFragment into
 * R.id.youtube_layout and cues the video once the player has initialized. A false flag shows the
 * server's message as a toast.
 */
package com.garlelio.finance.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.garlelio.finance.R;
import com.garlelio.finance.utils.Constants;
import com.garlelio.finance.utils.Preferences;
import com.garlelio.finance.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HowToUseFragment extends Fragment {

    private String API_KEY = "YOUR_YOUTUBE_API_KEY";
    TextView textHowToUse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Started before onCreateView, so onPostExecute depends on textHowToUse having been bound
        // by the time the result is delivered on the main thread.
        if (Utils.isNetworkAvailable(getActivity(), true)) {
            new GetVideoCall().execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_how_to_use, container, false);

        findViews(view);

        return view;
    }

    private void findViews(View view) {
        textHowToUse = (TextView) view.findViewById(R.id.tv_howtousetext);
    }


    private class GetVideoCall extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.pdialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... voids) {

            HashMap<String, String> postDataParams = new HashMap<>();
            // The request carries only the stored user id, under the key Constants.user_unique_id.
            postDataParams.put(Constants.user_unique_id, Preferences.getUserId());

            String response = Utils.ResponsePostMethod(Constants.GetVideo, postDataParams);

            return response;
        }

        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);

            try {
                Utils.pdialog_dismiss();

                try {
                    JSONObject resultsObject = new JSONObject(results);
                    // getBoolean accepts a JSON boolean or the strings "true"/"false". Any other
                    // value, or a missing key, throws JSONException, which is only logged.
                    if (resultsObject.getBoolean(Constants.flag)) {

                        Utils.YoutubeCode = resultsObject.getString(Constants.data);

                        // Html.fromHtml turns the markup in data_text into styled text, so the
                        // tags are rendered rather than shown literally.
                        textHowToUse.setText(Html.fromHtml(resultsObject.getString(Constants.data_text)));

                        VideoPlay(Utils.YoutubeCode);

                    } else {
                        Utils.ShowToast(resultsObject.getString(Constants.message));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void VideoPlay(final String videoCode) {
        YouTubePlayerSupportFragment youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
        // Each call adds another player fragment to the same container. commit only schedules the
        // add, and initialize is called straight after it.
        getChildFragmentManager().beginTransaction().add(R.id.youtube_layout, youTubePlayerFragment).commit();
        youTubePlayerFragment.initialize(API_KEY, new YouTubePlayer.OnInitializedListener() {

            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                // When the player reports its own restored state, the video is not cued again, so
                // playback is not restarted.
                if (!wasRestored) {
                    youTubePlayer.cueVideo(videoCode);
                    youTubePlayer.play();
                    youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                // The failure result's text is shown as a long toast and logged, and no retry is
                // made.
                String errorMessage = youTubeInitializationResult.toString();
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                Log.d("errorMessage:", errorMessage);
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


}
