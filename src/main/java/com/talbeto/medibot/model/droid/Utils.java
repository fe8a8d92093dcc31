/*
 * Static helpers shared by the model: resource lookup by name, random numbers and ids, network
 * checks, in-place shuffles and a device label. randomInt is the random source the model classes
 * use, and its upper bound is exclusive.
 */
package com.talbeto.medibot.model.droid;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

public class Utils
{
    // Helper to read resources into strings
    public static String stringResource(String idName, Context c)
    {
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException.
        int resourceId = c.getResources().getIdentifier(idName, "string", c.getPackageName());
        return c.getString(resourceId);
    }

    // Helper to resolve drawable ids by name
    public static int drawableId(String idName, Context c)
    {
        // Returns 0 when no drawable has that name.
        int resourceId = c.getResources().getIdentifier(idName, "drawable", c.getPackageName());
        return resourceId;
    }

    public static int rawResourceId(String idName, Context c)
    {
        int resourceId = c.getResources().getIdentifier(idName, "raw", c.getPackageName());
        return resourceId;
    }

    public static String randomUuid(Context c)
    {
        String random = "";
        random = UUID.randomUUID().toString();
        return random;
    }

    /**
     * Returns min when the bounds match, otherwise a value from min to max minus 1, so
     * randomInt(0, 4) gives 0 to 3. When max is below min, nextInt throws
     * IllegalArgumentException.
     */
    public static int randomInt(int min, int max)
    {
        int generated = 0;
        Random rand = new Random();
        if (min == max)
            return min;

        generated = min + rand.nextInt(max - min);
        return generated;
    }

    /**
     * A null context, no active network, or any exception while asking ConnectivityManager gives
     * false.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        if (context == null)
        {
            return false;
        }
        ConnectivityManager connectivityManager;
        connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try
        {
            NetworkInfo nwInfo = connectivityManager.getActiveNetworkInfo();
            if (nwInfo != null && nwInfo.isConnected())
            {
                return true;
            }

            return false;
        }
        catch (Exception ex)
        {
            return false;
        }
    }

    /**
     * Shuffles the given list in place by swapping each position, from the end down, with a random
     * position at or before it. It returns the same list object, so callers see their own list
     * reordered.
     */
    public static ArrayList<VirusComposite> shuffleCards(ArrayList<VirusComposite> cardPool)
    {
        int n = cardPool.size();
        Random random = new Random();

        while (n > 1)
        {
            int randomValue = random.nextInt(n);
            int k = randomValue % n;
            n--;

            // Swap
            VirusComposite value = cardPool.get(k);
            cardPool.set(k,cardPool.get(n));
            cardPool.set(n,value);
        }

        return cardPool;
    }

    public static ArrayList<Symptom> shuffleSymptoms(ArrayList<Symptom> cardPool)
    {
        int n = cardPool.size();
        Random random = new Random();

        while (n > 1)
        {
            int randomValue = random.nextInt(n);
            int k = randomValue % n;
            n--;

            // Swap
            Symptom value = cardPool.get(k);
            cardPool.set(k,cardPool.get(n));
            cardPool.set(n,value);
        }

        return cardPool;
    }

    public static ArrayList<VirusGenerator> shuffleEntries(ArrayList<VirusGenerator> cardPool)
    {
        int n = cardPool.size();
        Random random = new Random();

        while (n > 1)
        {
            int randomValue = random.nextInt(n);
            int k = randomValue % n;
            n--;

            // Swap
            VirusGenerator value = cardPool.get(k);
            cardPool.set(k,cardPool.get(n));
            cardPool.set(n,value);
        }

        return cardPool;
    }

    public static String deviceName()
    {
        // The fallback is kept if reading the Build fields throws.
        String result = "Uknown";
        try
        {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            result = manufacturer + " " + model;
        }
        catch(Exception ex) { }

        return result;
    }
}
