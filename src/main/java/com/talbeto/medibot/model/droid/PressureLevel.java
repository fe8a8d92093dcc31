/*
 * Four pressure levels; PressureRequirement maps alta, bassa and normale to fixed kinds.
 */
package com.talbeto.medibot.model.droid;

public enum PressureLevel
{
    alta,
    normale,
    bassa,
    qualsiasi
}
