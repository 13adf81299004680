/*
 * Robolectric test that starts the activity registered for the launcher intent through setup, then
 * prints the application class, the activity class and the visible texts, and saves a PNG of the
 * screen. Native graphics mode makes drawing into the bitmap produce real pixels. A dialog that is
 * still showing is printed too and drawn centered over a dimmed screen.
 */
package com.norridor.mlmmjs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: with the server stand-in running, launches the manifest's launcher
 * activity with the app's Application, prints what the screen shows and saves target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestCase {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The package filter keeps matches to this app; get(0) takes the first match and throws if
        // none is declared.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup runs create, start, post-create, resume and visible, so the view tree is in place
        // before it is drawn here.
        Activity activity = Robolectric.buildActivity(type, main).setup().get();
        waitUntil(() -> true);
        View screen = activity.getWindow().getDecorView();
        System.out.println("Application: " + activity.getApplication().getClass().getName());
        System.out.println("Activity: " + type.getName());
        System.out.println("Texts: " + texts(screen));
        Dialog dialog = latestDialog();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        screen.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            System.out.println("Dialog: " + texts(window));
            canvas.drawARGB(128, 0, 0, 0);
            // Centers the dialog window: a 1080 by 1920 screen and a 900 by 600 dialog shift the
            // canvas by 90 and 660.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // The relative path resolves against the working directory, whose target folder must
        // already exist.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
