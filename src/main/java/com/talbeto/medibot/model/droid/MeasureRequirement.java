/*
 * Builds a random measure requirement with the same draw, override and index mapping as
 * LevelRequirement. It produces a LevelKind and the same localized level strings read from ctx.
 */
package com.talbeto.medibot.model.droid;

import android.content.Context;

import com.talbeto.medibot.R;

public class MeasureRequirement {
	
	public LevelKind level;
	public String text;
	private Context context;
	
	public MeasureRequirement(boolean advFlg,boolean forced,int prForced,LevelKind lastRequired,Context ctx){
		
		context = ctx;
		
		// advFlg raises the draw bound from 3 to 4. Only index 3 maps to qualsiasi.
		int range = (advFlg) ? 4 : 3; 
		
		//Sceglie la categoria di livelli
		int measureCategory = Utils.randomInt(0, range);
		
		//Calcola probabilità che la categoria di livelli richiesta all'ambulatorio sia forzata
		int forcedPr = Utils.randomInt(0, 100);
		// The override happens only when forced is set and the draw from randomInt(0, 100) is at
		// most prForced. A qualsiasi or null lastRequired keeps the drawn index.
		if(forced && forcedPr <= prForced){
			//Seleziona sempre come categoria di livelli quella richiesta dall'ambulatorio
			if(lastRequired == LevelKind.alti)
				measureCategory = 0;
			else if(lastRequired == LevelKind.normali)
				measureCategory = 1;
			else if(lastRequired == LevelKind.bassi)
				measureCategory = 2;
		}
		
		// The index order is alti, normali, bassi, qualsiasi. Any other index leaves text and
		// level null.
		switch(measureCategory){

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
