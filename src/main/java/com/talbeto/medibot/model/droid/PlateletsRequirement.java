/*
 * Chooses one of alti, normali, bassi or qualsiasi and stores it with its localized text. With all
 * true and special false, as VirusGenerator passes, each of the four kinds comes up one time in
 * four. The special path can instead push the result towards a given effect.
 */
package com.talbeto.medibot.model.droid;

import android.content.Context;

import com.talbeto.medibot.R;

/**
 * Picks one level requirement at random, optionally forced to match a given effect. The switch
 * covers every kind drawn, so level and description are always set.
 */
public class PlateletsRequirement
{
    private Context context;
    public LevelKind level;
    public String description;

    /**
     * The context serves only the getString calls that fill description.
     */
    public  PlateletsRequirement( boolean all , boolean special , int percentage , LevelKind effect, Context context)
    {
        this.context = context;

        // randomInt excludes max, so kind is 0..2, or 0..3 with all. Only all can yield qualsiasi.
        int max = 3;
        if (all)
            max = 4;

        // kind and random are both drawn every time, even when no forcing is asked for.
        int kind = Utils.randomInt(0, max);
        int random = Utils.randomInt(0, 100);
        // random is 0..99, so percentage 100 always forces and 0 still forces once in 100. An
        // effect of qualsiasi keeps the random kind.
        if (special && random <= percentage)
        {
            // A null effect matches none of these tests, so special alone forces nothing. Example:
            // percentage 50 forces when random is 0 to 50, which is 51 values out of 100.
            if (effect == LevelKind.alti)
                kind = 0;
            if (effect == LevelKind.normali)
                kind = 1;
            if (effect == LevelKind.bassi)
                kind = 2;
        }

        // Only the all flag can make kind 3, which uses the requisito_valore_qualsiasi_eti text.
        switch (kind)
        {
            case 0:
                description = this.context.getString(R.string.requisito_livelli_alti);
                level = LevelKind.alti;
                break;

            case 1:
                description = this.context.getString(R.string.requisito_livelli_normali);
                level = LevelKind.normali;
                break;

            case 2:
                description = this.context.getString(R.string.requisito_livelli_bassi);
                level = LevelKind.bassi;
                break;
            case 3:
                description = this.context.getString(R.string.requisito_valore_qualsiasi_eti);
                level = LevelKind.qualsiasi;
                break;
        }
    }
}
