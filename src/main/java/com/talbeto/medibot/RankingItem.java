/*
 * Carries ScoreEntry's fields plus position, which starts at 1: the test expects 2 for the second
 * row.
 */
package com.talbeto.medibot;

/**
 * A hall-table row with its position in the sorted leaderboard.
 */
public class RankingItem {
    public String entryId;
    public Integer score;
    public String country;
    public String deviceId;
    public String userName;
    public int position;
}
