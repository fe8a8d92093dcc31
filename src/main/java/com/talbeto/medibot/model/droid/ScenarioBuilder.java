package com.talbeto.medibot.model.droid;

import android.content.Context;

import java.util.ArrayList;

public class ScenarioBuilder {

	public ArrayList<VirusComposite> choices;		//Deck di virus
	public ArrayList<VirusComposite> baseChoices;
	public ArrayList<VirusGenerator> cards;		//Lista di carte correlate ai virus
	public ArrayList<DailySymptoms> rewards;	//Ricompense
	public int level;							//Livello di partita
	public int tierA;							//Numero di virus con difetto A
	public int tierB;							//Numero di virus con difetto B
	public int minValue;						//Valore minimo di fattore difettoso di un virus
	public int maxValue;						//Valore massimo di fattore difettoso di un virus
	public int slotCount;						//Numero di slot carte virus presenti in un deck
	public int rewardCount;						//Numero di ricompense
	public int itemCount;						//Numero di selezioni per mazzo
	public VirusComposite specialChoice;
	public VirusGenerator specialCard;
	private Context context;

	//Costruttore
	public ScenarioBuilder(int lvl,Context ctx){

		//Salvataggio livello di partita
		context = ctx;
		level = lvl;

		//Creazione istanze
		choices = new ArrayList<VirusComposite>();
		baseChoices = new ArrayList<VirusComposite>();

		
		//Imposta i parametri in base al livello corrente
		configureLevel(level);

		//Creazione carte per scegliere deck da cui estrarre virus
		cards = buildCards(level);
		
		Utils.shuffleEntries(cards);
		
		//Creazione carte per scegliere deck da cui estrarre virus
		cards = buildCards(level);
				
		//Creazione carte di base
		baseChoices = buildChoices(level);

		//Shuffle deck virus
		choices = shuffledChoices();

		//Creazione dei premi assegnabili
		rewards = buildRewards();

	}
	
	/**
	 * Copies baseChoices into a new list so that shuffling leaves baseChoices in its original
	 * order. The elements are shared, not copied.
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<VirusComposite> shuffledChoices(){
		//Metodo per creare arraylist e fare shuffle delle scelte virus
		
		ArrayList<VirusComposite> choices = new ArrayList<VirusComposite>();
		choices.addAll(baseChoices);
		Utils.shuffleCards(choices);
		
		return choices;
		
	}
	
	//Costruisce il deck di carte i cui sintomi vengono usati per costruire i virus
	private ArrayList<VirusGenerator> buildCards(int level){
		
		//Calcola carta speciale
		int specialCardPosition = Utils.randomInt(0, itemCount);
		//Crea istanza di carte
		ArrayList<VirusGenerator> cards_ = new ArrayList<VirusGenerator>();
		//Conteggi sintomi
		ArrayList<Integer> symptomCounts = new ArrayList<Integer>();
		ArrayList<Integer> lastPicks = new ArrayList<Integer>();
		
		//Ciclo per ogni carta da creare
		for(int i = 0;i < itemCount;i++){
			
			//Costruisce singola carta
			boolean flg = (specialCardPosition == i) ? true : false;
			// Each card gets the symptom counts and last picks of the earlier cards only, because
			// its own are added after it is built.
			VirusGenerator card = new VirusGenerator(level,slotCount,context,symptomCounts,lastPicks,flg);
			//Aggiunge conteggio sintomi
			symptomCounts.add(card.symptomCount);
			//Aggiunge posizione carta
			lastPicks.add(card.lastPick);
			
			//Aggiunge carta all'istanza
			cards_.add(card);
			
			//Salva posizione carta speciale
			if(specialCardPosition == i){
				specialCard = card;
			}
			
		}
		
		return cards_;
		
	}
	
	/**
	 * A reward that equals one already collected is dropped and not retried, so fewer than
	 * rewardCount rewards may be returned.
	 */
	private ArrayList<DailySymptoms> buildRewards(){
		
		ArrayList<DailySymptoms> xrewards = new ArrayList<DailySymptoms>();
		ArrayList<Integer> prevPoints = new ArrayList<Integer>();
		
		//Ciclo per ogni reward richiesto
		for(int i = 0;i < rewardCount;i++){
			DailySymptoms newrw = new DailySymptoms(specialChoice,prevPoints,context);
			if(!xrewards.contains(newrw)){
				
				xrewards.add(newrw);
				// prevPoints records only accepted rewards and is passed to each following reward.
				prevPoints.add(newrw.randomPool.points);
				
			}
		}
		
		//Restituisce reward
		return xrewards;
		
	}
	
	//Costruisce il deck di carte, ossia in concreto, i virus da cui scegliere quale curare
	private ArrayList<VirusComposite> buildChoices(int level){
		//Crea istanza di virus
		ArrayList<VirusComposite> choices_ = new ArrayList<VirusComposite>();
		
		//Estrazione casuale il cui risultato non viene usato
		Utils.randomInt(0, itemCount);

		for(VirusGenerator card: cards){
			
			//Carta caratteristica
			int specialPr = Utils.randomInt(minValue, maxValue);
			String titleKey = card.resourceKey;
			// An enabled card gives specialCard all 100 and its own card 0, and takes the special
			// card's title key.
			if(card.enabled){
				specialPr = 100;
				titleKey = specialCard.resourceKey;
			}
			WeightedItem specialItem = new WeightedItem(specialPr,specialCard);
			//Carta base
			int baseWeight = 100 - specialPr;
			WeightedItem baseItem = new WeightedItem(baseWeight,card);
			//ListArray virus
			ArrayList<WeightedItem> choiceItems = new ArrayList<WeightedItem>();
			choiceItems.add(specialItem);
			choiceItems.add(baseItem);

			//Crea single choice
			VirusComposite single = new VirusComposite(choiceItems,level,context,card.enabled,titleKey,card.name);

			//Aggiunta a choices
			choices_.add(single);
			//Accoppiamento a carta speciale se quella corrente lo contiene
			if(card.enabled)
				specialChoice = single;
		}
		
		//Creazione return
		return choices_;
		
	}
	
	//Definisce i parametri della partita a seconda del livello (1:5)
	private void configureLevel(int level){

		switch(level){
		case 1:{
			//Number of tiers
			tierA = 3;
			tierB = 5;
			//Number of symptoms per card
			slotCount = 4;
			//Number of cards
			itemCount = 4;
			minValue = 20;
			maxValue = 40;
			rewardCount = 4;
			break;
		}
		case 2:{
			//Number of tiers
			tierA = 2;
			tierB = 4;
			//Number of symptoms per card
			slotCount = 4;
			//Number of cards
			itemCount = 5;
			minValue = 30;
			maxValue = 50;
			rewardCount = 4;
			break;
		}
		case 3:{
			//Number of tiers
			tierA = 2;
			tierB = 4;
			//Number of symptoms per card
			slotCount = 3;
			//Number of cards
			itemCount = 6;
			minValue = 40;
			maxValue = 60;
			rewardCount = 3;
			break;
		}
		case 4:{
			//Number of tiers
			tierA = 1;
			tierB = 3;
			//Number of symptoms per card
			slotCount = 3;
			//Number of cards
			itemCount = 7;
			minValue = 50;
			maxValue = 70;
			rewardCount = 3;
			break;
		}
		case 5:{
			//Number of tiers
			tierA = 1;
			tierB = 2;
			//Number of symptoms per card
			slotCount = 3;
			//Number of cards
			itemCount = 8;
			minValue = 70;
			maxValue = 90;
			rewardCount = 3;
			break;
		}
		}

	}


}
