/*
 * Builds the display data for a hint about one examination tool. The title, description and image
 * name are chosen per ToolType from string resources read through the static PageGame.appContext,
 * so that context must be set before any ToolHint is created. Every hint has a fixed xp of 50.
 */
package com.talbeto.medibot.model.droid;

import com.talbeto.medibot.AppConstants;
import com.talbeto.medibot.PageGame;
import com.talbeto.medibot.R;

public class ToolHint {

	public ToolType tool;				//Strumento di esame a cui si riferisce il suggerimento
	public String description;			//Descrizione suggerimento
	public String title;				//Titolo
	public String imageName;			//Nome immagine
	public int xp;						//XP di guadagno
	
	public ToolHint(ToolType tool){
		
		this.tool = tool;
		// xp must be set before the switch because each title embeds it. For example, the
		// pressione title ends in " - 50XP".
		this.xp = 50;
		
		// Every ToolType constant has a case here, so title, description and imageName are always
		// set. A null tool throws NullPointerException at this switch.
		switch(tool){
		case pressione:
		{
			title = PageGame.appContext.getString(R.string.strumento_aiuto_pressione_titolo) + " - " + String.valueOf(xp) + "XP";
			description = PageGame.appContext.getString(R.string.strumento_aiuto_pressione_descrizione);
			imageName = "carta_occhi";
			break;
		}
		case gruppoSanguigno:
		{
			title = PageGame.appContext.getString(R.string.strumento_aiuto_grupposanguigno_titolo) + " - " + String.valueOf(xp) + "XP";
			description = PageGame.appContext.getString(R.string.strumento_aiuto_grupposanguigno_descrizione);
			imageName = "carta_goccia";
			break;
		}
		case esamiUrine:
		{
			title = PageGame.appContext.getString(R.string.strumento_aiuto_urine_titolo) + " - " + String.valueOf(xp) + "XP";
			description = PageGame.appContext.getString(R.string.strumento_aiuto_urine_descrizione);
			imageName = "carta_provette";
			break;
		}
		case battiti:{
			title = PageGame.appContext.getString(R.string.strumento_aiuto_battiti_titolo) + " - " + String.valueOf(xp) + "XP";
			description = PageGame.appContext.getString(R.string.strumento_aiuto_battiti_descrizione);
			imageName = "carta_ecg";
			break;
		}
		case esamiSangue:
		{
			title = PageGame.appContext.getString(R.string.strumento_aiuto_esamisangue_titolo) + " - " + String.valueOf(xp) + "XP";
			description = PageGame.appContext.getString(R.string.strumento_aiuto_esamisangue_descrizione);
			imageName = "carta_sangue";
			break;
		}
		case videoXP:
		{
			// Only the videoXP title joins with " + " instead of " - ", giving a suffix of " +
			// 50XP". Its description shows AppConstants.getVideoXp(), not this xp field.
			title = PageGame.appContext.getString(R.string.strumento_aiuto_videoxp_titolo) + " + " + String.valueOf(xp) + "XP";
			// The _XXX_ placeholder in the text is replaced with the XP a video gives.
			description = PageGame.appContext.getString(R.string.strumento_aiuto_videoxp_descrizione).replace("_XXX_" , String.valueOf(AppConstants.getVideoXp()));
			imageName = "carta_ambulanza";
			break;
		}
		}
		
	}
	
}
