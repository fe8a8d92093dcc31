/*
 * Three skill categories with ordinals 0 to 2 in declared order.
 */
package com.talbeto.medibot.model.droid;

public enum  SkillCategory
{
    comando,
    grafica,
    codice
}
