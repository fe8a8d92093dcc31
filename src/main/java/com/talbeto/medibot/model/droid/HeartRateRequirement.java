/*
 * Builds a random heart-rate requirement. A category index is drawn, may be replaced by the level
 * last required, and is then mapped to a HeartRateLevel and its localized text from ctx. Index
 * order differs from enum order: index 0 is bradicardia and index 1 is tachicardia.
 */
package com.talbeto.medibot.model.droid;

import android.content.Context;

import com.talbeto.medibot.R;

public class HeartRateRequirement {
	
	public HeartRateLevel level;
	public String text;
	private Context context;
	
	public HeartRateRequirement(boolean advFlg,boolean forced,int prForced,HeartRateLevel lastRequired,Context ctx){
		
		context = ctx;
		
		// advFlg raises the draw bound from 3 to 4. Index 3 is the only case that yields
		// qualsiasi.
		int range = (advFlg) ? 4 : 3; 
		
		//Sceglie la categoria di tipi di battiti cardiaci
		int heartRateCategory = Utils.randomInt(0, range);
		
		//Calcola probabilità che la categoria di battiti richiesta all'ambulatorio sia forzata
		int forcedPr = Utils.randomInt(0, 100);
		// The override happens only when forced is set and the draw from randomInt(0, 100) is at
		// most prForced. A lastRequired of qualsiasi or null leaves the random index in place.
		if(forced && forcedPr <= prForced){
			//Seleziona sempre come categoria di battiti quella richiesta dall'ambulatorio
			if(lastRequired == HeartRateLevel.bradicardia)
				heartRateCategory = 0;
			else if(lastRequired == HeartRateLevel.tachicardia)
				heartRateCategory = 1;
			else if(lastRequired == HeartRateLevel.valoriNormali)
				heartRateCategory = 2;
		}
		
		// An index outside 0 to 3 leaves text and level null.
		switch(heartRateCategory){
		
			case 0:
			{
				text = context.getString(R.string.requisito_battiti_bassi);
				level = HeartRateLevel.bradicardia;
				break;
			}
			case 1:
			{
				text = context.getString(R.string.requisito_battiti_alti);
				level = HeartRateLevel.tachicardia;
				break;
			}
			case 2:
			{
				text = context.getString(R.string.requisito_battiti_normali);
				level = HeartRateLevel.valoriNormali;
				break;
			}
			case 3:
			{
				// This reuses the same qualsiasi string resource as AgeRequirement,
				// LevelRequirement and MeasureRequirement.
				text = context.getString(R.string.requisito_valore_qualsiasi_eti);
				level = HeartRateLevel.qualsiasi;
				break;
			}
			
		}
		
	}
	
}
