package com.talbeto.medibot.model.droid;

/**
 * One power-up of the droid: its name, its kind and its value.
 */
public class WeightedVirus {

	public String name;
	public SkillCategory profile;
	public int chance;

	public WeightedVirus(String name, SkillCategory profile, int chance) {

		this.name = name;
		this.profile = profile;
		this.chance = chance;

	}

}
