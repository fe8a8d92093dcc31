/*
 * Shows the app name, the version read from the package manager and the device name from Utils.
 * They sit under the same green, titled action bar with an up button that the other pages use.
 */
package com.talbeto.medibot;

import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.talbeto.medibot.model.droid.Utils;

/**
 * The app's name and version and the device's name.
 */
public class PageInfo extends AppCompatActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page_info);

		// getSupportActionBar returns null when the theme has no action bar, and every call below
		// would then throw.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.VerdeChiaro)));
		actionBar.setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.VerdeScuro)));
		// The title is HTML: the gray colour goes into the font tag as the int that getColor
		// returns, followed by the voce_info text.
		actionBar.setTitle(Html.fromHtml("<font color=\"" + getResources().getColor(R.color.GrigioChiaro) + "\">" + getString(R.string.voce_info) + "</font>"));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(R.drawable.ic_barra);

		// Stays empty if the package lookup throws, so the label then shows its text followed by a
		// lone space.
		String versione = "";
		try {
			// Flags 0 ask for the basic package info, which is enough for versionName.
			versione = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		((TextView)findViewById(R.id.lblNomeApp)).setText(getString(R.string.app_name));
		((TextView)findViewById(R.id.lblVersione)).setText(getString(R.string.info_versione) + " " + versione);
		((TextView)findViewById(R.id.lblDispositivo)).setText(getString(R.string.info_dispositivo) + " " + Utils.deviceName());
	}
}
