/*
 * Builds one day's snapshot of a virus case: a random day, the virus symptoms that show on that
 * day, a text summary and one requirement per measured value. The constructor order matters. day
 * must be set before updateSymptoms reads each symptom's values at that index, and symptoms must
 * exist before summaryText reads them.
 */
package com.talbeto.medibot.model.droid;

import android.content.Context;

import com.talbeto.medibot.R;

import java.util.ArrayList;

public class DailySymptoms
{
    public ArrayList<Symptom> symptoms;
    public int day;
    public ValuePool person;
    public String summary;
    public AgeRequirement ageRequirement;
    public BloodGroupRequirement bloodGroupRequirement;
    public HeartRateRequirement heartRequirement;
    public LevelRequirement redBloodCellsRequirement;
    public WhiteBloodCellsRequirement whiteBloodCellsRequirement;
    public PlateletsRequirement plateletsRequirement;
    public KetonesRequirement ketonesRequirement;
    public ProteinsRequirement proteinsRequirement;
    public MeasureRequirement glucoseRequirement;
    public PressureRequirement pressureRequirement ;
    private Context context;

    public DailySymptoms(VirusComposite v, ArrayList<Integer> poolValues, Context c)
    {
        context = c;

        person = new ValuePool(poolValues);
        // randomInt excludes 10, so day is 1 to 9, which stays inside the ten values each Symptom
        // generates.
        day = Utils.randomInt(1, 10);

        //Read all virus symptoms
        this.updateSymptoms(v.symptoms);
        this.summary = summaryText();

        // Each call passes special true and percentage 100. In BloodGroupRequirement and
        // PressureRequirement that makes the 0 to 99 roll always pass, so the requirement takes
        // the kind mapped from the virus effect.
        bloodGroupRequirement = new BloodGroupRequirement(false, true, 100, v.bloodGroupEffect.bloodGroup,context);
        pressureRequirement = new PressureRequirement(false, true, 100, v.pressureEffect.pressure,context);
        heartRequirement = new HeartRateRequirement(false, true, 100, v.heartRateEffect.level,context);
        ageRequirement = new AgeRequirement(false, true, 100, v.ageEffect.ageGroup,context);
        glucoseRequirement = new MeasureRequirement(false, true, 100, v.glucoseEffect.level,context);
        proteinsRequirement = new ProteinsRequirement(false, true, 100, v.proteinsEffect.level,context);
        plateletsRequirement = new PlateletsRequirement(false, true, 100, v.plateletsEffect.level,context);
        redBloodCellsRequirement = new LevelRequirement(false, true, 100, v.redBloodCellsEffect.level,context);
        ketonesRequirement = new KetonesRequirement(false, true, 100, v.ketonesEffect.level,context);
        whiteBloodCellsRequirement = new WhiteBloodCellsRequirement(false, true, 100, v.whiteBloodCellsEffect.level,context);
    }

    public String summaryText()
    {
        String description = this.context.getString(R.string.sintomo_giorno) + " " + day + ":\n";

        // shuffleSymptoms reorders this.symptoms in place, so the stored list order changes each
        // time the summary is built.
        ArrayList<Symptom> symptomArray = Utils.shuffleSymptoms(this.symptoms);
        for (Symptom symp : symptomArray)
        {
            description += " - " + symp.name.toUpperCase() + "\n";
        }

        // An empty list replaces the whole text, day header included, with the unknown-symptoms
        // string.
        if (symptoms.size() == 0)
            description = this.context.getString(R.string.sintomo_sconosciuti);

        return description;
    }

    public void updateSymptoms(ArrayList<Symptom> virusSymptoms)
    {
        symptoms =  new ArrayList<Symptom>();

        for (Symptom symp : virusSymptoms)
        {
            int evolution = symp.values.get(day);
            // The draw runs from 0 to cap minus 1, and a symptom appears when the draw is at most
            // its value for the day. Cap 90 and value 60 give 61 chances in 90, and a value
            // already at cap always passes. The same Symptom listed twice in the virus is added
            // once.
            int random = Utils.randomInt(0, symp.cap);
            if (random <= evolution && !symptoms.contains(symp))
            {
                symptoms.add(symp);
            }
        }
    }
}
