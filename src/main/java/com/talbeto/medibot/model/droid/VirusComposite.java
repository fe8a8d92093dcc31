/*
 * Builds the virus the player sees by drawing, trait by trait, one VirusGenerator from a weighted
 * list and copying that trait from it. A single composite can therefore mix symptoms, climate and
 * effects from several generators. The name, image and correct flag come straight from the caller.
 */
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
	private ArrayList<WeightedItem> items;

	public VirusComposite(ArrayList<WeightedItem> items, int level, Context context, boolean correct, String titleKey, String name){

		this.items = items;
		this.name = name;
		this.imageName = titleKey;
		this.correct = correct;

		symptoms = new ArrayList<Symptom>();
		// The symptom count comes from the first generator, and symptom i comes from a generator
		// drawn anew for each i. Every generator in items therefore needs at least that many
		// symptoms, and an empty items list throws here.
		for(int i = 0;i < items.get(0).item.symptoms.size();i++)
			symptoms.add(draw().symptoms.get(i));

		// Each trait is an enum whose constant name completes a resource key, such as virus_clima_
		// followed by that name; a missing key depends on how Utils.stringResource handles it.
		climate = Utils.stringResource("virus_clima_" + draw().climate, context);
		mortality = Utils.stringResource("virus_mortalita_" + draw().mortality, context);
		diffusion = Utils.stringResource("virus_diffusione_" + draw().diffusion, context);

		// Each effect has its own draw, so two effects of one composite can come from different
		// generators.
		bloodGroupEffect = draw().bloodGroupEffect;
		pressureEffect = draw().pressureEffect;
		heartRateEffect = draw().heartRateEffect;
		ageEffect = draw().ageEffect;
		glucoseEffect = draw().glucoseEffect;
		proteinsEffect = draw().proteinsEffect;
		plateletsEffect = draw().plateletsEffect;
		redBloodCellsEffect = draw().redBloodCellsEffect;
		ketonesEffect = draw().ketonesEffect;
		whiteBloodCellsEffect = draw().whiteBloodCellsEffect;

	}

	//Estrae un generatore in base al peso
	private VirusGenerator draw(){

		// Example with weights 60, 30 and 10: random 72 is not below 60 and becomes 12, and 12 is
		// below 30, so the second generator wins. Values 0 to 59 pick the first, 60 to 89 the
		// second and 90 to 99 the third.
		int random = Utils.randomInt(0, 100);
		for(WeightedItem weighted : items){
			if(random < weighted.weight)
				return weighted.item;
			random -= weighted.weight;
		}
		// Reached only when random is not below the sum of all the weights, which cannot happen
		// when they add up to 100; any remainder then falls to the last item.
		return items.get(items.size() - 1).item;

	}

}
