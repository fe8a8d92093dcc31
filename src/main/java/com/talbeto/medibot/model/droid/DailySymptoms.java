package com.talbeto.medibot.model.droid;

import android.content.Context;

import com.talbeto.medibot.R;

import java.util.ArrayList;

/**
 * One day's snapshot of a virus: which of its symptoms show, and the requirement each virus effect
 * imposes.
 */
public class DailySymptoms
{
    public ArrayList<Symptom> symptoms;
    public int day;
    public ValuePool randomPool;
    public String summary;
    public AgeRequirement oxygenRequirement;
    public BloodGroupRequirement bloodGroupRequirement;
    public HeartRateRequirement heartRequirement;
    public LevelRequirement hydrationRequirement;
    public LevelRequirementAlt sodiumRequirement;
    public LevelRequirementB stressRequirement;
    public LevelRequirementC fatRequirement;
    public LevelRequirement2 cholesterolRequirement;
    public MeasureRequirement sugarRequirement;
    public PressureRequirement pressureRequirement ;
    private Context context;

    public DailySymptoms(VirusComposite v, ArrayList<Integer> poolValues, Context c)
    {
        context = c;

        randomPool = new ValuePool(poolValues);
        // day is 1..9 because randomInt excludes 10. It indexes each symptom's ten-entry values
        // list, so index 0 is never read here.
        day = Utils.randomInt(1, 10);

        //Read all virus symptoms
        this.updateSymptoms(v.symptoms);
        // summaryText reads this.symptoms, so updateSymptoms must run first. Both need day to be
        // set already.
        this.summary = summaryText();

        // With all false and percentage 100, each requirement always follows its effect. An effect
        // of qualsiasi gives a random specific value instead.
        bloodGroupRequirement = new BloodGroupRequirement(false, true, 100, v.coughEffect.bloodGroup,context);
        pressureRequirement = new PressureRequirement(false, true, 100, v.feverEffect.pressure,context);
        heartRequirement = new HeartRateRequirement(false, true, 100, v.rashEffect.level,context);
        oxygenRequirement = new AgeRequirement(false, true, 100, v.hostEffect.ageGroup,context);
        sugarRequirement = new MeasureRequirement(false, true, 100, v.headacheEffect.level,context);
        cholesterolRequirement = new LevelRequirement2(false, true, 100, v.nauseaEffect.level,context);
        stressRequirement = new LevelRequirementB(false, true, 100, v.fatigueEffect.level,context);
        hydrationRequirement = new LevelRequirement(false, true, 100, v.chillsEffect.level,context);
        fatRequirement = new LevelRequirementC(false, true, 100, v.swellingEffect.level,context);
        sodiumRequirement = new LevelRequirementAlt(false, true, 100, v.itchEffect.level,context);
    }

    public String summaryText()
    {
        String description = this.context.getString(R.string.sintomo_giorno) + " " + day + ":\n";

        // shuffleSymptoms reorders this.symptoms in place, so the stored list order changes too.
        ArrayList<Symptom> symptomArray = Utils.shuffleSymptoms(this.symptoms);
        for (Symptom symp : symptomArray)
        {
            description += " - " + symp.name.toUpperCase() + "\n";
        }

        // With no symptoms, the day header is dropped and only the unknown-symptoms text remains.
        if (symptoms.size() == 0)
            description = this.context.getString(R.string.sintomo_sconosciuti);

        return description;
    }

    public void updateSymptoms(ArrayList<Symptom> virusSymptoms)
    {
        symptoms =  new ArrayList<Symptom>();

        for (Symptom symp : virusSymptoms)
        {
            // Values never exceed cap and random runs 0..cap-1, so a value equal to cap always
            // shows. Example: cap 90 and value 63 pass on 64 of 90 draws.
            int evolution = symp.values.get(day);
            int random = Utils.randomInt(0, symp.cap);
            // Symptom does not override equals, so contains skips only the same instance listed
            // twice.
            if (random <= evolution && !symptoms.contains(symp))
            {
                symptoms.add(symp);
            }
        }
    }
}
