/*
 * Speed categories with four values. indefinito has the last ordinal.
 */
package com.talbeto.medibot.model.droid;

public enum SpeedLevel {

	lento,
	normale,
	veloce,
	indefinito
	
}
