/*
 * Age categories that AgeRequirement assigns from a random category index.
 */
package com.talbeto.medibot.model.droid;

public enum AgeGroup {

	giovane,
	adulto,
	anziano,
	qualsiasi
	
}
