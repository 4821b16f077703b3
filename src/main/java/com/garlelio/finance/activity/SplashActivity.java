/*
 * Runs the launch screen: it shows the splash layout full-screen with blinking text, starts
 * network setup and ad loading, then routes the user on. The isPermission flag is shared by
 * marshmallowPermision, onRequestPermissionsResult and CallIntent. CallIntent does nothing until
 * that flag is true, so on Android M and later navigation waits for READ_PHONE_STATE to be
 * granted. Once allowed, it opens LoginActivity when no user id is stored and MainActivity
 * otherwise, then closes itself.
 */
package com.garlelio.finance.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.firebase.client.Firebase;
import com.garlelio.finance.R;
import com.garlelio.finance.utils.Preferences;
import com.garlelio.finance.utils.Utils;

public class SplashActivity extends Activity {
    /**
     * Root of the splash layout; it is kept only so the font styling in onCreate can be applied to
     * it.
     */
    LinearLayout splashLayout;
    /**
     * Gate read by CallIntent: it is set true below Android M, when the permission check passes,
     * or when the permission answer is a grant.
     */
    private Boolean isPermission = false;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult matches its switch
     * case against this same value.
     */
    private static final int marshMallowPermissionInt = 1990;

    /**
     * Returns at once while isPermission is false, which is why it is called both from onCreate
     * and again after a grant. It nests two 100 ms postDelayed calls on main-thread Handlers, so
     * navigation happens about 200 ms after the call.
     */
    private void CallIntent() {
        if (isPermission) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new Handler().postDelayed(new Runnable() {
                        @SuppressLint("NewApi")
                        @Override
                        public void run() {
                            try {
                                Intent intent;
                                // An empty stored user id means no one is signed in, so the login
                                // screen opens; any other id goes straight to the main screen.
                                if (Preferences.getUserId().isEmpty()) {
                                    intent = new Intent(getApplicationContext(), LoginActivity.class);
                                } else {
                                    intent = new Intent(getApplicationContext(), MainActivity.class);
                                }
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("isFromNotification","");
                                startActivity(intent);
                                // Finishing removes the splash from the back stack, so Back from
                                // the next screen does not return here.
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 100);


                }
            }, 100);
        }
    }

/**
 * Sets isPermission when the phone-state and storage permissions are granted (INSTALL_PACKAGES is
 * a system-only permission that no app is granted), or when the rationale check is true for all
 * three. Otherwise it asks for all three at once under request code 1990, and the answer arrives
 * in onRequestPermissionsResult.
 */
private void marshmallowPermision()  {
    if (ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
        isPermission = true;
    } else {
        if (ActivityCompat.shouldShowRequestPermissionRationale(SplashActivity.this, Manifest.permission.READ_PHONE_STATE) && ActivityCompat.shouldShowRequestPermissionRationale(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(SplashActivity.this, Manifest.permission.INSTALL_PACKAGES)
                ) {
            isPermission = true;
        } else
            ActivityCompat.requestPermissions(SplashActivity.this,
                    new String[]{Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INSTALL_PACKAGES},
                    marshMallowPermissionInt
            );
    }
}

    /**
     * Builds a dialog that cannot be cancelled, so OK is the only way out. OK always finishes
     * SplashActivity, whichever activity t the dialog was built on.
     */
    public void OkAlertDialog(final Activity t, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(t);
        builder.setMessage(message)
                .setCancelable(false).setTitle(title)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        SplashActivity.this.finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView at the next steps; Android
        // throws if content has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        splashLayout = (LinearLayout) findViewById(R.id.splachliner);
        Utils.setFontStyles1(splashLayout);
        // Firebase context and the other Utils setup run only when a network is available; offline
        // they are skipped, and the permission flow and navigation below still run.
        if (Utils.isNetworkAvailable(this, true)) {

            Firebase.setAndroidContext(this);
            Utils.valueDataList();
            Utils.preparenative(this);
        }

        // Runtime permissions exist only from Android M on; on older versions permissions are
        // granted at install time, so the flag is set directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            marshmallowPermision();
            // If a request was just shown, isPermission is still false, so this call does nothing
            // and navigation comes from onRequestPermissionsResult instead.
            CallIntent();
        } else {
            isPermission = true;
            CallIntent();
        }
        // Both full-screen ad loads start whether or not a network or the permissions are
        // available.
        Utils.AudioFullScreenAdLoad(this);
        Utils.SpecificFullScreenAdLoad(this);

        TextView tvSplash = (TextView) findViewById(R.id.tvSplash);
        // Opacity goes from 0 to 1, and REVERSE makes each repeat run back the other way. With 50
        // ms per pass, the text fades out and in again about every 100 ms, without end.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(50); //You can manage the blinking time with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        tvSplash.startAnimation(anim);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case marshMallowPermissionInt:
                // Only the first result, READ_PHONE_STATE, is read. An empty array or a plain
                // denial repeats the same request, so the screen stays until that permission is
                // granted.
                // A denial for good (no rationale to show) is answered at once, so asking again
                // would loop: the dialog tells the user instead, and its OK closes the screen.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A grant opens the gate and starts the delayed navigation that onCreate could
                    // not start.
                    isPermission = true;
                    CallIntent();

                } else {
                    isPermission = false;
                    if (grantResults.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(SplashActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                        OkAlertDialog(SplashActivity.this, getString(R.string.app_name), getString(R.string.permission_needed));
                    } else
                        ActivityCompat.requestPermissions(SplashActivity.this,
                                new String[]{Manifest.permission.READ_PHONE_STATE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INSTALL_PACKAGES},
                                marshMallowPermissionInt
                        );
                }
                break;
        }
    }
}
