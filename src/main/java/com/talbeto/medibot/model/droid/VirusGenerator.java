/*
 * Makes one candidate virus for a case. A roster number not among lastPicks sets its name and
 * image, then it gets slotCount symptoms at the given level, a uniform climate, mortality and
 * diffusion from their enums, and ten effects. Several generators are later weighted into a
 * VirusComposite, which takes each trait from one of them.
 */
package com.talbeto.medibot.model.droid;

import android.content.Context;

import java.util.ArrayList;

/**
 * One candidate virus of a case, drawn from the virus roster (virus_nome_N, virus_N) with random
 * symptoms, behaviour and effects.
 */
public class VirusGenerator {

	public static int rosterSize = 10;		//Virus nel roster, almeno quante carte ha un caso

	public boolean correct;					//Virus vero del caso
	public int rosterNumber;				//Numero del virus nel roster
	public String name;
	public String imageName;				//Nome immagine
	public int symptomCount;
	public ArrayList<Symptom> symptoms;
	public EnvironmentType climate;
	public ValueLevel mortality;
	public SpeedLevel diffusion;
	public BloodGroupRequirement bloodGroupEffect;
	public PressureRequirement pressureEffect;
	public HeartRateRequirement heartRateEffect;
	public AgeRequirement ageEffect;
	public MeasureRequirement glucoseEffect;
	public ProteinsRequirement proteinsEffect;
	public PlateletsRequirement plateletsEffect;
	public LevelRequirement redBloodCellsEffect;
	public KetonesRequirement ketonesEffect;
	public WhiteBloodCellsRequirement whiteBloodCellsEffect;

	/**
	 * lastPicks holds the roster numbers of the case's earlier viruses, so each virus differs.
	 */
	public VirusGenerator(int level, int slotCount, Context context, ArrayList<Integer> symptomCounts, ArrayList<Integer> lastPicks, boolean correct){

		this.correct = correct;
		// Draws 1 to rosterSize, since randomInt excludes its max, until the number is not in
		// lastPicks. The pick is not added to lastPicks here, so generators made from one list can
		// repeat a number unless it is added between calls. With all ten numbers taken, the loop
		// never ends.
		do {
			rosterNumber = Utils.randomInt(1, rosterSize + 1);
		} while (lastPicks.contains(rosterNumber));
		name = Utils.stringResource("virus_nome_" + rosterNumber, context);
		imageName = "virus_" + rosterNumber;

		// symptomCount always equals slotCount; VirusComposite reads the size of the symptom list
		// instead.
		symptomCount = slotCount;
		symptoms = new ArrayList<Symptom>();
		for(int i = 0;i < slotCount;i++)
			symptoms.add(new Symptom(context, level));

		// Each index runs from 0 to length - 1, so every constant is equally likely.
		climate = EnvironmentType.values()[Utils.randomInt(0, EnvironmentType.values().length)];
		mortality = ValueLevel.values()[Utils.randomInt(0, ValueLevel.values().length)];
		diffusion = SpeedLevel.values()[Utils.randomInt(0, SpeedLevel.values().length)];

		//Effetti non forzati, anche "qualsiasi"
		bloodGroupEffect = new BloodGroupRequirement(true, false, 0, null, context);
		pressureEffect = new PressureRequirement(true, false, 0, null, context);
		heartRateEffect = new HeartRateRequirement(true, false, 0, null, context);
		ageEffect = new AgeRequirement(true, false, 0, null, context);
		glucoseEffect = new MeasureRequirement(true, false, 0, null, context);
		// For the requirement classes shown, all true with special false gives a uniform draw over
		// alti, normali, bassi and qualsiasi, one in four each, and percentage and effect are then
		// never used.
		proteinsEffect = new ProteinsRequirement(true, false, 0, null, context);
		plateletsEffect = new PlateletsRequirement(true, false, 0, null, context);
		redBloodCellsEffect = new LevelRequirement(true, false, 0, null, context);
		ketonesEffect = new KetonesRequirement(true, false, 0, null, context);
		whiteBloodCellsEffect = new WhiteBloodCellsRequirement(true, false, 0, null, context);

	}

}
