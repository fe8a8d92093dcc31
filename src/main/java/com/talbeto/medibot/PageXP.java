/*
 * Hosts the XP screen: a tab with the droid's XP totals, a promotions tab, and buttons that open
 * the store, a free-XP page or a link, or redeem a typed key. redeemCode checks a key against
 * fixed patterns and the current month, then calls awardXP. awardXP refuses a key already in
 * SplashScreen.powerUps; otherwise it appends the key to the stored power-up list, adds XP and
 * records the key in memory. onCreate sets the static appContext that the fragments and page
 * titles read, and keeps the action-bar tabs and the ViewPager in step.
 */
package com.talbeto.medibot;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.talbeto.medibot.ui.DialogFactory;
import com.talbeto.medibot.model.droid.SkillCategory;
import com.talbeto.medibot.model.droid.WeightedVirus;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class PageXP extends AppCompatActivity implements ActionBar.TabListener
{
	SectionsAdapter sectionsAdapter;
	ViewPager pager;
	/**
	 * Set to this activity in onCreate and read by InfoFragment and SectionsAdapter.getPageTitle,
	 * so both need onCreate to have run first.
	 */
	public static Context appContext;
	
	
	public void bttnIstruzioniXP_Click(View v)
	{
		showInstructions();
	}
	
	public void bttnFreeXP_Click(View v)
	{
		Intent myIntent = new Intent(this, PageFreeXP.class);
        startActivity(myIntent);
	}
	
	/**
	 * Opens the link stored in SplashScreen with an ACTION_VIEW intent.
	 */
	public void bttnGetCodice_Click(View v)
	{
		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		browserIntent.setData(Uri.parse(SplashScreen.facebookUrl));
		startActivity(browserIntent);
	}
	
	/**
	 * Blank or whitespace-only input is ignored; any other text is passed on untrimmed.
	 */
	public void bttnRiscattaCodice_Click(View v)
	{
		String codice = ((TextView)findViewById(R.id.txtCodiceChiave)).getText().toString();
		if (!codice.trim().equals(""))
			redeemCode(codice);
	}
	
	public void bttnStore_Click(View v)
	{
		Intent myIntent = new Intent(this,PagePotenziamenti.class);
        startActivity(myIntent);
	}
	
	/**
	 * A key counts as used when any entry in SplashScreen.powerUps has the same name, ignoring
	 * case; only that in-memory list is checked, not the stored string.
	 */
	public static void awardXP(int xp, String code)
	{
		boolean alreadyUsed = false;
		
		for (int i=0; i<SplashScreen.powerUps.size(); i++)
			if (SplashScreen.powerUps.get(i).name.toLowerCase().equals(code.toLowerCase()))
				alreadyUsed = true;
		
		Toast toast;
		
		if (!alreadyUsed)
		{		
	    	String listaPotenziamenti = PrefsHelper.getOrPutString(MainActivity.appContext, "Lista_Potenziamenti", PrefsHelper.defaultPowerUpList, false, "");    	
	    	// Builds one record of the form key;codice;xp| and appends it to the stored list; key
	    	// ABCD with 500 XP adds ABCD;codice;500|.
	    	String potenziamento = code + ";" + "codice" + ";" + Integer.toString(xp) + "|";    	
	    	listaPotenziamenti += potenziamento;           	
	    	PrefsHelper.getOrPutString(MainActivity.appContext, "Lista_Potenziamenti", PrefsHelper.defaultPowerUpList, true, listaPotenziamenti);
			
	    	PowerUpManager.addXpCapped(xp, MainActivity.appContext);
	    	
	    	// The lower-cased key also goes into the in-memory list, so the loop above refuses a
	    	// repeat redemption in the same run.
	    	WeightedVirus codePowerUp = new WeightedVirus(code.toLowerCase(), SkillCategory.codice, xp);
	    	SplashScreen.powerUps.add(codePowerUp);
	    	
	    	toast = Toast.makeText(MainActivity.appContext, MainActivity.appContext.getString(R.string.Messaggio_Promo_PuntiXPGuadagnati).replace("PUNTI_XP", Integer.toString(xp)), Toast.LENGTH_LONG);
		}
		else
			toast = Toast.makeText(MainActivity.appContext, MainActivity.appContext.getString(R.string.Messaggio_Promo_ChiaveGiaUtilizzata), Toast.LENGTH_LONG);
		
		toast.show();
	}
	
	/**
	 * Each pattern is tested with find(), so it matches if it occurs anywhere in the input, and
	 * one input can set several flags.
	 */
	public static void redeemCode(String chiave)
	{
		Pattern patternM500 = Pattern.compile("A..5-P..4-K..3-21AD"); //M500
		Pattern patternM500free = Pattern.compile("5..5-.A.N-H..4-..C1"); //M500free
		Pattern patternM1000 = Pattern.compile("1..1-.B.L-L..2-E.M2"); //M1000
		Pattern patternM2000 = Pattern.compile("2..2-Q..Z-4T.Q-8.43"); //M2000
		Pattern patternM4000 = Pattern.compile("4..W-..H.-YTUU-..84"); //M4000
		Pattern patternMMAX = Pattern.compile("R..M-64.V-JZ.I-E.75"); //MMAX
		
		boolean match = false;
		boolean m500 = false, m1000 = false, m2000 = false, m4000 = false, mMax = false;
		
		if (patternM500.matcher(chiave).find())
		{
			m500 = true;
			match = true;
		}
		
		if (patternM500free.matcher(chiave).find())
		{
			m500 = true;
			match = true;
		}
		
		if (patternM1000.matcher(chiave).find())
		{
			m1000 = true;
			match = true;
		}
		
		if (patternM2000.matcher(chiave).find())
		{
			m2000 = true;
			match = true;
		}
		
		if (patternM4000.matcher(chiave).find())
		{
			m4000 = true;
			match = true;
		}
		
		if (patternMMAX.matcher(chiave).find())
		{
			mMax = true;
			match = true;
		}
		
		// A match means the input holds at least one 19-character match, so substring(1, 3) cannot
		// run past its end.
		if (match)
		{
			Date data = new Date();
			Calendar cal = Calendar.getInstance();
			cal.setTime(data);
			// Calendar.MONTH is zero-based, hence the +1.
			int mese = cal.get(Calendar.MONTH)+1;
			
			// Controllo che la chiave appartenga al mese corrente
			
			String meseChiave = chiave.substring(1, 3);
			// Characters 1 and 2 of the key must equal the current month padded to two digits; in
			// March, mese is 3 and meseAttuale is 03.
			String meseAttuale = Integer.toString(mese).length() == 1 ? "0" + Integer.toString(mese) : Integer.toString(mese);
			
			if (meseChiave.equals(meseAttuale))
			{
				// Only the first pattern turns on ad removal; a key matching only the second
				// pattern still sets m500 but leaves the ad flag as it was.
				if (patternM500.matcher(chiave).find())
				{
					// La chiave M500 rimuove anche la pubblicità
					PrefsHelper.getOrPutBoolean(MainActivity.appContext, "rimuoviPubblicita", PrefsHelper.defaultAdRemovalFlag, true, true);
					
					// Aggiorniamo subito il flag di rimozione della pubblicità
					SplashScreen.adRemovalFlag = true;
				}
				// Each set flag awards its amount. The first award records the key, so a second
				// flag set by the same input finds it already used and shows that message instead.
				if (m500)
					awardXP(500, chiave);
				if (m1000)
					awardXP(1000, chiave);
				if (m2000)
					awardXP(2000, chiave);
				if (m4000)
					awardXP(4000, chiave);
				// The largest award is SplashScreen.maxXp, the same value showInstructions puts
				// into its text.
				if (mMax)
					awardXP(SplashScreen.maxXp, chiave);
			}			
			else Toast.makeText(MainActivity.appContext, MainActivity.appContext.getString(R.string.Messaggio_Promo_Scaduta), Toast.LENGTH_LONG).show();
		}		
		else Toast.makeText(MainActivity.appContext, MainActivity.appContext.getString(R.string.Messaggio_Promo_ChiaveCodiceNonValidi), Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Replaces the XP_CAP placeholder in the explanation with SplashScreen.maxXp and shows it in a
	 * dialog with an empty title.
	 */
	public void showInstructions()
	{
		DialogFactory.create(PageXP.this, "", MainActivity.appContext.getString(R.string.Messaggio_Store_SpiegazioneXP).replace("XP_CAP", Integer.toString(SplashScreen.maxXp))).show();
	}
	
	public static class InfoFragment extends Fragment
	{
		/**
		 * Stores the 1-based page number in the fragment arguments.
		 */
		public static InfoFragment newInstance(int sectionNumber)
		{
			InfoFragment fragment = new InfoFragment();
			Bundle args = new Bundle();
			args.putInt("section_number", sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
		{
			View rootView = inflater.inflate(R.layout.fragment_xp_info, container, false);
			populateInfo(rootView);
			return rootView;
		}
		
		/**
		 * Fills the first page with the droid name, current and spent XP, and the count of code
		 * power-ups that PowerUpManager loads.
		 */
		public void populateInfo(View view)
		{
	        // The name is read through MainActivity.appContext, while the XP values below use this
	        // class's static appContext.
	        String droideNome = PrefsHelper.getOrPutString(MainActivity.appContext, "Droide_Nome", "MediBot", false, "");
	        
			((TextView)view.findViewById(R.id.lblNomeDroide)).setText(droideNome);
	    	
	    	int puntiXP = PrefsHelper.getOrPutInt(appContext, "puntiXP", 0, false, 0);		
			int puntiXPUsati = PrefsHelper.getOrPutInt(appContext, "puntiXP_Usati", 0, false, 0);
			
			((TextView)view.findViewById(R.id.lblXPPuntiAttuali)).setText(Integer.toString(puntiXP));
			((TextView)view.findViewById(R.id.lblPuntiUsati)).setText(Integer.toString(puntiXPUsati));
			
			// Aggiorniamo il numero di promozioni possedute
			
			((TextView)view.findViewById(R.id.lblNumPromozioni)).setText(Integer.toString(PowerUpManager.loadCodicePowerUps(appContext).size()));
		}
	}
	
	public static class PromoFragment extends Fragment
	{
		public static PromoFragment newInstance(int sectionNumber)
		{
			PromoFragment fragment = new PromoFragment();
			Bundle args = new Bundle();
			args.putInt("section_number", sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			View rootView = inflater.inflate(R.layout.fragment_xp_promozioni, container, false);
			setupView(rootView);
			return rootView;
		}
		
		/**
		 * The second page's layout is shown as inflated, with nothing filled in.
		 */
		public void setupView(View view)
		{
			// Nessun contenuto dinamico da impostare
		}
	}
	
	/**
	 * The action-bar tab calls and setOnPageChangeListener are deprecated APIs, hence the
	 * annotation.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page_xp);
		
		appContext = this;
		
		final ActionBar actionBar = getSupportActionBar();
		
		// The action bar must be in tab navigation mode before the loop below adds tabs.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.VerdeChiaro)));
		actionBar.setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.VerdeScuro)));
		
		String nomeFormattato = "<font color=\"" + getResources().getColor(R.color.GrigioChiaro) + "\">" + getString(R.string.lblEtichettaPaginaXP_Informazioni) + "</font>";    
		
		actionBar.setTitle(Html.fromHtml(nomeFormattato));
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.drawable.ic_barra);
		
		// Set up the ViewPager with the sections adapter.
		sectionsAdapter = new SectionsAdapter(getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(sectionsAdapter);
		// Swiping selects the matching tab, and onTabSelected moves the pager, so either control
		// keeps the other in step.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int posizione)
			{
				actionBar.setSelectedNavigationItem(posizione);
			}
		});
		
		// Adds one tab per adapter page, each titled by getPageTitle.
		for (int i = 0; i < sectionsAdapter.getCount(); i++)
		{
			ActionBar.Tab tab = actionBar.newTab();
			tab.setText(sectionsAdapter.getPageTitle(i));		
			tab.setTabListener(this);
			actionBar.addTab(tab);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_page_x, menu);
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

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) 
	{
		// Moves the pager to the tapped tab's page.
		pager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) 
	{
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) 
	{
	}
	
	/**
	 * Supplies pages 0 and 1. getItem returns null for any other position, but getCount of 2 keeps
	 * the pager from asking for one.
	 */
	public class SectionsAdapter extends FragmentPagerAdapter
	{
		public SectionsAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			switch(position)
			{
				case 0:
					// Page numbers passed to newInstance are 1-based.
					return InfoFragment.newInstance(position + 1);
					
				case 1:
					return PromoFragment.newInstance(position + 1);
			}
			
			return null;
		}

		@Override
		public int getCount()
		{
			return 2;
		}

		/**
		 * The first title is a fixed word upper-cased in the default locale; the second comes from
		 * a string resource through the static appContext.
		 */
		public CharSequence getPageTitle(int position)
		{
			Locale l = Locale.getDefault();
			switch(position)
			{
				case 0:
					return "home".toUpperCase(l);
					
				case 1:
					return appContext.getString(R.string.lblEtichettaPaginaXP_Promozione).toUpperCase(l);
			}
			
			return null;
		}
	}
}
