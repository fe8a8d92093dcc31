/*
 * Holds account fields that Gson maps to and from the JSON keys named by SerializedName; every
 * value, XP counts included, is kept as a String.
 */
package com.talbeto.medibot.model.droid;

import com.google.gson.annotations.SerializedName;

public class UserAccount
{
    @SerializedName("id")
    public String userId;
    @SerializedName("app")
    public String appName;
    @SerializedName("password")
    public String password;
    @SerializedName("xp_attuale")
    public String currentXp;
    @SerializedName("xp_utilizzata")
    public String usedXp;
    @SerializedName("xp_comprata")
    public String purchasedXp;
    @SerializedName("potenziamenti")
    public String boosts;
}
