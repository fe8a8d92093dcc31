/*
 * Every key lives in one private preferences file that each call reopens through the context, and
 * writes use commit. The default constants are the values that callers pass as defaultValue for
 * their keys.
 */
package com.talbeto.medibot;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads or writes one value of the app's preferences file: with write the value is stored and
 * returned, without it the stored value or the default comes back.
 */
public class PrefsHelper {

    /**
     * Starting values for keys never written yet; callers hand them in as defaultValue.
     */
    public static final Boolean defaultPrivacyAccepted = false, defaultSyncEnabled = false,
            defaultStopRateRequests = false;
    public static final Boolean defaultSoundEffects = true, defaultMusic = true;
    public static final Boolean defaultAdRemovalFlag = false;
    public static final Boolean freeXpFacebookDefault = false, freeXpTwitterDefault = false,
            freeXpGoogleDefault = false, freeXpYouTubeDefault = false, freeXpDataBotDefault = false,
            freeXpAstroBotDefault = false, freeXpLoveBotDefault = false, freeXpJokeBotDefault = false,
            freeXpFaceBotDefault = false, freeXpFitBotDefault = false;
    public static final String defaultPowerUpList = "";

    /**
     * Each call asks the context for the same named file, so any context of the app reaches the
     * same values.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("medibot", Context.MODE_PRIVATE);
    }

    /**
     * When write is false, value is ignored; when write is true, defaultValue is ignored. Reading
     * a key never written returns defaultValue.
     */
    public static int getOrPutInt(Context context, String key, int defaultValue, boolean write, int value) {
        if (write) {
            // commit writes before returning, so a read right after, from any screen, sees the new
            // value.
            preferences(context).edit().putInt(key, value).commit();
            return value;
        }
        return preferences(context).getInt(key, defaultValue);
    }

    public static String getOrPutString(Context context, String key, String defaultValue, boolean write, String value) {
        if (write) {
            preferences(context).edit().putString(key, value).commit();
            return value;
        }
        return preferences(context).getString(key, defaultValue);
    }

    /**
     * Both Booleans are unboxed. A null value while writing, or a null default while reading a
     * missing key, throws NullPointerException. Reads may pass null as value because it is never
     * used.
     */
    public static Boolean getOrPutBoolean(Context context, String key, Boolean defaultValue, boolean write, Boolean value) {
        if (write) {
            preferences(context).edit().putBoolean(key, value).commit();
            return value;
        }
        return preferences(context).getBoolean(key, defaultValue);
    }
}
