/*
 * Static getters return fixed settings. They cover the server address and key that every
 * MobileServiceClient here is built with, the hall table and the leaderboard size, and the
 * rewarded-video numbers, which allow 3 × 50 = 150 XP per game.
 */
package com.talbeto.medibot;

/**
 * The game's settings: where its server is and the numbers its rules share.
 */
public class AppConstants {

    /** The game's server, on this machine. */
    public static String getServiceUrl() {
        return "http://localhost:8080/medibot";
    }

    /**
     * Always passed together with getServiceUrl when a MobileServiceClient is built.
     */
    public static String getApiKey() {
        return "medibot-local-key";
    }

    /** The leaderboard table. */
    public static String getHallTableName() {
        return "tb_hall";
    }

    /** How many rows the leaderboard holds. */
    public static int getRankingSize() {
        return 100;
    }

    /** XP a rewarded video gives. */
    public static int getVideoXp() {
        return 50;
    }

    /** Rewarded videos per game. */
    public static int getVideosPerGame() {
        return 3;
    }

    /**
     * The configuration screen opens this address from its Privacy button, as AccountTest checks.
     */
    public static String getPrivacyPolicyUrl() {
        return "http://localhost:8080/medibot/privacy";
    }
}
