/*
 * Maps a ranked score to one of five league bands, names a league through string resources, and
 * builds a score explanation from values stored through PrefsHelper. leagueBounds returns {league,
 * lower, upper}. scoreMessage feeds it the stored score to find how far the next band is, while
 * the league name comes from the separately stored rank.
 */
package com.talbeto.medibot.model.droid;

import android.content.Context;

import com.talbeto.medibot.MainActivity;
import com.talbeto.medibot.PrefsHelper;
import com.talbeto.medibot.R;

public class League
{
    /**
     * Public and not final, so any change here also changes the league number leagueBounds reports
     * for the top band.
     */
    public static int maxLeague = 5;

    /**
     * Passes 1 to 4 through unchanged and maps every other value, including 0, negatives and 5, to
     * 5.
     */
    public static int leagueIndex(int league)
    {
        int kind = 5;
        switch (league)
        {
            case 1:
                kind = 1;
                break;
            case 2:
                kind = 2;
                break;
            case 3:
                kind = 3;
                break;
            case 4:
                kind = 4;
                break;
        }

        return kind;
    }

    public static int[] leagueBounds(int rankPunteggio)
    {
        int[] rankArray = new int[3];
        //1 - 500
        if (rankPunteggio <= 500)
        {
            rankArray[0] = 1;
            rankArray[1] = 0;
            rankArray[2] = 500;
        }
        //501 - 1000
        else if (rankPunteggio >= 501 && rankPunteggio <= 1000)
        {
            rankArray[0] = 2;
            rankArray[1] = 501;
            rankArray[2] = 1000;
        }
        //1001 - 2000
        else if (rankPunteggio >= 1001 && rankPunteggio <= 2000)
        {
            rankArray[0] = 3;
            rankArray[1] = 1001;
            rankArray[2] = 2000;
        }
        //2001 - 4000
        else if (rankPunteggio >= 2001 && rankPunteggio <= 4000)
        {
            rankArray[0] = 4;
            rankArray[1] = 2001;
            rankArray[2] = 4000;
        }
        else
        {
            rankArray[0] = maxLeague;
            rankArray[1] = 4001;
            rankArray[2] = 100000;
        }

        return rankArray;
    }
        public static String leagueName(int league, Context context)
    {
        // Starts with the bronze name so values outside 1 to 5 still get a name.
        String description = context.getString(R.string.lega_bronzo);
        switch (league)
        {
            case 1:
                description = context.getString(R.string.lega_bronzo);
                break;
            case 2:
                description = context.getString(R.string.lega_argento);
                break;
            case 3:
                description = context.getString(R.string.lega_oro);
                break;
            case 4:
                description = context.getString(R.string.lega_platino);
                break;
            case 5:
                description = context.getString(R.string.lega_master);
                break;
        }

        return description;
    }

    public static String scoreMessage(Context context)
    {
        ///XXX punti acquisiti;
        ///YYY punti mancanti al prossimo livello.
        ///ZZZ punti sono assegnati in base all'IQ.

        String message = MainActivity.appContext.getString(R.string.lega_msg_spiegazione_punteggio);
        int rank = PrefsHelper.getOrPutInt(context, "rank", 1 ,false,0);
        int score = PrefsHelper.getOrPutInt(context, "rankPunteggio", 0 ,false,0);
        int iq_score = PrefsHelper.getOrPutInt(context, "BT_IQ_Score", 0, false, 0);

        int[] rankArray = leagueBounds(score);
        int maxScore = rankArray[2];
        // Counts points to the next band, one past the top of this one: score 750 gives
        // 1001 - 750 = 251. Past the last band nothing is missing.
        int missingScore = Math.max(0, maxScore + 1 - score);

        String rankName = leagueName(rank, context);
        message = message.replace("XXX", String.valueOf(score));
        message = message.replace("YYY", String.valueOf(missingScore));
        // String.replace swaps every occurrence, and a placeholder missing from the template
        // leaves the text unchanged.
        message = message.replace("NOME_LEGA", rankName);
        message = message.replace("ZZZ", String.valueOf(iq_score));

        return message;
    }
}
