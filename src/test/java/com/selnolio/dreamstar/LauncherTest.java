/*
 * Resolves the launch intent through the package manager instead of naming a class, so the test
 * follows whatever activity the manifest marks as launcher. It then expects that activity to be
 * LoginSignupActivity with the email field, password field and login button all shown. After that
 * it renders the window to a PNG.
 */
package com.selnolio.dreamstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches the manifest's launcher activity as the device launcher would, checks the
 * login form and saves a picture of the screen to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {

    @Test
    public void launcherShowsLoginForm() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.selnolio.dreamstar");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the activity through create, start, resume and visible, so the fragment's
        // views are attached before isShown is checked.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertEquals(LoginSignupActivity.class, activity.getClass());
        assertTrue(activity.findViewById(R.id.loginEmailText).isShown());
        assertTrue(activity.findViewById(R.id.loginPassText).isShown());
        assertTrue(activity.findViewById(R.id.btnLogin).isShown());

        View screen = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly 480 by 800 so that drawing fills the
        // whole bitmap. The native graphics mode makes the draw produce real pixels.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, because FileOutputStream doesn't create
        // directories.
        try (FileOutputStream out = new FileOutputStream(new File("target", "launcher.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
