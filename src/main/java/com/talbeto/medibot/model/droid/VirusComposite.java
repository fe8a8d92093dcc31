package com.talbeto.medibot.model.droid;

import android.content.Context;

import java.util.ArrayList;

/**
 * A virus as the player sees it: every trait is taken from one of the weighted generators, drawn
 * by weight (the weights add up to 100).
 */
public class VirusComposite {

	public String name;
	public String imageName;
	public boolean correct;					//Virus vero del caso
	public ArrayList<Symptom> symptoms;
	public String climate;
	public String mortality;
	public String diffusion;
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
	private ArrayList<WeightedItem> items;

	public VirusComposite(ArrayList<WeightedItem> items, int level, Context context, boolean enabled, String titleKey, String name){

		this.items = items;
		this.name = name;
		this.imageName = titleKey;
		this.correct = enabled;

		symptoms = new ArrayList<Symptom>();
		for(int i = 0;i < items.get(0).item.symptoms.size();i++)
			symptoms.add(draw().symptoms.get(i));

		climate = Utils.stringResource("virus_clima_" + draw().climate, context);
		mortality = Utils.stringResource("virus_mortalita_" + draw().mortality, context);
		diffusion = Utils.stringResource("virus_diffusione_" + draw().diffusion, context);

		coughEffect = draw().coughEffect;
		feverEffect = draw().feverEffect;
		rashEffect = draw().rashEffect;
		hostEffect = draw().hostEffect;
		headacheEffect = draw().headacheEffect;
		nauseaEffect = draw().nauseaEffect;
		fatigueEffect = draw().fatigueEffect;
		chillsEffect = draw().chillsEffect;
		swellingEffect = draw().swellingEffect;
		itchEffect = draw().itchEffect;

	}

	//Estrae un generatore in base al peso
	private VirusGenerator draw(){

		int random = Utils.randomInt(0, 100);
		for(WeightedItem weighted : items){
			if(random < weighted.weight)
				return weighted.item;
			random -= weighted.weight;
		}
		return items.get(items.size() - 1).item;

	}

}
