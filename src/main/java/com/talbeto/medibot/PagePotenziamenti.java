/*
 * Shows the stored XP and turns each power-up of the shared SplashScreen.powerUps list into a
 * CardItem. The cards are listed through StoreItemAdapter, under the styled action bar the other
 * pages share.
 */
package com.talbeto.medibot;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.talbeto.medibot.adapter.StoreItemAdapter;
import com.talbeto.medibot.model.droid.CardItem;
import com.talbeto.medibot.model.droid.WeightedVirus;

import java.util.ArrayList;

/**
 * Lists the power-ups the player holds, with the current XP.
 */
public class PagePotenziamenti extends AppCompatActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page_potenziamenti);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.VerdeChiaro)));
		actionBar.setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.VerdeScuro)));
		actionBar.setTitle(Html.fromHtml("<font color=\"" + getResources().getColor(R.color.GrigioChiaro) + "\">" + getString(R.string.voce_potenziamenti) + "</font>"));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(R.drawable.ic_barra);

		// write is false, so this only reads; with nothing stored the label shows 0.
		int puntiXP = PrefsHelper.getOrPutInt(getApplicationContext(), "puntiXP", 0, false, 0);
		((TextView)findViewById(R.id.lblXP)).setText(String.valueOf(puntiXP));

		ArrayList<CardItem> items = new ArrayList<CardItem>();
		// Reads the in-memory list filled at launch or by a server sync, not the preferences. For
		// example, summer of category codice worth 500 becomes a card titled summer, subtitled
		// codice +500XP, with SUMMER as its third text.
		for (WeightedVirus potenziamento : SplashScreen.powerUps)
			items.add(new CardItem(potenziamento.name, potenziamento.category + " +" + potenziamento.xp + "XP",
					potenziamento.name.toUpperCase(), "carta_vaccino", "", "", potenziamento.xp, ""));
		((ListView)findViewById(R.id.lstPotenziamenti)).setAdapter(new StoreItemAdapter(this, 0, items));
	}
}
