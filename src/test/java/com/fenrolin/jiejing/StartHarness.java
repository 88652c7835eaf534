/*
 * Runs the app once against a local server and prints what it shows, with no assertions. The
 * server address is handed over through a system property before the first activity is built. The
 * main looper is then drained, and the window's decor view is walked for texts and drawn into a
 * bitmap. The server is stopped at the end of the run.
 */
package com.fenrolin.jiejing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenrolin.jiejing.activity.QuanXianActivity;
import com.fenrolin.jiejing.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README: mvn -Pstart test): launches the app on the server stand-in, prints the resumed
 * activity and the texts on its screen, and writes target/start.png of the window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartHarness {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and url() then reports the real address.
        StandInServer server = StandInServer.start(0);
        // Set before the activity is built, so any lookup made during setup already finds it.
        System.setProperty("jiejing.server", server.url());
        Activity activity = Robolectric.buildActivity(QuanXianActivity.class).setup().get();
        // Runs the queued main-thread tasks so the printed texts and the picture include their
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Resumed activity: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        for (TextView text : AppTestSupport.shownTexts(root)) {
            if (text.getText().length() > 0) {
                System.out.println("  text: " + text.getText());
            }
        }
        // The root has a size because setup laid out the window at the configured 360x720 dp at
        // xhdpi, which is 720x1440 px. NATIVE graphics mode makes draw() fill the bitmap with real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
        // Shuts the server down after the picture is written.
        server.stop();
    }
}
