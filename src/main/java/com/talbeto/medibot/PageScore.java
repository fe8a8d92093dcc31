/*
 * Scores a finished game from the counts passed in the launching intent and adds the result to the
 * level score kept in preferences. A ranked game is also added to the rank score. onCreate reads
 * the extras, snapshots the stored totals into storedBefore, then calls showResults. showResults
 * does all the arithmetic, writes the new totals back, and shows or hides the level-up and rank-up
 * panels. onSaveInstanceState carries the snapshot across recreation, so onCreate can restore the
 * pre-game totals before showResults adds the same game again.
 */
package com.talbeto.medibot;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.talbeto.medibot.model.droid.League;
import com.talbeto.medibot.model.droid.LevelScale;
import com.talbeto.medibot.model.droid.Utils;

public class PageScore extends AppCompatActivity
{
	/**
	 * Raw game inputs, copied from the intent extras in onCreate; showResults reads them and never
	 * changes them.
	 */
	int difficultyLevel;
	int correctGuesses;
	int wrongGuesses;
	int remainingAttempts;
	/**
	 * Quick-game breakdown computed at the top of showResults; it is displayed only when
	 * rankedMatch is false.
	 */
	int correctScore;
	int wrongScore;
	int attemptsBonus;
	int totalScore;
	/**
	 * Points per unit: showResults sets it to difficultyLevel * 5 for the level score, then
	 * overwrites it with difficultyLevel * 10 inside the ranked branch.
	 */
	int multiplier;
	boolean rankedMatch;
	/**
	 * Size of the game's dossier list; the ranked branch counts every dossier not guessed as
	 * wrong, so wrong = dossierListCount - correctGuesses.
	 */
	int dossierListCount;
	/**
	 * The stored values that showResults adds this game to, as they were before it. A screen
	 * rebuilt after a rotation puts them back first, so the game is counted once.
	 */
	Bundle storedBefore = new Bundle();
	/**
	 * Preference keys snapshotted into storedBefore. The loop in onCreate picks the default by
	 * array position, so reordering these entries changes which keys default to 1.
	 */
	static final String[] storedKeys = {"livello", "rank", "livelloPunteggio", "rankPunteggio", "BT_IQ_Score", "partiteRapide", "partiteClassificate"};
	
	/**
	 * Back always starts MainActivity and finishes this screen, so the user cannot return to the
	 * finished game.
	 */
	@Override
	public void onBackPressed()
	{
		Intent myIntent = new Intent(this,MainActivity.class);
		startActivity(myIntent);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page_score);
		
		ActionBar actionBar = getSupportActionBar();
		
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.VerdeChiaro)));
		actionBar.setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.VerdeScuro)));
		
		// The title is the stored droid name, wrapped in a font tag colored GrigioChiaro and
		// rendered through Html.fromHtml.
		String nome = PrefsHelper.getOrPutString(getApplicationContext(), "Droide_Nome", "MediBot", false, "");
		String nomeFormattato = "<font color=\"" + getResources().getColor(R.color.GrigioChiaro) + "\">" + nome + "</font>";    
		
		actionBar.setTitle(Html.fromHtml(nomeFormattato));
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.drawable.ic_barra);

		// Each extra is unboxed from Integer or Boolean, so the launching intent must carry all
		// six; a missing one unboxes null and throws.
		difficultyLevel = (Integer)getIntent().getSerializableExtra("livelloDifficoltà");
		correctGuesses = (Integer)getIntent().getSerializableExtra("numDossierIndovinati");
		wrongGuesses = (Integer)getIntent().getSerializableExtra("numDossierSbagliati");
		remainingAttempts = (Integer)getIntent().getSerializableExtra("numTentativiRimasti");
		rankedMatch = (Boolean)getIntent().getSerializableExtra("partitaClassificata");
		dossierListCount = (Integer)getIntent().getSerializableExtra("numListaDossier");

		// On recreation, the snapshot from onSaveInstanceState replaces the empty bundle before
		// the loop reads it.
		if (savedInstanceState != null)
			storedBefore = savedInstanceState.getBundle("valoriPrecedenti");
		// On first creation each stored total is read into storedBefore. On recreation each
		// snapshot value is written back to preferences, undoing what the earlier showResults
		// added. Either way showResults then adds this game exactly once to the pre-game totals.
		for (int i = 0; i < storedKeys.length; i++)
		{
			// livello and rank start at 1, the others at 0.
			if (savedInstanceState == null)
				storedBefore.putInt(storedKeys[i], PrefsHelper.getOrPutInt(getApplicationContext(), storedKeys[i], i < 2 ? 1 : 0, false, 0));
			else
				PrefsHelper.getOrPutInt(getApplicationContext(), storedKeys[i], 0, true, storedBefore.getInt(storedKeys[i]));
		}
		showResults();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Stores the pre-game snapshot under the same key onCreate reads back.
		outState.putBundle("valoriPrecedenti", storedBefore);
	}
	
	/**
	 * Returns true without adding items, so the options menu stays empty.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	
	public void showResults()
	{
		LinearLayout gridNuovoLivello = (LinearLayout)findViewById(R.id.gridNuovoLivello);
		LinearLayout pannelloRank = (LinearLayout)findViewById(R.id.pannelloRank);
		LinearLayout gridNuovoRank = (LinearLayout)findViewById(R.id.gridNuovoRank);
		
		ImageView imgLivello = (ImageView)findViewById(R.id.imgLivello);
		TextView lblDescrizioneNuovoLivello = (TextView)findViewById(R.id.lblDescrizioneNuovoLivello);
		ImageView imgNuovoLivello = (ImageView)findViewById(R.id.imgNuovoLivello);
		
		TextView txtLivello = (TextView)findViewById(R.id.txtLivello);
		TextView txtNumCorretti = (TextView)findViewById(R.id.txtNumCorretti);
		TextView txtNumSbagliati = (TextView)findViewById(R.id.txtNumSbagliati);
		TextView txtNumPunteggioAttuale = (TextView)findViewById(R.id.txtNumPunteggioAttuale);
		TextView txtNumBonus = (TextView)findViewById(R.id.txtNumBonus);
		TextView txtRank = (TextView)findViewById(R.id.txtRank);
		
		TextView lblDescrizioneNuovoRank = (TextView)findViewById(R.id.lblDescrizioneNuovoRANK);
		ImageView imgNuovoRank = (ImageView)findViewById(R.id.imgNuovoRank);
		ImageView imgRank = (ImageView)findViewById(R.id.imgRank);
		
		TextView lblDescLivello = (TextView)findViewById(R.id.lblDescrizioneLivello);
		TextView lblDescRank = (TextView)findViewById(R.id.lblDescrizioneRank);
		
		ProgressBar progressBarAvanzamentoLivello = (ProgressBar)findViewById(R.id.progressBarAvanzamentoLivello);
		ProgressBar progressBarAvanzamentoRank = (ProgressBar)findViewById(R.id.progressBarAvanzamentoRank);
		
		// All three optional panels start hidden; the branches below reveal only the ones this
		// game earns.
		gridNuovoLivello.setVisibility(View.GONE);
		pannelloRank.setVisibility(View.GONE);
		gridNuovoRank.setVisibility(View.GONE);
		
		// Read before this game is added, so livello is the old level that the level-up check
		// compares against.
		int livello = PrefsHelper.getOrPutInt(getApplicationContext(), "livello", 1, false, 0);
		int punteggioLivello = PrefsHelper.getOrPutInt(getApplicationContext(), "livelloPunteggio", 0, false, 0);

		multiplier = difficultyLevel * 5;	
		
		// Correct answers count double and wrong ones subtract once. Every two remaining attempts
		// add one multiplier, and an odd remainder is dropped by integer division. Example:
		// difficulty 2 gives multiplier 10; 3 correct, 1 wrong and 5 left give 60 - 10 + 20 = 70.
		correctScore = correctGuesses * 2 * multiplier;
		wrongScore = wrongGuesses * multiplier;
		attemptsBonus = (remainingAttempts / 2) * multiplier;
		totalScore = correctScore - wrongScore + attemptsBonus;

		// The level score is stored as summed, with no floor at zero, unlike the rank score below.
		punteggioLivello += totalScore;
		
		PrefsHelper.getOrPutInt(getApplicationContext(), "livelloPunteggio", 0, true, punteggioLivello);

		// levelBounds returns an array read here as level, lower bound and upper bound of the
		// range the score falls in; index 0 becomes the stored level.
		int livelloAttualizzato = LevelScale.levelBounds(punteggioLivello)[0];
		
		
		PrefsHelper.getOrPutInt(getApplicationContext(), "livello", 1, true, livelloAttualizzato);

	    // A level-up shows the new-level panel with the new level's number and image. Otherwise
	    // the plain image shows the level read before the game.
	    if(livelloAttualizzato > livello)
	    {
	    	// Nuovo livello
	    	imgLivello.setVisibility(View.GONE);
	    	gridNuovoLivello.setVisibility(View.VISIBLE);
	    	
	    	lblDescrizioneNuovoLivello.setText(getApplicationContext().getString(R.string.schermatascore_msg_nuovo_livello).replace("NUM_LIVELLO", String.valueOf(livelloAttualizzato)));
	    	imgNuovoLivello.setBackgroundResource(Utils.drawableId("livello_" + String.valueOf(livelloAttualizzato), getApplicationContext()));
	    }	    
	    else
	    {
	    	// Livello non aumentato
	    	imgLivello.setVisibility(View.VISIBLE);
	    	imgLivello.setBackgroundResource(Utils.drawableId("livello_" + String.valueOf(livello), getApplicationContext()));
	    }
		
		// Livello
		txtLivello.setText(String.valueOf(livelloAttualizzato) + "/" + String.valueOf(LevelScale.maxLevel));
		
		// Percent of the way through the current level's range: with bounds 100 and 200 and a
		// score of 150, progress is 50.
		double punteggioDoppioLivello = punteggioLivello;
		double valoreMinimo = LevelScale.levelBounds(punteggioLivello)[1];
		double valoreMassimo = LevelScale.levelBounds(punteggioLivello)[2];
		double progressDouble = punteggioDoppioLivello - valoreMinimo;
		double progressNec = valoreMassimo - valoreMinimo;
		double percentuale = (progressDouble / progressNec)*100;
		
		progressBarAvanzamentoLivello.setProgress((int)percentuale);
		lblDescLivello.setText(LevelScale.scoreMessage(getApplicationContext()));
		
		
		
		// PARTITA CLASSIFICATA O PARTITA VELOCE
		if(rankedMatch)
		{
			// Partita classificata (Punteggio aggiunto al Rank e al Livello)
			
			multiplier = difficultyLevel * 10;
			
			// Ranked-game counter, increased by one each time a ranked result is shown.
			int partiteClassificate = PrefsHelper.getOrPutInt(getApplicationContext(), "partiteClassificate", 0, false, 0);
			partiteClassificate++;
			
			PrefsHelper.getOrPutInt(getApplicationContext(), "partiteClassificate", 0, true, partiteClassificate);		
			
			
			pannelloRank.setVisibility(View.VISIBLE);
			
			
			// Rank read before this game; Rank_new is compared against it to decide whether the
			// rank-up panel appears.
			int standardrank = PrefsHelper.getOrPutInt(getApplicationContext(), "rank", 1, false, 0);
			
			txtRank.setText(League.leagueName(standardrank, getApplicationContext()));
			
			int correttistandard = this.correctGuesses;
			
			// Ranked scoring uses the doubled multiplier and charges every dossier not guessed,
			// not the wrong-guess count. Example: difficulty 2 gives 20 per unit; 3 of 5 correct
			// gives 60 - 40 = 20.
			int corretti = correttistandard * multiplier;	
			int sbagliati = (dossierListCount - correttistandard) * multiplier;
		
			int bonus = 0;
			// A perfect game adds the net score again plus difficulty times list size. Example:
			// difficulty 2 and 5 of 5 correct give 100 - 0 = 100, bonus 100 + 10 = 110, and a game
			// total of 210.
			if(correttistandard == dossierListCount)
			{
				// Bonus partita perfetta
				bonus = (corretti - sbagliati) + (difficultyLevel * (dossierListCount));
			}
			
			int punteggioPartita = (corretti - sbagliati) + bonus;
			
			txtNumCorretti.setText(String.valueOf(corretti));
			txtNumSbagliati.setText(String.valueOf(sbagliati));
			txtNumBonus.setText(String.valueOf(bonus));
			txtNumPunteggioAttuale.setText(String.valueOf(punteggioPartita));
			
			
			
			int punteggioRanking = PrefsHelper.getOrPutInt(getApplicationContext(), "rankPunteggio", 0, false, 0);
			punteggioRanking += punteggioPartita;
			
			// The rank score is floored at zero, so a losing game at a low score leaves it at 0.
			if(punteggioRanking < 0)
			{
				punteggioRanking = 0;
			}
			
			PrefsHelper.getOrPutInt(getApplicationContext(), "rankPunteggio", 0, true, punteggioRanking);
			
			
			
			// BT_IQ_Score keeps the highest rank score ever reached; it is only written when the
			// new score is larger.
			int IQ_Salvato = PrefsHelper.getOrPutInt(getApplicationContext(),"BT_IQ_Score", 0, false, 0);
			if(punteggioRanking > IQ_Salvato)
			
				{
					
					PrefsHelper.getOrPutInt(getApplicationContext(),"BT_IQ_Score", 0, true, punteggioRanking);
					
				}
			
			
			// Same percent-through-range formula as the level bar, using the league bounds for the
			// new rank score.
			double punteggioDouble = punteggioRanking;
			double valoreAttualeMinimo = League.leagueBounds(punteggioRanking)[1];
			double valoreAttualeMassimo = League.leagueBounds(punteggioRanking)[2];
			double progress = punteggioDouble - valoreAttualeMinimo;
			double progressNecessario = valoreAttualeMassimo - valoreAttualeMinimo;
			double percentual = (progress / progressNecessario)*100;
			
			progressBarAvanzamentoRank.setProgress((int)percentual);
			// Index 0 of leagueBounds is the league for the score, and it is stored as the new
			// rank.
			int Rank_new = League.leagueBounds(punteggioRanking)[0];
			
			PrefsHelper.getOrPutInt(getApplicationContext(), "rank", 1, true, Rank_new);
			lblDescRank.setText(League.scoreMessage(getApplicationContext()));
			
			
			
			// The label now shows the new league's name. Below, a higher league than before
			// reveals the rank-up panel with its name and image. Otherwise the plain image shows
			// the rank read before the game.
			txtRank.setText(League.leagueName(Rank_new, getApplicationContext()));
			// NUOVO RANK!
			
			if(Rank_new > standardrank)
			{
				// Rank aumentato
				gridNuovoRank.setVisibility(View.VISIBLE);
				imgRank.setVisibility(View.GONE);
				lblDescrizioneNuovoRank.setText(getApplicationContext().getString(R.string.score_msg_nuovo_rank).replace("NOME_LEGA", League.leagueName(Rank_new, getApplicationContext())));
				imgNuovoRank.setBackgroundResource(Utils.drawableId("rank_" + String.valueOf(Rank_new), getApplicationContext()));
			}
			else
			{
				// Rank non aumentato
				imgRank.setVisibility(View.VISIBLE);
				imgRank.setBackgroundResource(Utils.drawableId("rank_" + String.valueOf(standardrank), getApplicationContext()));
			}
			
	
		}
		else
		{
			// Partita non classificata (rimane solo ed esclusivamente un aumento di punteggio Livello)
			
			int partiteRapide = PrefsHelper.getOrPutInt(getApplicationContext(), "partiteRapide", 0, false, 0);
			// Quick games only count and add to the level score; the rank keys are not touched.
			partiteRapide++;
			
			PrefsHelper.getOrPutInt(getApplicationContext(), "partiteRapide", 0, true, partiteRapide);		
			
			// Shows the level-score breakdown computed at the top of showResults.
			txtNumCorretti.setText(String.valueOf(correctScore));
			txtNumSbagliati.setText(String.valueOf(wrongScore));
			txtNumBonus.setText(String.valueOf(attemptsBonus));
			txtNumPunteggioAttuale.setText(String.valueOf(totalScore));
		}
		
		
		
	}
}
