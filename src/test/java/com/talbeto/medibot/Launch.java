/*
 * Runs one full start of the app under Robolectric and reports the result instead of asserting
 * anything. The splash screen is set up, and simulated time is advanced so its hand-over can fire.
 * The intent it started then builds MainActivity. The player, level and league labels are printed,
 * and the window is drawn into a bitmap saved as a PNG.
 */
package com.talbeto.medibot;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;

/**
 * Starts the app in its host (Robolectric): the launcher, its hand-over, then the main screen,
 * whose texts are printed and whose picture goes to target/launch.png.
 * Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        // The host's media decoder.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        // Two seconds of main-looper time let the splash run what it posted or delayed; if it
        // started nothing by then, the next line gets null.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Intent started = shadowOf(splash).getNextStartedActivity();
        // setup drives create, start, resume and visible; the idle after it runs whatever those
        // callbacks posted.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Title:  " + main.getActionBar().getTitle());
        System.out.println("Player: " + text(main, R.id.lblNomeHacker));
        System.out.println("Level:  " + text(main, R.id.lblLivelloValore));
        System.out.println("League: " + text(main, R.id.lblLeagueValore));

        View screen = main.getWindow().getDecorView();
        // A window of zero width or height would make createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path: the target folder must exist under the working directory, or the stream
        // throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/launch.png");
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
