/*
 * Stand-in for the ads SDK's banner view (not served here), with no network: an ad loads when it
 * has an ad unit id and fails to load when it has none; a loaded ad shows its id, and a click on
 * it reports a click and leaving the app.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {
    private String adUnitId = "";
    private AdListener adListener = new AdListener() {
    };

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFFFE082);
        setTextColor(0xFF212121);
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adListener.onAdClicked();
                adListener.onAdLeftApplication();
            }
        });
    }

    public void setAdSize(AdSize adSize) {
        setMinHeight((int) (adSize.heightDp * getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // The library throws IllegalStateException when loadAd runs before the ad size or ad unit
        // id is set. Here, a missing id only reports a failed load, and the size is never checked.
        if (adUnitId == null || adUnitId.isEmpty()) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        } else {
            setText("Ad " + adUnitId);
            setVisibility(VISIBLE);
            adListener.onAdLoaded();
        }
    }
}
