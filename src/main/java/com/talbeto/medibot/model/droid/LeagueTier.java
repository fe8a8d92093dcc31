/*
 * Six league tiers, with ordinals 0 to 5 in declared order.
 */
package com.talbeto.medibot.model.droid;

public enum LeagueTier
{
    accademia,
    bronzo,
    argento,
    oro,
    platino,
    master
}
