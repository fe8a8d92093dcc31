package com.talbeto.medibot.model.droid;

import android.content.Context;

import java.util.ArrayList;

/**
 * One candidate virus of a case, drawn from the virus roster (virus_nome_N, virus_N) with random
 * symptoms, behaviour and effects.
 */
public class VirusGenerator {

	public static int rosterSize = 10;		//Virus nel roster, almeno quante carte ha un caso

	public boolean enabled;					//Virus vero del caso
	public int lastPick;					//Numero del virus nel roster
	public String name;
	public String resourceKey;				//Nome immagine
	public int symptomCount;
	public ArrayList<Symptom> symptoms;
	public EnvironmentType climate;
	public ValueLevel mortality;
	public SpeedLevel diffusion;
	public BloodGroupRequirement coughEffect;
	public PressureRequirement feverEffect;
	public HeartRateRequirement rashEffect;
	public AgeRequirement hostEffect;
	public MeasureRequirement headacheEffect;
	public LevelRequirement2 nauseaEffect;
	public LevelRequirementB fatigueEffect;
	public LevelRequirement chillsEffect;
	public LevelRequirementC swellingEffect;
	public LevelRequirementAlt itchEffect;

	/**
	 * lastPicks holds the roster numbers of the case's earlier viruses, so each virus differs.
	 */
	public VirusGenerator(int level, int slotCount, Context context, ArrayList<Integer> symptomCounts, ArrayList<Integer> lastPicks, boolean flg){

		enabled = flg;
		do {
			lastPick = Utils.randomInt(1, rosterSize + 1);
		} while (lastPicks.contains(lastPick));
		name = Utils.stringResource("virus_nome_" + lastPick, context);
		resourceKey = "virus_" + lastPick;

		symptomCount = slotCount;
		symptoms = new ArrayList<Symptom>();
		for(int i = 0;i < slotCount;i++)
			symptoms.add(new Symptom(context, level));

		climate = EnvironmentType.values()[Utils.randomInt(0, EnvironmentType.values().length)];
		mortality = ValueLevel.values()[Utils.randomInt(0, ValueLevel.values().length)];
		diffusion = SpeedLevel.values()[Utils.randomInt(0, SpeedLevel.values().length)];

		//Effetti non forzati, anche "qualsiasi"
		coughEffect = new BloodGroupRequirement(true, false, 0, null, context);
		feverEffect = new PressureRequirement(true, false, 0, null, context);
		rashEffect = new HeartRateRequirement(true, false, 0, null, context);
		hostEffect = new AgeRequirement(true, false, 0, null, context);
		headacheEffect = new MeasureRequirement(true, false, 0, null, context);
		nauseaEffect = new LevelRequirement2(true, false, 0, null, context);
		fatigueEffect = new LevelRequirementB(true, false, 0, null, context);
		chillsEffect = new LevelRequirement(true, false, 0, null, context);
		swellingEffect = new LevelRequirementC(true, false, 0, null, context);
		itchEffect = new LevelRequirementAlt(true, false, 0, null, context);

	}

}
