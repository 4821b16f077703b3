/*
 * Tests the static helpers in Utils on their own, with no server process, so every network call
 * here meets a closed port. It covers the empty reply on refusal, offline detection with an
 * optional toast, the day rollover that drops a pending install, and the failure flags set when
 * full-screen ads have no ids.
 */
package com.garlelio.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.garlelio.finance.utils.Preferences;
import com.garlelio.finance.utils.Utils;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the screens rest on; no server runs here.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void responsePostMethodGivesEmptyWhenTheServerRefuses() {
        // No server listens in this class, so the refused connection must yield the empty string
        // rather than an exception.
        assertEquals("", Utils.ResponsePostMethod("Android/Login", new HashMap<String, String>()));
    }

    @Test
    public void noNetworkIsReportedAndToldWhenAsked() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network is how the shadow reports being offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(Utils.isNetworkAvailable(context, false));
        // With the flag set to false nothing is shown, and a null latest toast proves no toast
        // appeared in this test.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertFalse(Utils.isNetworkAvailable(context, true));
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void currentDateCheckDropsOnlyAnInstallFromAnEarlierDay() {
        Utils.isTaskInstall = true;
        Utils.installTask = "3";
        long now = System.currentTimeMillis();
        // A timer set to the current time is on the same day, so the pending install and the
        // stored timer are both kept.
        Preferences.setTimer(now);
        Utils.CurrentDateCheck();
        assertTrue(Utils.isTaskInstall);
        assertEquals(now, Preferences.getTimer());

        // A timer one day earlier counts as an earlier day, so the install flag is dropped,
        // installTask is emptied and the timer is reset to 0.
        Preferences.setTimer(now - 24 * 60 * 60 * 1000L);
        Utils.CurrentDateCheck();
        assertFalse(Utils.isTaskInstall);
        assertEquals("", Utils.installTask);
        assertEquals(0L, Preferences.getTimer());
    }

    @Test
    public void fullScreenAdsWithoutAnIdFailAndAreMarkedForReload() {
        // Both flags are cleared first, so true afterwards means both loaders failed here, where
        // valueDataList never ran and no ad id is known.
        Utils.isFailedAdsLiv = false;
        Utils.isFailedLiv = false;
        Utils.AudioFullScreenAdLoad(RuntimeEnvironment.getApplication());
        Utils.SpecificFullScreenAdLoad(RuntimeEnvironment.getApplication());
        assertTrue(Utils.isFailedAdsLiv);
        assertTrue(Utils.isFailedLiv);
    }
}
