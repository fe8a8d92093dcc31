/*
 * Two game modes; ordinals 0 and 1 follow the declared order.
 */
package com.talbeto.medibot.model.droid;

public enum GameMode
{
    rapida, //quick
    classificata //ranked
}
