/*
 * Blood type values for the model, five in all, with qualsiasi last.
 */
package com.talbeto.medibot.model.droid;

public enum BloodType {

	a,
	b,
	ab,
	zero,
	qualsiasi
	
}
