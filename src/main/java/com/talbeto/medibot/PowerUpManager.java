/*
 * Converts between the stored power-up string and WeightedVirus objects and changes the XP count
 * kept in preferences. SplashScreen and applyServerData both fill the shared SplashScreen.powerUps
 * through parsePowerUps, so the stored string and the in-memory list agree after either runs. XP
 * is read and written back through PrefsHelper under the key puntiXP.
 */
package com.talbeto.medibot;

import android.content.Context;

import com.talbeto.medibot.model.droid.SkillCategory;
import com.talbeto.medibot.model.droid.WeightedVirus;

import java.util.ArrayList;

/**
 * Keeps the droid's XP and power-ups. The stored list Lista_Potenziamenti holds
 * "name;profile;value|" for each power-up, profile being a SkillCategory name.
 */
public class PowerUpManager {

    /**
     * Splits on | (escaped, since split takes a regex), then on ;, and skips any entry without
     * exactly three fields. An empty string therefore gives an empty list, and the piece after the
     * final | is dropped by split. An unknown category makes valueOf throw, and a non-number makes
     * parseInt throw, ending the whole parse. Example: remote;comando;5|local;codice;100| gives
     * two entries, the second being codice with xp 100.
     */
    public static ArrayList<WeightedVirus> parsePowerUps(String list) {
        ArrayList<WeightedVirus> powerUps = new ArrayList<>();
        for (String item : list.split("\\|")) {
            String[] parts = item.split(";");
            if (parts.length == 3)
                powerUps.add(new WeightedVirus(parts[0], SkillCategory.valueOf(parts[1]), Integer.parseInt(parts[2])));
        }
        return powerUps;
    }

    /** The stored power-ups that came from promo codes. */
    public static ArrayList<WeightedVirus> loadCodicePowerUps(Context context) {
        ArrayList<WeightedVirus> codes = new ArrayList<>();
        // Parses the stored string rather than SplashScreen.powerUps, so it reflects the last
        // write even when the in-memory list was not refreshed.
        for (WeightedVirus powerUp : parsePowerUps(PrefsHelper.getOrPutString(context, "Lista_Potenziamenti", PrefsHelper.defaultPowerUpList, false, "")))
            if (powerUp.category == SkillCategory.codice)
                codes.add(powerUp);
        return codes;
    }

    /**
     * Read, add, write back, with no cap; a negative xp lowers the total.
     */
    public static void addXp(int xp, Context context) {
        int puntiXP = PrefsHelper.getOrPutInt(context, "puntiXP", 0, false, 0);
        PrefsHelper.getOrPutInt(context, "puntiXP", 0, true, puntiXP + xp);
    }

    /** Adds xp but never past SplashScreen.maxXp; XP already past it stays. */
    public static void addXpCapped(int xp, Context context) {
        int puntiXP = PrefsHelper.getOrPutInt(context, "puntiXP", 0, false, 0);
        // With maxXp 10000, 9980 + 50 stores 10000. At 10200, adding 50 caps to 10000, which is
        // not above 10200, so nothing is written. A negative xp never lowers the total here.
        int capped = Math.min(puntiXP + xp, SplashScreen.maxXp);
        if (capped > puntiXP)
            PrefsHelper.getOrPutInt(context, "puntiXP", 0, true, capped);
    }

    /** Takes the server's figures as the local ones. */
    public static void applyServerData(String current, String purchased, String used, String list, Context context) {
        // Each figure is parsed in turn. A non-numeric string throws at its own line and leaves
        // the figures before it already stored.
        PrefsHelper.getOrPutInt(context, "puntiXP", 0, true, Integer.parseInt(current));
        PrefsHelper.getOrPutInt(context, "puntiXP_Comprati", 0, true, Integer.parseInt(purchased));
        PrefsHelper.getOrPutInt(context, "puntiXP_Usati", 0, true, Integer.parseInt(used));
        PrefsHelper.getOrPutString(context, "Lista_Potenziamenti", PrefsHelper.defaultPowerUpList, true, list);
        // Replaces the shared in-memory list so that screens reading SplashScreen.powerUps see the
        // server's power-ups without a restart.
        SplashScreen.powerUps = parsePowerUps(list);
    }
}
