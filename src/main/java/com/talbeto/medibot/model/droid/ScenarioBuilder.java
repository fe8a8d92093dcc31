package com.talbeto.medibot.model.droid;

import android.content.Context;

import java.util.ArrayList;

public class ScenarioBuilder {

	public ArrayList<VirusComposite> choices;		//Deck di virus
	public ArrayList<VirusComposite> baseChoices;
	public ArrayList<VirusGenerator> cards;		//Lista di carte correlate ai virus
	public ArrayList<DailySymptoms> patients;	//Pazienti
	public int level;							//Livello di partita
	public int maxAttempts;						//Tentativi massimi per caso
	public int maxAids;							//Aiuti massimi per caso
	public int minValue;						//Valore minimo di fattore difettoso di un virus
	public int maxValue;						//Valore massimo di fattore difettoso di un virus
	public int slotCount;						//Numero di sintomi per carta virus
	public int patientCount;					//Numero di pazienti
	public int itemCount;						//Numero di selezioni per mazzo
	public VirusComposite solution;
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

		//Creazione dei pazienti
		patients = buildPatients();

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
			lastPicks.add(card.rosterNumber);
			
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
	 * A patient that equals one already collected is dropped and not retried, so fewer than
	 * patientCount patients may be returned.
	 */
	private ArrayList<DailySymptoms> buildPatients(){
		
		ArrayList<DailySymptoms> newPatients = new ArrayList<DailySymptoms>();
		ArrayList<Integer> takenNumbers = new ArrayList<Integer>();
		
		//Ciclo per ogni paziente richiesto
		for(int i = 0;i < patientCount;i++){
			DailySymptoms patient = new DailySymptoms(solution,takenNumbers,context);
			if(!newPatients.contains(patient)){
				
				newPatients.add(patient);
				// takenNumbers records only accepted patients and is passed to each following patient.
				takenNumbers.add(patient.person.rosterNumber);
				
			}
		}
		
		//Restituisce i pazienti
		return newPatients;
		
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
			String titleKey = card.imageName;
			// A correct card gives specialCard all 100 and its own card 0, and takes the special
			// card's title key.
			if(card.correct){
				specialPr = 100;
				titleKey = specialCard.imageName;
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
			VirusComposite single = new VirusComposite(choiceItems,level,context,card.correct,titleKey,card.name);

			//Aggiunta a choices
			choices_.add(single);
			//Accoppiamento a carta speciale se quella corrente lo contiene
			if(card.correct)
				solution = single;
		}
		
		//Creazione return
		return choices_;
		
	}
	
	//Definisce i parametri della partita a seconda del livello (1:5)
	private void configureLevel(int level){

		switch(level){
		case 1:{
			//Attempts and aids per case
			maxAttempts = 3;
			maxAids = 5;
			//Number of symptoms per card
			slotCount = 4;
			//Number of cards
			itemCount = 4;
			minValue = 20;
			maxValue = 40;
			patientCount = 4;
			break;
		}
		case 2:{
			//Attempts and aids per case
			maxAttempts = 2;
			maxAids = 4;
			//Number of symptoms per card
			slotCount = 4;
			//Number of cards
			itemCount = 5;
			minValue = 30;
			maxValue = 50;
			patientCount = 4;
			break;
		}
		case 3:{
			//Attempts and aids per case
			maxAttempts = 2;
			maxAids = 4;
			//Number of symptoms per card
			slotCount = 3;
			//Number of cards
			itemCount = 6;
			minValue = 40;
			maxValue = 60;
			patientCount = 3;
			break;
		}
		case 4:{
			//Attempts and aids per case
			maxAttempts = 1;
			maxAids = 3;
			//Number of symptoms per card
			slotCount = 3;
			//Number of cards
			itemCount = 7;
			minValue = 50;
			maxValue = 70;
			patientCount = 3;
			break;
		}
		case 5:{
			//Attempts and aids per case
			maxAttempts = 1;
			maxAids = 2;
			//Number of symptoms per card
			slotCount = 3;
			//Number of cards
			itemCount = 8;
			minValue = 70;
			maxValue = 90;
			patientCount = 3;
			break;
		}
		}

	}


}
