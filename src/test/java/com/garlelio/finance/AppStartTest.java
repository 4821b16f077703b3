/*
 * Checks where SplashActivity goes and how it handles permissions, and checks two smaller screens,
 * all run against the test server set up by ServerTest. Each splash test builds the activity and
 * then either answers its permission request or grants the permissions beforehand. It then
 * advances the main looper by 300 ms so that delayed work runs, and reads the next started
 * activity from the application shadow to see which screen was chosen. A stored user id decides
 * whether that screen is LoginActivity or MainActivity. The denial test sends answers through
 * answer(), the same way the system delivers them, to check whether the splash asks again or
 * closes.
 */
package com.garlelio.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.garlelio.finance.activity.ExttraActivity;
import com.garlelio.finance.activity.LoginActivity;
import com.garlelio.finance.activity.MainActivity;
import com.garlelio.finance.activity.SplashActivity;
import com.garlelio.finance.fragment.MyFragment;
import com.garlelio.finance.utils.Preferences;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class AppStartTest extends ServerTest {

    /** The splash screen asks for its permissions and, once they are granted, moves on. */
    private Intent splashMovesOn() {
        // setup() runs create, start and resume, and that is when the splash issues its permission
        // request, so the request can be read back from the shadow immediately.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // Only the first requested permission is checked here, while the answer below grants three
        // results at once.
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
        splash.onRequestPermissionsResult(1990, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The splash finishes and starts the next screen only after this idle, which runs
        // main-looper work posted with a delay of up to 300 ms.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        // Each nextStartedActivity call takes one queued intent, so a second call would return a
        // later start or null.
        return nextStartedActivity();
    }

    @Test
    public void splashOpensLoginForANewUser() {
        // No user id is stored in this test, so the splash must choose the login screen.
        assertEquals(LoginActivity.class.getName(), splashMovesOn().getComponent().getClassName());
    }

    @Test
    public void splashOpensMainForAStoredUser() {
        // The user id has to be stored before the splash is built, because it switches the
        // destination to MainActivity.
        Preferences.setUserId("U1001");
        assertEquals(MainActivity.class.getName(), splashMovesOn().getComponent().getClassName());
    }

    @Test
    public void splashMovesOnAtOnceWhenItsPermissionsAreHeld() {
        // Both permissions are already granted at application level and no answer is delivered,
        // yet the 300 ms idle alone must still reach LoginActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    /** Answers the splash screen's permission request as the system does, with one result for all. */
    private static void answer(SplashActivity splash, int result) {
        // Builds one result for each requested permission: for example, three names asked with
        // PERMISSION_DENIED give {denied, denied, denied}.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        Arrays.fill(results, result);
        // Robolectric records a permission request as an activity started for result. Returning
        // that intent with the names and results extras sends the answer back through the
        // activity, as the system would.
        shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** A plain denial asks again; a denial for good is answered at once, so it is told instead. */
    @Test
    public void splashAsksAgainAfterADenialAndClosesOnOkAfterADenialForGood() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // When a rationale is to be shown, the denial counts as a plain one, so the splash must
        // ask again. The request that follows is saved on the next line for comparison.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        answer(splash, PackageManager.PERMISSION_DENIED); // asked again, and answered next
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // Turning the rationale off makes the next denial count as a denial for good.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, false);
        answer(splash, PackageManager.PERMISSION_DENIED);
        // The request object is unchanged, which proves no new request was made; instead a dialog
        // is shown, and pressing its positive button must finish the splash.
        assertSame(asked, shadowOf(splash).getLastRequestedPermission());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void exttraActivityHidesItsActionBar() {
        ExttraActivity activity = Robolectric.buildActivity(ExttraActivity.class).setup().get();
        // getSupportActionBar must return non-null here, otherwise the test fails with a
        // NullPointerException rather than on the assertion.
        assertFalse(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void myFragmentShowsTheMipmapItsTextNamesAlsoWhenRecreated() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow attaches the fragment synchronously, so its view with R.id.yy exists on the
        // very next line.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyFragment("ic_launcher")).commitNow();
        ImageView image = (ImageView) controller.get().findViewById(R.id.yy);
        // The comparison uses the resource id the drawable was created from, so the text
        // "ic_launcher" must resolve to R.mipmap.ic_launcher.
        assertEquals(R.mipmap.ic_launcher, shadowOf(image.getDrawable()).getCreatedFromResId());
        // recreate() destroys and rebuilds the activity, and the fragment manager restores
        // MyFragment. The image is therefore looked up again on the new instance and must still
        // show the same mipmap.
        image = (ImageView) controller.recreate().get().findViewById(R.id.yy);
        assertEquals(R.mipmap.ic_launcher, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
