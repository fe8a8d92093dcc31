/*
 * One parsed entry of the stored power-up list, as parsePowerUps builds it from name;category;xp.
 */
package com.talbeto.medibot.model.droid;

/**
 * One power-up of the droid: its name, its kind and its value.
 */
public class WeightedVirus {

	public String name;
	public SkillCategory category;
	public int xp;

	public WeightedVirus(String name, SkillCategory category, int xp) {

		this.name = name;
		this.category = category;
		this.xp = xp;

	}

}
