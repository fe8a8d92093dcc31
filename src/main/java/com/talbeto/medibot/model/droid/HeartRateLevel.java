package com.talbeto.medibot.model.droid;

/**
 * Heart-rate categories that HeartRateRequirement assigns from its category index.
 */
public enum HeartRateLevel {

	tachicardia,
	bradicardia,
	valoriNormali,
	qualsiasi
	
}
