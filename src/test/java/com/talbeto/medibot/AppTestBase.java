/*
 * Drives the app in Robolectric the way a user would, and every test subclass builds on it. Before
 * each test it resets the static state that lives across tests, stubs media playback and takes the
 * application context. startApp runs the splash screen and hands off to the main screen. Helpers
 * then claim each started activity, advance the main looper's clock, and click views or dialog
 * buttons, idling after each so posted work runs before the next assertion.
 */
package com.talbeto.medibot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talbeto.medibot.model.droid.GameMode;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;

/** Runs the app as a user does: from the launcher, screen by screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Application context taken fresh before each test; subclasses read and write preferences
     * through it.
     */
    Context context;

    @Before
    public void resetProcess() {
        context = RuntimeEnvironment.getApplication();
        // The host's media decoder; ten-minute tracks, as the host's looping of short ones slows it down.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // A new process starts with these.
        SplashScreen.startupChecked = false;
        SplashScreen.adRemovalFlag = null;
        SplashScreen.powerUps = new ArrayList<>();
        PageFreeXP.videoXp = 0;
        // The ranked test leaves this as classificata, so without the reset a later test would
        // start in that mode.
        PageGame.gameMode = GameMode.rapida;
    }

    /** Starts the launcher and the main screen it hands over to. */
    MainActivity startApp() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        // Two seconds of looper time let the splash screen's delayed handoff fire before the
        // started intent is read.
        idle(2);
        return next(splash, MainActivity.class);
    }

    /** Builds the activity that from started last, which must be a cls. */
    <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // claimed only once, and null here fails on the next line.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building from the captured intent makes its extras visible to the new activity, as a
        // real launch would.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(0);
        return activity;
    }

    static void idle(int seconds) {
        // The main looper is paused in tests; idleFor advances its clock and runs every task due
        // within that span, and zero runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Presses a dialog button; its handler runs from the main looper. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle(0);
    }

    /** Clicks the view that shows this text, as a user does. */
    static void click(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // Fails unless exactly one view matches, with the label as the message, so a missing or
        // ambiguous label never clicks the wrong view.
        assertEquals(label, 1, found.size());
        found.get(0).performClick();
        idle(0);
    }

    static String text(Activity activity, int id) {
        // A ClassCastException here means the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
