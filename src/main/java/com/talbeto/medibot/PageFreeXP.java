/*
 * Offers ways to earn XP, and every reward adds to the stored "puntiXP" total. Each link button
 * sets its own one-time preference flag, adds a fixed amount of XP and opens a web link or a store
 * listing. refreshButtons runs on create, pause and resume, and disables and strikes through each
 * of the four social link buttons whose flag is set. The video button shows an interstitial ad
 * when one is loaded, and closing the ad loads the next one and awards 20 XP. Video taps are
 * counted in a static counter capped by dailyVideoLimit.
 */
package com.talbeto.medibot;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class PageFreeXP extends AppCompatActivity {

    /**
     * Cap on videoXp. The video button is refused once the counter reaches this value.
     */
    public static int dailyVideoLimit = 500;
    /**
     * Static tap counter that rises by 20 per tap. It lives only in memory while the class stays
     * loaded and is not saved with the preferences.
     */
    public static int videoXp;
    Button facebookButton;
    Button twitterButton;
    Button googleButton;
    Button youtubeButton;
    Button videoButton;
    ImageButton googleImage;
    ImageButton youtubeImage;
    ImageButton facebookImage;
    ImageButton twitterImage;
    /**
     * Interstitial ad used as the video reward. Its listener reloads it and awards XP when it
     * closes.
     */
    InterstitialAd rewardedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_free_xp);
        ActionBar actionBar = getSupportActionBar();
        ColorDrawable chiaro = new ColorDrawable(this.getResources().getColor(R.color.VerdeChiaro));
        actionBar.setBackgroundDrawable(chiaro);
        ColorDrawable scuro = new ColorDrawable(this.getResources().getColor(R.color.VerdeScuro));
        actionBar.setStackedBackgroundDrawable(scuro);
        actionBar.setTitle(Html.fromHtml("<font color=\"" + getResources().getColor(R.color.GrigioChiaro) + "\">" + getApplicationContext().getString(R.string.PageFreeXP_Titolo) + "</font>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_barra);
        facebookButton = (Button) findViewById(R.id.bttnFacebook);
        twitterButton = (Button) findViewById(R.id.bttnTwitter);
        googleButton = (Button) findViewById(R.id.bttnGoogle);
        youtubeButton = (Button) findViewById(R.id.bttnYouTube);
        videoButton = (Button) findViewById(R.id.bttnVideo);
        facebookImage = (ImageButton) findViewById(R.id.imgFacebook);
        twitterImage = (ImageButton) findViewById(R.id.imgTwitter);
        googleImage = (ImageButton) findViewById(R.id.imgGoogle);
        youtubeImage = (ImageButton) findViewById(R.id.imgYouTube);
        // refreshButtons uses every button and image looked up above, so it has to run after them.
        refreshButtons();
        rewardedAd = new InterstitialAd(this);
        rewardedAd.setAdUnitId(getApplicationContext().getString(R.string.video_premio_ad_unit_id));
        rewardedAd.setAdListener(new AdListener() {
            // Reloads the ad and grants the video reward
            @Override
            public void onAdClosed() {
                // The reward is granted on every close, whether or not the ad was watched to the
                // end.
                loadVideoAd();
                awardAdXp();
            }
        });
        // First ad request. bttnVideo_Click can only show an ad once this load has finished.
        loadVideoAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_page_free_x, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Refreshing on pause and on resume makes a flag set by a click show as a disabled button
        // when the user comes back from the opened link.
        refreshButtons();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshButtons();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Reads the stored total and writes back the sum; for example, 300 stored plus 70 gained
     * stores 370. It then shows the reward toast and opens url in whatever app handles it, so the
     * XP is granted before the link opens.
     */
    private void openLinkWithXp(String url, int xp) {
        int current = PrefsHelper.getOrPutInt(getApplicationContext(), "puntiXP", 0, false, 0);
        PrefsHelper.getOrPutInt(getApplicationContext(), "puntiXP", 0, true, current + xp);
        Toast.makeText(this.getApplicationContext(),
                getApplicationContext().getString(R.string.Messaggio_Promo_DroidePotenziato),
                Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    private void loadVideoAd() {
        // A new request is built for every load, because this runs again after each close.
        AdRequest adRequest = new AdRequest.Builder().build();
        rewardedAd.loadAd(adRequest);
    }

    public void bttnVideo_Click(View view) {
        // The counter rises before any check, so taps when no ad is loaded also count. With a
        // limit of 500, taps 1 to 24 (20 to 480) pass and the 25th (500) is refused.
        videoXp += 20;
        if (videoXp < dailyVideoLimit) {
            if (rewardedAd.isLoaded()) {
                rewardedAd.show();
            } else {
                Toast.makeText(getApplicationContext(),
                        "No videos actually available for reward",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(),
                    "No more videos available today",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each ad adds 20 XP to the stored total.
     */
    public void awardAdXp() {
        // Uses the same key as the link buttons, so all rewards add up to one total.
        int current = PrefsHelper.getOrPutInt(getApplicationContext(), "puntiXP", 0, false, 0);
        PrefsHelper.getOrPutInt(getApplicationContext(), "puntiXP", 0, true, current + 20);
        Toast.makeText(this.getApplicationContext(),
                getApplicationContext().getString(R.string.Messaggio_Promo_DroidePotenziato),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Public and taking a View, the signature a layout onClick attribute calls. It sets the flag
     * first so refreshButtons disables this button later, then grants 70 XP and opens
     * SplashScreen.facebookUrl.
     */
    public void bttnFacebook_Click(View view) {
        PrefsHelper.getOrPutBoolean(this, "FreeXP_FaceBook", PrefsHelper.freeXpFacebookDefault, true, true);
        openLinkWithXp(SplashScreen.facebookUrl, 70);
    }

    /**
     * Same steps with its own flag, granting 50 XP.
     */
    public void bttnTwitter_Click(View view) {
        PrefsHelper.getOrPutBoolean(this, "FreeXP_Twitter", PrefsHelper.freeXpTwitterDefault, true, true);
        openLinkWithXp(SplashScreen.twitterUrl, 50);
    }

    /**
     * Same steps with its own flag, granting 50 XP.
     */
    public void bttnGoogle_Click(View view) {
        PrefsHelper.getOrPutBoolean(this, "FreeXP_Google", PrefsHelper.freeXpGoogleDefault, true, true);
        openLinkWithXp(SplashScreen.googlePlusUrl, 50);
    }

    /**
     * Same steps with its own flag, granting 30 XP.
     */
    public void bttnYouTube_Click(View view) {
        PrefsHelper.getOrPutBoolean(this, "FreeXP_YouTube", PrefsHelper.freeXpYouTubeDefault, true, true);
        openLinkWithXp(SplashScreen.youtubeUrl, 30);
    }

    public void bttnDataBot_Click(View view) {
        PrefsHelper.getOrPutBoolean(this, "FreeXP_DataBot", PrefsHelper.freeXpDataBotDefault, true, true);
        int current = PrefsHelper.getOrPutInt(getApplicationContext(), "puntiXP", 0, false, 0);
        PrefsHelper.getOrPutInt(getApplicationContext(), "puntiXP", 0, true, current + 50);
        Toast.makeText(this.getApplicationContext(),
                getApplicationContext().getString(R.string.Messaggio_Promo_DroidePotenziato),
                Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.example.databot"));
        startActivity(intent);
    }

    /**
     * Same steps as bttnDataBot_Click with its own flag and store listing.
     */
    public void bttnAstroBot_Click(View view) {
        PrefsHelper.getOrPutBoolean(this, "FreeXP_AstroBot", PrefsHelper.freeXpAstroBotDefault, true, true);
        int current = PrefsHelper.getOrPutInt(getApplicationContext(), "puntiXP", 0, false, 0);
        PrefsHelper.getOrPutInt(getApplicationContext(), "puntiXP", 0, true, current + 50);
        Toast.makeText(this.getApplicationContext(),
                getApplicationContext().getString(R.string.Messaggio_Promo_DroidePotenziato),
                Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.example.astrobot"));
        startActivity(intent);
    }

    /**
     * Same steps as bttnDataBot_Click with its own flag and store listing.
     */
    public void bttnLoveBot_Click(View view) {
        PrefsHelper.getOrPutBoolean(this, "FreeXP_LoveBot", PrefsHelper.freeXpLoveBotDefault, true, true);
        int current = PrefsHelper.getOrPutInt(getApplicationContext(), "puntiXP", 0, false, 0);
        PrefsHelper.getOrPutInt(getApplicationContext(), "puntiXP", 0, true, current + 50);
        Toast.makeText(this.getApplicationContext(),
                getApplicationContext().getString(R.string.Messaggio_Promo_DroidePotenziato),
                Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.example.lovebot"));
        startActivity(intent);
    }

    /**
     * Same steps as bttnDataBot_Click with its own flag and store listing.
     */
    public void bttnJokeBot_Click(View view) {
        PrefsHelper.getOrPutBoolean(this, "FreeXP_JokeBot", PrefsHelper.freeXpJokeBotDefault, true, true);
        int current = PrefsHelper.getOrPutInt(getApplicationContext(), "puntiXP", 0, false, 0);
        PrefsHelper.getOrPutInt(getApplicationContext(), "puntiXP", 0, true, current + 50);
        Toast.makeText(this.getApplicationContext(),
                getApplicationContext().getString(R.string.Messaggio_Promo_DroidePotenziato),
                Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.example.prankapps"));
        startActivity(intent);
    }

    /**
     * Same steps as bttnDataBot_Click with its own flag and store listing.
     */
    public void bttnFaceBot_Click(View view) {
        PrefsHelper.getOrPutBoolean(this, "FreeXP_FaceBot", PrefsHelper.freeXpFaceBotDefault, true, true);
        int current = PrefsHelper.getOrPutInt(getApplicationContext(), "puntiXP", 0, false, 0);
        PrefsHelper.getOrPutInt(getApplicationContext(), "puntiXP", 0, true, current + 50);
        Toast.makeText(this.getApplicationContext(),
                getApplicationContext().getString(R.string.Messaggio_Promo_DroidePotenziato),
                Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.example.facebot"));
        startActivity(intent);
    }

    /**
     * Same steps as bttnDataBot_Click with its own flag and store listing.
     */
    public void bttnFitBot_Click(View view) {
        PrefsHelper.getOrPutBoolean(this, "FreeXP_FitBot", PrefsHelper.freeXpFitBotDefault, true, true);
        int current = PrefsHelper.getOrPutInt(getApplicationContext(), "puntiXP", 0, false, 0);
        PrefsHelper.getOrPutInt(getApplicationContext(), "puntiXP", 0, true, current + 50);
        Toast.makeText(this.getApplicationContext(),
                getApplicationContext().getString(R.string.Messaggio_Promo_DroidePotenziato),
                Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.example.fitbot"));
        startActivity(intent);
    }

    /**
     * Sets every label again on each call, then handles only the four link buttons. Nothing here
     * re-enables a button, so a button with no flag keeps the enabled state from the layout.
     */
    public void refreshButtons() {
        facebookButton.setText(getApplicationContext().getString(R.string.PageFreeXP_Seguici) + " FACEBOOK +70XP");
        twitterButton.setText(getApplicationContext().getString(R.string.PageFreeXP_Seguici) + " TWITTER +50XP");
        googleButton.setText(getApplicationContext().getString(R.string.PageFreeXP_Seguici) + " GOOGLE+ +50XP");
        youtubeButton.setText(getApplicationContext().getString(R.string.PageFreeXP_Seguici) + " YOUTUBE +30XP");
        videoButton.setText("+20XP PER VIDEO ADS");

        // Passing false with null reads the flag without writing it.
        if (PrefsHelper.getOrPutBoolean(this, "FreeXP_FaceBook", PrefsHelper.freeXpFacebookDefault, false, null)) {
            facebookButton.setEnabled(false);
            facebookImage.setVisibility(View.INVISIBLE);
            // ORs the strike-through bit into the existing paint flags so the other flags stay
            // set.
            facebookButton.setPaintFlags(facebookButton.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        if (PrefsHelper.getOrPutBoolean(this, "FreeXP_Twitter", PrefsHelper.freeXpTwitterDefault, false, null)) {
            twitterButton.setEnabled(false);
            twitterImage.setVisibility(View.INVISIBLE);
            twitterButton.setPaintFlags(twitterButton.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        if (PrefsHelper.getOrPutBoolean(this, "FreeXP_Google", PrefsHelper.freeXpGoogleDefault, false, null)) {
            googleButton.setEnabled(false);
            googleImage.setVisibility(View.INVISIBLE);
            googleButton.setPaintFlags(googleButton.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        if (PrefsHelper.getOrPutBoolean(this, "FreeXP_YouTube", PrefsHelper.freeXpYouTubeDefault, false, null)) {
            youtubeButton.setEnabled(false);
            youtubeImage.setVisibility(View.INVISIBLE);
            youtubeButton.setPaintFlags(youtubeButton.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
