/*
 * Launches the app the way the device launcher would, under Robolectric with native graphics,
 * after FmbHost has started the local service replacement and the mail receiver. The manifest's
 * launcher intent supplies the activity class, and that activity is built through its whole
 * start-up lifecycle. Its decor view is then drawn into a bitmap and saved as target/launch.png.
 * Finally the service address, the PNG path and the text of each shown text view are printed.
 */
package com.belmevio.fmbconnect.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android does, from the manifest's launcher activity, against the service
 * replacement and the mail receiver on this machine, then writes a PNG of the screen under
 * target/ and prints its path and the screen's texts. Run:
 * mvn -q test -Dtest=LaunchApp -Dmaven.test.redirectTestOutputToFile=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Must come before the activity is built, so the fmb.* system properties and ANDROID_ID
        // are already in place when any app code runs.
        FmbHost.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // getLaunchIntentForPackage resolves the manifest's MAIN/LAUNCHER activity, and its class
        // is loaded by name, so this test works whichever activity the manifest declares; the cast
        // is unchecked because Class.forName returns Class<?>.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();

        View screen = activity.getWindow().getDecorView();
        // setup() has laid out the decor view, so its measured width and height give the
        // screenshot its size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target", "launch.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Service: " + System.getProperty("fmb.service.url"));
        System.out.println("Screen: " + png);
        printTexts(screen);
    }

    /**
     * Depth-first walk of the view tree: each shown TextView (EditText and Button included) is
     * printed with its simple class name. An empty text is replaced by its hint in brackets, which
     * prints "[null]" when there is no hint.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            System.out.println("  " + text.getClass().getSimpleName() + ": "
                    + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
