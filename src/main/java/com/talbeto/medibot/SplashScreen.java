/*
 * Runs once per launch, in order. It counts the start, stores the locale string as the player's
 * country and loads the stored power-ups into the shared static list. It then schedules the sync
 * of a signed-in player and, after a delay, starts MainActivity and finishes. Its static fields
 * hold state that other screens read and write for the whole process, and they return to these
 * initial values whenever the process restarts.
 */
package com.talbeto.medibot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.talbeto.medibot.model.droid.WeightedVirus;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The launcher: shows the splash, records the start and hands over to the main screen. Holds the
 * state that the screens share.
 */
public class SplashScreen extends Activity {

    /**
     * Set first thing in onCreate; code reading it depends on the splash having run in this
     * process.
     */
    public static Context appContext;
    /** The droid's default name; accounts on the server match it in lower case. */
    public static String appName = "MediBot";
    /** False until the main screen's first showing after a start. */
    public static boolean startupChecked = false;
    /** The rate request comes every that many starts. */
    public static int rateRequestInterval = 5;
    /** Null until a promo code removes the ads. */
    public static Boolean adRemovalFlag = null;
    /** The XP cap of promo codes. */
    public static int maxXp = 10000;
    /**
     * Refilled from preferences at every start and replaced by PowerUpManager.applyServerData;
     * PagePotenziamenti lists it.
     */
    public static ArrayList<WeightedVirus> powerUps = new ArrayList<>();
    public static String facebookUrl = "https://www.facebook.com";
    public static String twitterUrl = "https://twitter.com";
    public static String googlePlusUrl = "https://plus.google.com";
    public static String youtubeUrl = "https://www.youtube.com";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        appContext = getApplicationContext();

        //conta gli avvii per la richiesta di voto
        int numAvvii = PrefsHelper.getOrPutInt(appContext, "numeroAvviiDataBot", 0, false, 0);
        PrefsHelper.getOrPutInt(appContext, "numeroAvviiDataBot", 0, true, numAvvii + 1);
        //paese del giocatore per la classifica, come en_US
        PrefsHelper.getOrPutString(appContext, "BT_Paese", "", true, Locale.getDefault().toString());
        // Loaded before the sync is scheduled and before MainActivity opens, so later screens find
        // the list filled.
        powerUps = PowerUpManager.parsePowerUps(PrefsHelper.getOrPutString(appContext, "Lista_Potenziamenti", PrefsHelper.defaultPowerUpList, false, ""));
        //invia i progressi locali di un giocatore collegato
        configurazione.scheduleSync(false, appContext);

        // A Handler made here posts to the main thread's looper. After 1500 ms MainActivity
        // starts, and finish keeps the splash out of the back stack.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashScreen.this, MainActivity.class));
                finish();
            }
        }, 1500);
    }
}
