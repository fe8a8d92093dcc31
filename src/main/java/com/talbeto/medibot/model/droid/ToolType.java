package com.talbeto.medibot.model.droid;

/**
 * Examination tools described by ToolHint. Each of the six has a case there.
 */
public enum ToolType {

	pressione,
	gruppoSanguigno,
	esamiSangue,
	esamiUrine,
	battiti,
	videoXP
	
}
