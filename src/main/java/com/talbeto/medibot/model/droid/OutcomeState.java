/*
 * Outcome states with three values, in the ordinal order risolto, fallito, tentativo.
 */
package com.talbeto.medibot.model.droid;

public enum OutcomeState {

	risolto,
	fallito,
	tentativo
	
}
