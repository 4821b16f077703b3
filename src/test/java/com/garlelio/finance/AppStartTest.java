package com.garlelio.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.garlelio.finance.activity.ExttraActivity;
import com.garlelio.finance.activity.LoginActivity;
import com.garlelio.finance.activity.MainActivity;
import com.garlelio.finance.activity.SplashActivity;
import com.garlelio.finance.fragment.MyFragment;
import com.garlelio.finance.utils.Preferences;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class AppStartTest extends ServerTest {

    /** The splash screen asks for its permissions and, once they are granted, moves on. */
    private Intent splashMovesOn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
        splash.onRequestPermissionsResult(1990, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        return nextStartedActivity();
    }

    @Test
    public void splashOpensLoginForANewUser() {
        assertEquals(LoginActivity.class.getName(), splashMovesOn().getComponent().getClassName());
    }

    @Test
    public void splashOpensMainForAStoredUser() {
        Preferences.setUserId("U1001");
        assertEquals(MainActivity.class.getName(), splashMovesOn().getComponent().getClassName());
    }

    @Test
    public void exttraActivityHidesItsActionBar() {
        ExttraActivity activity = Robolectric.buildActivity(ExttraActivity.class).setup().get();
        assertFalse(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void myFragmentShowsTheMipmapItsTextNames() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyFragment("ic_launcher")).commitNow();
        ImageView image = (ImageView) activity.findViewById(R.id.yy);
        assertEquals(R.mipmap.ic_launcher, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
