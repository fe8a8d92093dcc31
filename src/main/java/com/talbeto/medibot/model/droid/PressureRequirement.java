/*
 * Picks one pressure requirement at construction and stores the PressureLevel with its localized
 * description. A random kind is drawn from 0 to 2, or 0 to 3 when all is set. It is replaced by
 * the effect's kind when special holds and the 0 to 99 roll is at most percentage.
 */
package com.talbeto.medibot.model.droid;

import android.content.Context;

import com.talbeto.medibot.R;

public class PressureRequirement
{
    private Context context;
    public PressureLevel pressure;
    public String description;

    public  PressureRequirement( boolean all , boolean special , int percentage , PressureLevel effect, Context context)
    {
        this.context = context;

        int max = 3;
        if (all)
            max = 4;

        int kind = Utils.randomInt(0, max);
        int random = Utils.randomInt(0, 100);
        // Kind numbers follow this switch, not enum order: bassa is 1 here though it is declared
        // third in PressureLevel. An effect of qualsiasi or null keeps the random kind.
        if (special && random <= percentage)
        {
            if (effect == PressureLevel.alta)
                kind = 0;
            if (effect == PressureLevel.bassa)
                kind = 1;
            if (effect == PressureLevel.normale)
                kind = 2;
        }

        switch (kind)
        {
            case 0:
                description = this.context.getString(R.string.requisito_pressione_alta);
                pressure = PressureLevel.alta;
                break;

            case 1:
                description = this.context.getString(R.string.requisito_pressione_bassa);
                pressure = PressureLevel.bassa;
                break;

            case 2:
                description = this.context.getString(R.string.requisito_pressione_normale);
                pressure = PressureLevel.normale;
                break;
            case 3:
                description = this.context.getString(R.string.requisito_valore_qualsiasi_eti);
                pressure = PressureLevel.qualsiasi;
                break;
        }
    }
}
