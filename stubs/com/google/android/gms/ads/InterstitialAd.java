/*
 * Stand-in for the ads SDK's full-screen ad (not served here), with no network: it loads when it
 * has an ad unit id and fails to load when it has none; show() opens and then closes it.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId = "";
    private AdListener adListener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = adUnitId != null && !adUnitId.isEmpty();
        if (loaded) {
            adListener.onAdLoaded();
        } else {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            adListener.onAdOpened();
            // The library calls onAdClosed only when the user dismisses the ad; here it follows
            // onAdOpened at once.
            adListener.onAdClosed();
        }
    }
}
