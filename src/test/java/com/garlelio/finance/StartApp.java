/*
 * Launches SplashActivity as a new user against the test server and grants its permission request.
 * It then builds whichever activity the splash starts next with that same intent. For each of the
 * two screens, show() prints every visible text and writes a PNG of the window under
 * target/screens. Native graphics mode is what lets draw() produce real pixels for those pictures.
 */
package com.garlelio.finance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlelio.finance.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app at its launcher, SplashActivity, under Robolectric against the stand-in server,
 * as a new user: the permission request is answered as the OS would, and each screen reached is
 * printed and saved as a picture in target/screens. Run by the README's start command only.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTest {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash, "splash");
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // Prints the requested permission names, joined by commas, before they are granted.
        System.out.println("The app asks for " + String.join(", ", asked) + ": granted");
        // Grants three results, the same answer AppStartTest gives for the same request.
        splash.onRequestPermissionsResult(1990, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Intent next = nextStartedActivity();
        // The class name in the started intent is loaded and checked to be an Activity with
        // asSubclass, then built with that intent so its extras reach the new screen.
        Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // Idling lets the new screen's server request fill its views before it is printed and
        // drawn.
        idle();
        show(activity, "next");
    }

    /**
     * The decor view's size comes from the layout pass in setup(). A zero width or height would
     * make createBitmap throw before anything is saved.
     */
    private static void show(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " (target/screens/" + name + ".png)");
        print(root);
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // mkdirs creates both directory levels when they are missing, and its result is not
        // checked.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            // PNG is lossless, so the quality value of 100 does not affect the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView is tested before ViewGroup, so buttons and edit texts print their own text.
        // Empty text prints the hint in brackets, which shows as "[null]" when there is no hint.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + view.getClass().getSimpleName() + ": "
                    + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
