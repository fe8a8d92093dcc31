/*
 * Maps one hall-table row; Gson fills entryId from the JSON field id.
 */
package com.talbeto.medibot;

import com.google.gson.annotations.SerializedName;

/**
 * A row of the hall table.
 */
public class ScoreEntry {
    @SerializedName("id")
    public String entryId;
    public Integer score;
    public String country;
    public String deviceId;
    public String userName;
}
