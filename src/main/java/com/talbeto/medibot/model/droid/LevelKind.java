/*
 * Four level kinds, declared bassi, normali, alti, then qualsiasi.
 */
package com.talbeto.medibot.model.droid;

public enum  LevelKind
{
    bassi,
    normali,
    alti,
    qualsiasi
}
