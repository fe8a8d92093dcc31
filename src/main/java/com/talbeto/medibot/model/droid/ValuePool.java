/*
 * Gives a patient a roster number not yet in taken. That number's first and last names are read
 * from string resources, and the picture is named after it.
 */
package com.talbeto.medibot.model.droid;

import com.talbeto.medibot.PageGame;

import java.util.ArrayList;

/**
 * A patient's identity: a number of the patient roster not yet taken in the case, with its
 * names and picture.
 */
public class ValuePool {

	public static int rosterSize = 8;		//Pazienti nel roster (paziente_nome_N, paziente_N)

	public int rosterNumber;
	public String firstName;
	public String lastName;
	public String imageName;

	/**
	 * taken must leave a number of the roster free.
	 */
	public ValuePool(ArrayList<Integer> taken){

		do {
			// randomInt excludes its max, so the range is 1 to rosterSize. Example: with taken
			// holding 2 and 5, those draws repeat until another number comes up.
			rosterNumber = Utils.randomInt(1, rosterSize + 1);
		} while (taken.contains(rosterNumber));

		// Names are read through PageGame.appContext, which must be set before any ValuePool is
		// made.
		firstName = Utils.stringResource("paziente_nome_" + rosterNumber, PageGame.appContext);
		lastName = Utils.stringResource("paziente_cognome_" + rosterNumber, PageGame.appContext);
		imageName = "paziente_" + rosterNumber;

	}

}
