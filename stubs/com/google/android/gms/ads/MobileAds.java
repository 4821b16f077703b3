/*
 * Stand-in for the ads SDK's set-up (not served here): with no network there is nothing to set up.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
