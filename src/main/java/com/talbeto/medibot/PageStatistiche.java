/*
 * Shows the player's stored progress without changing any totals. It displays level and rank with
 * their progress bars, plus XP, help used, right and wrong dossiers, and the two game counters.
 * onCreate styles the action bar and calls loadStatistics once. That method reads every value from
 * preferences through PrefsHelper and fills the views. The level and rank shown are the stored
 * values, while both bars are derived from the stored scores.
 */
package com.talbeto.medibot;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.talbeto.medibot.model.droid.League;
import com.talbeto.medibot.model.droid.LevelScale;
import com.talbeto.medibot.model.droid.Utils;

public class PageStatistiche extends AppCompatActivity
{	
	/**
	 * Back always starts a new MainActivity and finishes this screen.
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
		setContentView(R.layout.activity_page_statistiche);
		
		ActionBar actionBar = getSupportActionBar();
		
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.VerdeChiaro)));
		actionBar.setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.VerdeScuro)));
		
		// The title string comes through the static MainActivity.appContext, so that field must
		// already be set when this screen is created.
		String nomeFormattato = "<font color=\"" + getResources().getColor(R.color.GrigioChiaro) + "\">" + MainActivity.appContext.getString(R.string.statistiche) + "</font>";    
		
		actionBar.setTitle(Html.fromHtml(nomeFormattato));
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.drawable.ic_barra);

		loadStatistics();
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
    
	/**
	 * Only reads preferences with the write flag false and sets view contents, so calling it again
	 * just redraws from the stored values.
	 */
	private void loadStatistics()
	{
		ImageView imgLivello = (ImageView)findViewById(R.id.imgLivello);
		TextView txtLivello = (TextView)findViewById(R.id.txtLivello);
		TextView txtNumCorretti = (TextView)findViewById(R.id.txtNumCorretti);
		TextView txtNumSbagliati = (TextView)findViewById(R.id.txtNumSbagliati);
		TextView txtNumAiuti = (TextView)findViewById(R.id.txtNumAiuti);
		TextView txtNumPartiteRapide = (TextView)findViewById(R.id.txtNumPartiteRapide);
		TextView txtNumPartiteClassificate = (TextView)findViewById(R.id.txtNumPartiteClassificate);
		TextView txtXP = (TextView)findViewById(R.id.txtXP);
		
		ProgressBar progressBarAvanzamentoLivello = (ProgressBar)findViewById(R.id.progressBarAvanzamentoLivello);
		ProgressBar progressBarAvanzamentoRank = (ProgressBar)findViewById(R.id.progressBarAvanzamentoRank);
		ImageView imgRank = (ImageView)findViewById(R.id.imgRank);
		TextView txtRank = (TextView)findViewById(R.id.txtRank);
		TextView lblDescrizioneLivello = (TextView)findViewById(R.id.lblDescrizioneLivello);
		TextView lblDescrizioneRank = (TextView)findViewById(R.id.lblDescrizioneRank);
    	
    	// Level and rank default to 1 and their scores to 0, the same defaults PageScore uses for
    	// these keys.
    	int livello = PrefsHelper.getOrPutInt(getApplicationContext(), "livello", 1, false, 0);
    	int punteggioLivello = PrefsHelper.getOrPutInt(getApplicationContext(), "livelloPunteggio", 0, false, 0);
    	
    	// Livello
		imgLivello.setBackgroundResource(Utils.drawableId("livello_" + String.valueOf(livello), getApplicationContext()));
		// The level image and text use the stored livello; the bar below is derived separately
		// from livelloPunteggio through LevelScale.levelBounds.
		txtLivello.setText(String.valueOf(livello) + "/" + String.valueOf(LevelScale.maxLevel));
		
		// Percent through the current level's range: a score of 350 with bounds 300 and 400 gives
		// 50.
		double pointsDouble = punteggioLivello;
		double minimoValore = LevelScale.levelBounds(punteggioLivello)[1];
		double massimoValore = LevelScale.levelBounds(punteggioLivello)[2];
		double progress = pointsDouble - minimoValore;
		double progressToComplete = massimoValore - minimoValore;
		double percentage = (progress / progressToComplete)*100;
		
		progressBarAvanzamentoLivello.setProgress((int) percentage);
		lblDescrizioneLivello.setText(LevelScale.scoreMessage(getApplicationContext()));  		
		
		// Rank
		int rank = PrefsHelper.getOrPutInt(getApplicationContext(), "rank", 1, false, 0);
    	int punteggioRanking = PrefsHelper.getOrPutInt(getApplicationContext(), "rankPunteggio", 0, false, 0);
    	
    	
		// The rank image is looked up through Utils.drawableId by name, so rank 3 uses the
		// drawable named rank_3.
		imgRank.setBackgroundResource(Utils.drawableId("rank_" + String.valueOf(rank), getApplicationContext()));
		
		// Same formula for the rank bar, using League.leagueBounds for the stored rank score.
		double punteggioDouble = punteggioRanking;
		double valoreAttualeMinimo = League.leagueBounds(punteggioRanking)[1];
		double valoreAttualeMassimo = League.leagueBounds(punteggioRanking)[2];
		double progressRank = punteggioDouble - valoreAttualeMinimo;
		double progressNecessario = valoreAttualeMassimo - valoreAttualeMinimo;
		double percentuale = (progressRank / progressNecessario)*100;
		
		progressBarAvanzamentoRank.setProgress((int)percentuale);
		lblDescrizioneRank.setText(League.scoreMessage(getApplicationContext()));
		
		txtRank.setText(League.leagueName(rank, getApplicationContext()));
		
		
		// These totals are read with a default of 0 and shown as plain numbers.
		int xp = PrefsHelper.getOrPutInt(getApplicationContext(), "puntiXP", 0, false, 0);
		int aiuti = PrefsHelper.getOrPutInt(getApplicationContext(), "aiutiUsati", 0, false, 0);
		int corretti = PrefsHelper.getOrPutInt(getApplicationContext(), "dossierEsatti", 0, false, 0);
		int sbagliati = PrefsHelper.getOrPutInt(getApplicationContext(), "dossierErrati", 0, false, 0);
		// The two game counters that PageScore increases, one per ranked or quick result shown.
		int partiteClassificate = PrefsHelper.getOrPutInt(getApplicationContext(), "partiteClassificate", 0, false, 0);
		int partiteVeloci = PrefsHelper.getOrPutInt(getApplicationContext(), "partiteRapide", 0, false, 0);
		
		txtXP.setText(String.valueOf(xp));
		txtNumAiuti.setText(String.valueOf(aiuti));
		txtNumCorretti.setText(String.valueOf(corretti));
		txtNumSbagliati.setText(String.valueOf(sbagliati));
		txtNumPartiteClassificate.setText(String.valueOf(partiteClassificate));	
		txtNumPartiteRapide.setText(String.valueOf(partiteVeloci));
	}
    
    
}
