/*
 * Sends a message broadcast to the app's package and lets the receiver handle it. It then runs the
 * service the receiver queued and returns every notification that was posted. Each test varies the
 * "code", "message" and "message_type" extras, then checks the notification text and the activity
 * its content intent opens.
 */
package com.garlelio.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.garlelio.finance.activity.LoginActivity;
import com.garlelio.finance.activity.MainActivity;
import com.garlelio.finance.utils.Preferences;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A c2dm broadcast reaches GCMIntentService through the GCM stand-in and posts a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class GcmTest {

    private static List<Notification> receive(Intent message) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()));
        // Idling the main looper delivers the broadcast, and the receiver queues a service start,
        // which Robolectric records but does not run.
        shadowOf(Looper.getMainLooper()).idle();
        // The recorded service intent is fed to a GCMIntentService built here. create() runs
        // first, then onStartCommand with flags 0 and startId 1, so the message is handled
        // synchronously.
        Robolectric.buildService(GCMIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // All posted notifications are returned, so an empty list means none were posted, and
        // callers that take get(0) expect exactly that one.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aWalletMessageOpensTheWalletOfASignedInUser() {
        Preferences.setUserId("U1001");
        // Code "3" must produce a notification that opens MainActivity with "isFromNotification"
        // set to "wallet".
        Notification notification = receive(new Intent().putExtra("message", "150 paid to your wallet").putExtra("code", "3")).get(0);
        assertEquals("150 paid to your wallet", shadowOf(notification).getContentText());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        // This extra names the section that MainActivity later forwards to, as SectionsTest
        // checks.
        assertEquals("wallet", opens.getStringExtra("isFromNotification"));
    }

    @Test
    public void aMessageOfAnotherCodeOpensTheMainScreen() {
        Preferences.setUserId("U1001");
        Notification notification = receive(new Intent().putExtra("message", "New levels").putExtra("code", "2")).get(0);
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void deletedMessagesTellTheAppNameAndOpenLoginWithoutAUser() {
        // A deleted-messages broadcast has no "message" extra, so the text falls back to the app
        // name. With no user id stored, tapping it opens the login screen.
        Notification notification = receive(new Intent().putExtra("message_type", "deleted_messages")
                .putExtra("total_deleted", "4")).get(0);
        assertEquals("Finance", shadowOf(notification).getContentText());
        assertEquals(LoginActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aMessageWithoutCodePostsNothing() {
        // Without a "code" extra nothing is posted at all, even though a message text is present.
        assertTrue(receive(new Intent().putExtra("message", "hello")).isEmpty());
    }
}
