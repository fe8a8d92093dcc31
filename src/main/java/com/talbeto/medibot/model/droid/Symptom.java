/*
 * Creates a symptom with a random localized name and ten values that grow step by step up to a cap
 * set by category. The constructor calls generateValues, which also sets the cap field that
 * DailySymptoms draws against.
 */
package com.talbeto.medibot.model.droid;

import android.content.Context;

import java.util.ArrayList;

public class Symptom
{
    public int category;
    public String name;
    public int cap;
    public ArrayList<Integer> values = new ArrayList<Integer>();
    private Context context;

    public Symptom(Context c, int category)
    {
        context = c;
        this.category = category;
        this.name = randomName();
        this.values = generateValues(this.category);
    }

    public String randomName()
    {
        // randomInt excludes 230, so names come from resources sintomo_1 through sintomo_229.
        // stringResource throws if a name has no string resource.
        int kind = Utils.randomInt(1, 230);
        String resourceName = "sintomo_" + String.valueOf(kind);

        return Utils.stringResource(resourceName, context);
    }

    public ArrayList<Integer> generateValues(int category)
    {
        ArrayList<Integer> result = new ArrayList<Integer>();

        // Starting value, cap and growth step for category 1
        int minimum = 50;
        int cap = 90;
        int step = 7;

        switch (category) {
            case 1:
                break;
            case 2:
                minimum = 40;
                cap = 85;
                step = 6;
                break;
            case 3:
                minimum = 30;
                cap = 75;
                step = 5;
                break;
            case 4:
                minimum = 20;
                cap = 65;
                step = 4;
                break;
            case 5:
                minimum = 10;
                cap = 55;
                step = 3;
                break;
            default:
                minimum = 0;
                cap = 100;
                step = 5;
                break;
        }

        this.cap = cap;
        //Creo il valore randomico + step di crescita
        for(int i = 0; i < 10; i++)
        {
            int value = result.size()>0 ? result.get(i-1) : minimum;
            int newValue = Utils.randomInt(value, value + step);
            if (newValue > cap)
                newValue = cap;
            result.add(newValue);
        }

        return result;
    }
}
