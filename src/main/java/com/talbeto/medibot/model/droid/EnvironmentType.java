package com.talbeto.medibot.model.droid;

/**
 * Environment categories for the model, four values ending with qualsiasi.
 */
public enum EnvironmentType {

	mite,
	caldo,
	freddo,
	qualsiasi
	
}
