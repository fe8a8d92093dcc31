/*
 * Builds a random level requirement. A category index is drawn, may be replaced by the LevelKind
 * last required, and is then mapped to a LevelKind and its localized text from ctx. Index 0 is
 * alti, 1 is normali, 2 is bassi and 3 is qualsiasi.
 */
package com.talbeto.medibot.model.droid;

import android.content.Context;

import com.talbeto.medibot.R;

public class LevelRequirement {
	
	public LevelKind level;
	public String text;
	private Context context;
	
	public LevelRequirement(boolean advFlg,boolean forced,int prForced,LevelKind lastRequired,Context ctx){
		
		context = ctx;
		
		// advFlg raises the draw bound from 3 to 4. Index 3 is the only case that yields
		// qualsiasi.
		int range = (advFlg) ? 4 : 3; 
		
		//Sceglie la categoria di livelli
		int levelCategory = Utils.randomInt(0, range);
		
		//Calcola probabilità che la categoria di livelli richiesta all'ambulatorio sia forzata
		int forcedPr = Utils.randomInt(0, 100);
		// The override happens only when forced is set and the draw from randomInt(0, 100) is at
		// most prForced. A lastRequired of qualsiasi or null leaves the random index.
		if(forced && forcedPr <= prForced){
			//Seleziona sempre come categoria di livelli quella richiesta dall'ambulatorio
			if(lastRequired == LevelKind.alti)
				levelCategory = 0;
			else if(lastRequired == LevelKind.normali)
				levelCategory = 1;
			else if(lastRequired == LevelKind.bassi)
				levelCategory = 2;
		}
		
		// An index outside 0 to 3 leaves text and level null.
		switch(levelCategory){
		
		case 0:
		{
			text = context.getString(R.string.requisito_livelli_alti);
			level = LevelKind.alti;
			break;
		}
		case 1:
		{
			text = context.getString(R.string.requisito_livelli_normali);
			level = LevelKind.normali;
			break;
		}
		case 2:
		{
			text = context.getString(R.string.requisito_livelli_bassi);
			level = LevelKind.bassi;
			break;
		}
		case 3:
		{
			text = context.getString(R.string.requisito_valore_qualsiasi_eti);
			level = LevelKind.qualsiasi;
			break;
		}
		
		}
		
	}
	
}
