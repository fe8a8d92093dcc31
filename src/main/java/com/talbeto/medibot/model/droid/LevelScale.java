/*
 * Maps a level score to one of thirteen bands and collapses levels into five groups. It also
 * builds a score explanation from values stored through PrefsHelper. levelBounds returns {level,
 * lower, upper}; from 2001 on, each band's upper bound doubles. scoreMessage uses that upper bound
 * to report the points left to the next band.
 */
package com.talbeto.medibot.model.droid;

import android.content.Context;

import com.talbeto.medibot.PrefsHelper;
import com.talbeto.medibot.R;

public class LevelScale
{
    /**
     * Public and not final; levelBounds reports it as the level of the last band, and it matches
     * the thirteen cases of levelIndex.
     */
    public static int maxLevel = 13;

    /**
     * The argument is compared against score bands, not levels: 5000 falls in 4001 to 8000 and
     * gives {5, 4001, 8000}.
     */
    public static int[] levelBounds(int kind)
    {
        int[] result = new int[3];
        //1 - 250
        if (kind <= 250)
        {
            result[0] = 1;
            result[1] = 0;
            result[2] = 250;
        }
        //251 - 1000
        else if (kind >= 251 && kind <= 1000)
        {
            result[0] = 2;
            result[1] = 251;
            result[2] = 1000;
        }
        //1001 - 2000
        else if (kind >= 1001 && kind <= 2000)
        {
            result[0] = 3;
            result[1] = 1001;
            result[2] = 2000;
        }
        //2001 - 4000
        else if (kind >= 2001 && kind <= 4000)
        {
            result[0] = 4;
            result[1] = 2001;
            result[2] = 4000;
        }
        //4001 - 8000
        else if (kind >= 4001 && kind <= 8000)
        {
            result[0] = 5;
            result[1] = 4001;
            result[2] = 8000;
        }
        //8001 - 16000
        else if (kind >= 8001 && kind <= 16000)
        {
            result[0] = 6;
            result[1] = 8001;
            result[2] = 16000;
        }
        //16001 - 32000
        else if (kind >= 16001 && kind <= 32000)
        {
            result[0] = 7;
            result[1] = 16001;
            result[2] = 32000;
        }
        //32001 - 64000
        else if (kind >= 32001 && kind <= 64000)
        {
            result[0] = 8;
            result[1] = 32001;
            result[2] = 64000;
        }
        //64001 - 128000
        else if (kind >= 64001 && kind <= 128000)
        {
            result[0] = 9;
            result[1] = 64001;
            result[2] = 128000;
        }
        //128001 - 256000
        else if (kind >= 128001 && kind <= 256000)
        {
            result[0] = 10;
            result[1] = 128001;
            result[2] = 256000;
        }
        //256001 - 512000
        else if (kind >= 256001 && kind <= 512000)
        {
            result[0] = 11;
            result[1] = 256001;
            result[2] = 512000;
        }
        //512001 - 1024000
        else if (kind >= 512001 && kind <= 1024000)
        {
            result[0] = 12;
            result[1] = 512001;
            result[2] = 1024000;
        }
        else
        {
            result[0] = maxLevel;
            result[1] = 1024001;
            result[2] = 2048000;
        }

        return result;
    }

    /**
     * Here the argument is a level. Levels 1-2 give 1, 3-4 give 2, 5-7 give 3 and 8-10 give 4.
     * Levels 11-13 and any value outside 1 to 13 give 5. Level 5 from the 5000 example maps to 3.
     */
    public static int levelIndex(int kind)
    {
        int result = 5;
        switch (kind)
        {
            case 1:
                result = 1;
                break;
            case 2:
                result = 1;
                break;
            case 3:
                result = 2;
                break;
            case 4:
                result = 2;
                break;
            case 5:
                result = 3;
                break;
            case 6:
                result = 3;
                break;
            case 7:
                result = 3;
                break;
            case 8:
                result = 4;
                break;
            case 9:
                result = 4;
                break;
            case 10:
                result = 4;
                break;
            case 11:
                result = 5;
                break;
            case 12:
                result = 5;
                break;
            case 13:
                result = 5;
                break;
        }

        return result;
    }

    public static String scoreMessage(Context context)
    {
        ///XXX punti acquisiti;
        ///YYY punti mancanti al prossimo livello.

        String message = context.getString(R.string.livello_msg_spiegazione_punteggio);
        int level = PrefsHelper.getOrPutInt(context, "livello", 1 ,false,0);
        // The score is read under livelloPunteggio and drives both the band lookup and the XXX
        // replacement.
        int score = PrefsHelper.getOrPutInt(context, "livelloPunteggio", 0 ,false,0);

        int[] levelArray = levelBounds(score);
        int maxScore = levelArray[2];
        // Counts points to the next band, one past the upper bound: 5000 gives 8001 - 5000 = 3001.
        // Past the top band nothing is missing.
        int missingScore = Math.max(0, maxScore + 1 - score);

        message = message.replace("XXX", String.valueOf(score));
        message = message.replace("YYY", String.valueOf(missingScore));

        return message;
    }
}
