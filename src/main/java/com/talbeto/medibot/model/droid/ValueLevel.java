/*
 * Four value levels with ordinals 0 to 3 in declared order.
 */
package com.talbeto.medibot.model.droid;

public enum ValueLevel
{
    assente,
    basso,
    alto,
    indefinito
}
