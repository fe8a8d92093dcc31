/*
 * Builds a random age requirement. A category index is drawn, may be replaced by the category last
 * required, and is then mapped to an AgeGroup and its localized text read from ctx. The context is
 * kept only for these string lookups.
 */
package com.talbeto.medibot.model.droid;

import android.content.Context;

import com.talbeto.medibot.R;

public class AgeRequirement {
	
	public AgeGroup ageGroup;
	public String text;
	private Context context;
	
	public AgeRequirement(boolean advFlg,boolean forced,int prForced,AgeGroup lastRequired,Context ctx){
		
		context = ctx;
		
		// advFlg raises the draw bound from 3 to 4. Index 3 is the only case that yields
		// qualsiasi.
		int range = (advFlg) ? 4 : 3; 
		
		//Sceglie la categoria di età
		int ageCategory = Utils.randomInt(0, range);
		
		//Calcola probabilità che la categoria di età richiesta all'ambulatorio sia forzata
		int forcedPr = Utils.randomInt(0, 100);
		// The override happens only when forced is set and the draw from randomInt(0, 100) is at
		// most prForced. A lastRequired of qualsiasi or null keeps the random index.
		if(forced && forcedPr <= prForced){
			//Seleziona sempre come categoria di età quella richiesta dall'ambulatorio
			if(lastRequired == AgeGroup.giovane)
				ageCategory = 0;
			else if(lastRequired == AgeGroup.adulto)
				ageCategory = 1;
			else if(lastRequired == AgeGroup.anziano)
				ageCategory = 2;
		}
		
		// An index outside 0 to 3 matches no case, so text and ageGroup stay null.
		switch(ageCategory){
		
		case 0:
		{
			text = context.getString(R.string.requisito_eta_giovane);
			ageGroup = AgeGroup.giovane;
			break;
		}
		case 1:
		{
			text = context.getString(R.string.requisito_eta_adulto);
			ageGroup = AgeGroup.adulto;
			break;
		}
		case 2:
		{
			text = context.getString(R.string.requisito_eta_anziano);
			ageGroup = AgeGroup.anziano;
			break;
		}
		case 3:
		{
			text = context.getString(R.string.requisito_valore_qualsiasi_eti);
			ageGroup = AgeGroup.qualsiasi;
			break;
		}
		
		}
		
	}
	
}
