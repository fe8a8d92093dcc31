/*
 * Picks one blood-group requirement at construction and stores the chosen BloodType with its
 * localized description from the given Context. A random kind is drawn first. It is replaced by
 * the kind matching effect when special holds and a roll passes percentage.
 */
package com.talbeto.medibot.model.droid;

import android.content.Context;

import com.talbeto.medibot.R;

public class BloodGroupRequirement
{
    private Context context;
    public BloodType bloodGroup;
    public String description;

    public  BloodGroupRequirement( boolean all , boolean special , int percentage , BloodType effect, Context context)
    {
        this.context = context;

        int max = 4;
        if (all)
            max = 5;

        // Utils.randomInt excludes its upper bound, so kind runs 0 to 3 by default and 0 to 4 only
        // when all is set, which is the only way to reach the qualsiasi case.
        int kind = Utils.randomInt(0, max);
        int random = Utils.randomInt(0, 100);
        // The roll runs 0 to 99, so a percentage of 100 or more always passes and 0 passes one
        // time in 100. An effect of qualsiasi or null matches no branch and keeps the random kind.
        if (special && random <= percentage)
        {
            if (effect == BloodType.a)
                kind = 0;
            if (effect == BloodType.ab)
                kind = 1;
            if (effect == BloodType.b)
                kind = 2;
            if (effect == BloodType.zero)
                kind = 3;
        }

        switch (kind)
        {
            case 0:
                description = this.context.getString(R.string.requisito_grupposanguigno_a);
                bloodGroup = BloodType.a;
                break;

            case 1:
                description = this.context.getString(R.string.requisito_grupposanguigno_ab);
                bloodGroup = BloodType.ab;
                break;

            case 2:
                description = this.context.getString(R.string.requisito_grupposanguigno_b);
                bloodGroup = BloodType.b;
                break;
            case 3:
                description = this.context.getString(R.string.requisito_grupposanguigno_zero);
                bloodGroup = BloodType.zero;
                break;
            case 4:
                description = this.context.getString(R.string.requisito_valore_qualsiasi_eti);
                bloodGroup = BloodType.qualsiasi;
                break;
        }
    }
}
