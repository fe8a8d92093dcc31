package com.talbeto.medibot.model.droid;

/**
 * Pairs a VirusGenerator with an integer weight. ScenarioBuilder builds its pairs with weights
 * summing to 100.
 */
public class WeightedItem {

	public VirusGenerator item;
	public int weight;
	
	public WeightedItem(int w,VirusGenerator it){
		
		weight = w;
		item = it;
		
	}
	
}
