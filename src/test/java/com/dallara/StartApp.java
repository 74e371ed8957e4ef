/*
 * Launch driver rather than an assertion test: it starts the backend replacement on the -Dport
 * port or a free one, points the app at it, builds the splash screen, agrees to the privacy dialog
 * and builds whatever activity that starts. When a mobile is given and that screen has the login
 * button, it signs in and builds the main screen; either way it draws the reached screen to a PNG
 * and prints the screen's name.
 */
package com.dallara;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dallara.ui.SplahActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.ApiServer;

/**
 * The start command (see README): runs the app from its launcher under Robolectric with the backend replacement,
 * agrees to the privacy policy, signs in when -Dmobile and -Dpassword are given, and writes a picture of the screen it
 * reaches to target/start-screen.png. Not part of the test run (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // Integer.getInteger reads -Dport; the default 0 means a free port is chosen.
        ApiServer server = new ApiServer(Integer.getInteger("port", 0), null);
        server.start();
        System.setProperty("api.server", "http://127.0.0.1:" + server.port());
        try {
            SplahActivity splash = Robolectric.buildActivity(SplahActivity.class).setup().get();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
            Intent next = shadowOf(splash).getNextStartedActivity();
            // The next activity is built from the class named in the started intent, and with that
            // intent, so it sees the splash screen's extras.
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            String mobile = System.getProperty("mobile");
            // Checking for the login button skips signing in when the splash screen went somewhere
            // other than login.
            if (mobile != null && screen.findViewById(R.id.activity_login_next) != null) {
                ((EditText) screen.findViewById(R.id.activity_login_account)).setText(mobile);
                ((EditText) screen.findViewById(R.id.activity_login_account_password)).setText(System.getProperty("password", ""));
                screen.findViewById(R.id.activity_login_pravite_check).performClick();
                screen.findViewById(R.id.activity_login_next).performClick();
                Activity login = screen;
                // Waits until login has started another activity or finished; the main screen is
                // then built fresh rather than from that intent.
                ServerTest.waitFor(() -> shadowOf(login).getNextStartedActivity() != null || login.isFinishing());
                screen = Robolectric.buildActivity(com.dallara.ui.MainActivity.class).setup().get();
                // About one second of main-looper time in 20 ms steps lets posted and delayed work
                // run before the picture is taken.
                for (int i = 0; i < 50; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                    Thread.sleep(20);
                }
            }
            View root = screen.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, which the 360×640 dp qualifiers
            // fix.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            File out = new File("target/start-screen.png");
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("START: reached " + screen.getClass().getSimpleName() + ", picture in " + out.getAbsolutePath());
        } finally {
            // The server is stopped even when any step above throws.
            server.stop();
        }
    }
}
