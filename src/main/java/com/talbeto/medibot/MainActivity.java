/*
 * Runs the app's home screen. It shows the player's level, league progress and name from stored
 * preferences, and sends each button tap or menu choice to the matching activity, store page or
 * dialog. onCreate styles the action bar, records the screen size in static fields for
 * fitLayoutToScreen, and prepares an interstitial ad whose close handler reloads it and then runs
 * startSelectedGame for the last selectedMode. The static fields appContext, screenWidth and
 * screenHeight, and PageGame.gameMode, are shared state: other code here reads them after onCreate
 * or a click has set them. checkStartupState handles the once-per-process rating prompt plus the
 * privacy and ad-removal checks.
 */
package com.talbeto.medibot;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.talbeto.medibot.model.droid.League;
import com.talbeto.medibot.model.droid.GameMode;
import com.talbeto.medibot.model.droid.LevelScale;
import com.talbeto.medibot.model.droid.Utils;
import com.talbeto.medibot.ui.DialogFactory;

public class MainActivity extends AppCompatActivity implements DialogInterface.OnDismissListener {

    /**
     * Holds the dialog last built by showPromoDialog, so its button listeners can dismiss it. Each
     * call to showPromoDialog replaces it.
     */
    public static Dialog promoDialog = null;
    /**
     * Store URI of the app currently offered in the promo dialog. The download button reads it at
     * click time, so it reflects the latest showPromoDialog call.
     */
    public static String downloadUrl = "";

    /**
     * Set to this activity in onCreate, and used throughout as the context for strings,
     * preferences and dialogs. It therefore always points at the most recently created
     * MainActivity instance.
     */
    public static Context appContext;
    /**
     * Codes the screen to open after an interstitial ad closes: 0 quick game, 1 ranked game, 2
     * statistics, 3 leaderboard. The click handlers set it before doing anything else.
     */
    public int selectedMode = 0;

    /**
     * Display size in pixels, captured in onCreate. Both values stay 0 until then, and
     * fitLayoutToScreen relies on them.
     */
    public static int screenWidth = 0, screenHeight = 0;

    /**
     * Ad-removal setting resolved in checkStartupState. It is null until that runs.
     */
    public static Boolean removeAds;
    /**
     * Created and given its listener in onCreate, so loadInterstitialAd must not run before that.
     */
    InterstitialAd interstitialAd;


    //funzione che dimensiona le immagini della schermata in modo adeguato a tutti gli schermi
    public static void fitLayoutToScreen(LinearLayout picLayout) {

        // Uses the shorter screen side so the square fits in either orientation. For example, on a
        // 1080x1920 display sw is 1080.
        int sw = MainActivity.screenWidth > MainActivity.screenHeight ? MainActivity.screenHeight : MainActivity.screenWidth;
        // Makes the layout a square of about 56% of the short side: 1080 / 1.8 = 600 px in both
        // width and height.
        picLayout.getLayoutParams().width = (int) (sw / 1.8);
        picLayout.getLayoutParams().height = (int) (sw / 1.8);
        // Needed so the changed layout params take effect on the next layout pass.
        picLayout.requestLayout();
    }

    //controlla alcune proprietà iniziali dell'app
    private void checkStartupState() {
        //alla prima visualizzazione dopo l'avvio valuta se mandare una richiesta di voto
        if (!SplashScreen.startupChecked) {

            //da adesso in poi non considerare più la prima esecuzione
            SplashScreen.startupChecked = true;
            // Defaults to 0 so that a missing stored count never triggers the rating prompt.
            int numAvvii = 0;

            //recupera il numero di volte che l'app è stata avviata
            numAvvii = PrefsHelper.getOrPutInt(MainActivity.appContext, "numeroAvviiDataBot", numAvvii, false, 0);

            // The rating prompt is skipped entirely once the user has asked not to be asked again;
            // showRateDialog checks the same flag again itself.
            if (!PrefsHelper.getOrPutBoolean(this, "stopRichiesteVoto", PrefsHelper.defaultStopRateRequests, false, null)) {

                //ogni "n" avvii dell'app, salvo che non si sia impostata la disattivazione delle richieste di voto
                if (numAvvii > 1 && (numAvvii % SplashScreen.rateRequestInterval == 0))
                    showRateDialog();
            }

            //aggiorna dati nella pagina principale
            updateProgressViews();
        }

        //controlla se il player ha accettato o meno l'informativa privacy, se no lo avvisa
        if (!PrefsHelper.getOrPutBoolean(this, "AccettazionePrivacy", PrefsHelper.defaultPrivacyAccepted, false, null))
            showPrivacyDialog();

        //recupera l'impostazione di rimozione pubblicità
        removeAds = SplashScreen.adRemovalFlag == null ? PrefsHelper.<Boolean>getOrPutBoolean(SplashScreen.appContext, "rimuoviPubblicita", PrefsHelper.defaultAdRemovalFlag, false, null) : SplashScreen.adRemovalFlag;
    }

    //carica la pubblicità
    private void loadInterstitialAd() {

        // carica a richiesta la pubblicità video
        AdRequest adRequest = new AdRequest.Builder().build();
        // The request is built fresh on every call; onCreate calls this once, and the ad listener
        // calls it again each time an ad closes.
        interstitialAd.loadAd(adRequest);
    }

    //esegue il pulsante partita selezionato a secondo del flag corrispondente
    private void startSelectedGame() {

        //valuta il pulsante cliccato e avvia l'activity corretta
        switch (selectedMode) {

            //partita rapida
            case 0:
                // The game mode is passed through a static field rather than the Intent, so it has
                // to be assigned before startActivity.
                PageGame.gameMode = GameMode.rapida;
                startActivity(new Intent(MainActivity.this, PageGame.class));
                break;

            //partita classificata
            case 1:
                PageGame.gameMode = GameMode.classificata;
                startActivity(new Intent(MainActivity.this, PageGame.class));
                break;

            //statistiche e classifica
            case 2:
            // Both screen codes fall through to startSelectedScreen, which switches on the same
            // selectedMode value to pick the activity.
            case 3:

                startSelectedScreen();
                break;
        }
    }

    //apre la schermata selezionata a seconda del flag corrispondente
    private void startSelectedScreen() {

        //valuta il pulsante cliccato e avvia l'activity corretta
        switch (selectedMode) {

            case 2:
                startActivity(new Intent(MainActivity.this, PageStatistiche.class));
                break;

            case 3:
                startActivity(new Intent(MainActivity.this, PageClassifica.class));
                break;
        }
    }




    /*#########
      # CLICK #
      #########*/


    /* CLICK PULSANTE CLASSIFICA */
    public void bttnClassifica_Click(View v) {

        //se non è ancora stato impostato un nome mostra un messaggio e non apre la classifica
        Context context = getApplicationContext();
        // An empty stored player name blocks the leaderboard. The user gets a toast and no
        // activity is started.
        if(PrefsHelper.getOrPutString(context, "BT_nomeGiocatore", "", false, "").equals("")) {

            Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.HF_MessaggioNessunNomeHacker), Toast.LENGTH_SHORT).show();
            return;
        }


        //apre la classifica
        startActivity(new Intent(MainActivity.this, PageClassifica.class));
    }


    /* CLICK PULSANTE PARTITA CLASSIFICATA */
    public void bttnPartitaClassificata_Click(View v) {

        //imposta la modalità di gioco eseguita all'uscita da un eventuale annuncio
        selectedMode = 1;

        // selectedMode is set before the level check, so a later ad close would still start a
        // ranked game even when this check returned early.
        Context context = getApplicationContext();

        //se il livello del player è inferiore al 2 mostra un messaggio informativo
        if (PrefsHelper.getOrPutInt(context, "livello", 1, false, 0) < 2) {

            // Ranked games are locked below level 2. An info dialog is shown instead, and the game
            // is not started.
            DialogFactory.create(appContext, appContext.getString(R.string.lega_titolo), appContext.getString(R.string.tip_10)).show();
            return;
        }

        // Reached only at level 2 or higher.
        PageGame.gameMode = GameMode.classificata;
        startActivity(new Intent(MainActivity.this, PageGame.class));
    }


    /* CLICK PULSANTE PARTITA RAPIDA */
    public void bttnPartitaRapida_Click(View v) {

        //imposta la modalità di gioco eseguita all'uscita da un eventuale annuncio
        selectedMode = 0;

        Context context = getApplicationContext();

        //se il livello del player è inferiore al 2 mostra prima il tutorial e poi lo manda nella schermata di gioco
        if (PrefsHelper.getOrPutInt(context, "livello", 1, false, 0) < 2) {

            // New players (level below 2) must pass this help dialog first. Only its OK button
            // starts the quick game; cancelling stays on the home screen.
            String testoMessaggio = MainActivity.appContext.getString(R.string.msg_aiuto_schermata_gioco);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(MainActivity.appContext.getString(R.string.BottomBar_VoceTutorial));
            builder.setMessage(testoMessaggio).setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            PageGame.gameMode = GameMode.rapida;
                            Intent intent = new Intent(getApplicationContext(), PageGame.class);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(MainActivity.appContext.getString(R.string.Messaggio_VisitaStore_Acquistami_Cancella), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            builder.show();
            return;
        }

        // Players at level 2 or higher start directly, without the tutorial.
        PageGame.gameMode = GameMode.rapida;
        startActivity(new Intent(MainActivity.this, PageGame.class));
    }



    /*CLICK PULSANTE STATISTICHE*/
    public void bttnStatistiche_Click(View v) {

        startActivity(new Intent(MainActivity.this, PageStatistiche.class));
    }



    /*##################
      # ON OPERAZIONI #
      ##################*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //inizializzazioni grafiche
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById calls further down, or they would
        // return null.
        setContentView(R.layout.activity_main);

        //context
        MainActivity.appContext = this;
        // Resets the pending screen to the quick game every time the activity is created.
        selectedMode = 0;

        // Change the Action Bar Background
        ActionBar actionBar = this.getSupportActionBar();
        // A light background for the main bar and a dark one for the stacked bar, both taken from
        // color resources.
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.VerdeChiaro));
        actionBar.setBackgroundDrawable(colorDrawable);
        ColorDrawable colorDrawable2 = new ColorDrawable(getResources().getColor(R.color.VerdeScuro));
        actionBar.setStackedBackgroundDrawable(colorDrawable2);

        // The bar title is the stored bot name, falling back to "MediBot" when none is saved.
        String nomeDroide = PrefsHelper.getOrPutString(MainActivity.appContext, "Droide_Nome", "MediBot", false, "");
        String tagHtml = "<font color=\"" + getResources().getColor(R.color.GrigioChiaro) + "\">" + nomeDroide + "</font>";
        // The name is wrapped in a font tag and turned into styled text by Html.fromHtml.
        actionBar.setTitle(Html.fromHtml(tagHtml));


        //abilita il tasto home
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // determina la dimensione dello schermo attuale
        Display display = getWindowManager().getDefaultDisplay();
        // getSize writes the display dimensions in pixels into the Point. They are stored before
        // fitLayoutToScreen runs, because that method reads them.
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;


        //dimensiona correttamente le immagini nella pagina principale
        LinearLayout picLayout = (LinearLayout) findViewById(R.id.layoutImgHackBot);
        // Must follow the size capture above; with both sizes still 0, the layout would be sized
        // to 0x0.
        fitLayoutToScreen(picLayout);


        // Create the InterstitialAd adMob and set the adUnitId.
        interstitialAd = new InterstitialAd(this);
        // Defined in res/values/strings.xml
        interstitialAd.setAdUnitId(this.getApplicationContext().getString(R.string.video_ad_unit_id));
        // When an ad closes, the next ad is requested right away and the screen recorded in
        // selectedMode is opened.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitialAd();
                startSelectedGame();
            }
        });

        // Preloads the first ad so it is ready before any button is tapped.
        loadInterstitialAd();

        //funzioni per la prima esecuzione e alla rimozione pubblicità
        checkStartupState();
    }



    /**
     * Returning true makes the inflated menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each item is tested with its own if rather than else-if; the ids differ, so at most one
        // branch runs and control always reaches the super call.
        int id = item.getItemId();

        //schermata info
        if (id == R.id.voceInfo) {

            startActivity(new Intent(this, PageInfo.class));
        }


        //vota supporto
        if (id == R.id.voceVotoSupporto) {

            // Tries the store app's market: URI first; if no activity can handle it, the catch
            // opens the same page over http in a browser.
            Uri uri = Uri.parse("market://details?id="
                    + this.getApplicationContext().getPackageName());

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store activity out of the back stack, so going back returns
            // here.
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                             + this.getApplicationContext().getPackageName())));
            }
        }


        //xp gratuiti
        if (id == R.id.voceFreeXP) {

            startActivity(new Intent(this, PageFreeXP.class));
        }


        //messaggio
        if (id == R.id.voceMessaggio)
            showPromoDialog();


        //altre app
        if (id == R.id.voceRoboBot) {

            // Same fallback pattern as the rating item, here for a developer page: market: URI
            // first, then https.
            Uri uri = Uri.parse("market://dev?id=1234567890123456789");

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789")));
            }
        }


        //schermata esperienza
        if (id == R.id.voceEsperienza) {

            startActivity(new Intent(this, PageXP.class));
        }


        //schermata potenziamenti
        if (id == R.id.vocePotenziamenti) {

            startActivity(new Intent(this, PagePotenziamenti.class));
        }


        //schermata configurazione
        if (id == R.id.voceConfigurazione) {

            startActivity(new Intent(this, configurazione.class));
        }


        //guida
        if (id == R.id.voceAiuto) {

            // Help text combines the home-screen and game-screen messages, separated by a blank
            // line.
            DialogFactory.create(this, "",
                    appContext.getString(R.string.msg_aiuto_schermata_iniziale) + "\n\n" +
                            appContext.getString(R.string.msg_aiuto_schermata_gioco)
            ).show();
        }


        //privacy policy
        if (id == R.id.vocePolicy)
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.getPrivacyPolicyUrl())));


        // The super call runs for every item, including the ones handled above, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }




    //aggiorna la visualizzazione del punteggio
    public void onResume() {

        // Refreshes the progress views each time the screen returns to the foreground, so scores
        // earned in other activities show up.
        super.onResume();

        //richiama l'aggiornamento delle statistiche alla visualizzazione
        updateProgressViews();

    }


    public void onStart() {

        super.onStart();
    }

    public void onStop() {

        super.onStop();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    //dialog relativo alle altre app
    public void showPromoDialog() {

        // Built on appContext, which is this activity; a themed activity context like this one is
        // needed to show a dialog.
        promoDialog = new Dialog(MainActivity.appContext);
        promoDialog.setContentView(R.layout.contentdialog_promo);
        promoDialog.setTitle("Sample Games");
        // Registers this activity's onDismiss as the dismiss listener.
        promoDialog.setOnDismissListener(this);


        //riferimenti grafici
        Button btDownload = (Button) promoDialog.findViewById(R.id.bttnDownload);
        Button btNo = (Button) promoDialog.findViewById(R.id.bttnNo);

        TextView tvTitolo = (TextView) promoDialog.findViewById(R.id.lblTitolo);
        TextView tvDescrizione = (TextView) promoDialog.findViewById(R.id.lblDescrizione);
        ImageView imgImmagine = (ImageView) promoDialog.findViewById(R.id.img);

        //sceglie l'app da proporre
        int idApp = android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ? 3 : 11;

        // idApp is 3 on devices below API 15 (ICE_CREAM_SANDWICH_MR1) and 11 on newer ones. The
        // matching case fills in the title, button text, description, image and store URI.
        switch (idApp) {

            case 1:
                tvTitolo.setText("FitBot");
                btDownload.setText("Download FitBot");
                tvDescrizione.setText(MainActivity.appContext.getString(R.string.RoboBot_FitBot_desc));
                downloadUrl = "market://details?id=com.talbeto.fitbot";
                // The image is looked up by resource name through Utils.drawableId, with the
                // application context.
                imgImmagine.setBackgroundResource(Utils.drawableId("fitbot", this.getApplicationContext()));
                break;

            case 2:
                tvTitolo.setText("HackBot");
                btDownload.setText("Download HackBot");
                tvDescrizione.setText(MainActivity.appContext.getString(R.string.RoboBot_HackBot_desc));
                downloadUrl = "market://details?id=com.talbeto.hackbot";
                imgImmagine.setBackgroundResource(Utils.drawableId("hackbot", this.getApplicationContext()));
                break;

            case 3:
                tvTitolo.setText("Medieval Dynasty");
                btDownload.setText("Download Medieval Dynasty");
                tvDescrizione.setText(MainActivity.appContext.getString(R.string.RoboBot_MedievalDynasty_desc));
                downloadUrl = "market://details?id=com.talbeto.medievaldynasty";
                imgImmagine.setBackgroundResource(Utils.drawableId("medievaldynasty", this.getApplicationContext()));
                break;

            case 4:
                tvTitolo.setText("AstroBot");
                btDownload.setText("Download AstroBot");
                tvDescrizione.setText(MainActivity.appContext.getString(R.string.RoboBot_AstroBot_desc));
                downloadUrl = "market://details?id=com.talbeto.astrobot";
                imgImmagine.setBackgroundResource(Utils.drawableId("astrobot", this.getApplicationContext()));
                break;

            case 5:
                tvTitolo.setText("LoveBot");
                btDownload.setText("Download LoveBot");
                tvDescrizione.setText(MainActivity.appContext.getString(R.string.RoboBot_LoveBot_desc));
                downloadUrl = "market://details?id=com.talbeto.lovebot";
                imgImmagine.setBackgroundResource(Utils.drawableId("lovebot", this.getApplicationContext()));
                break;

            case 6:
                tvTitolo.setText("FaceBot");
                btDownload.setText("Download FaceBot");
                tvDescrizione.setText(MainActivity.appContext.getString(R.string.RoboBot_FaceBot_desc));
                downloadUrl = "market://details?id=com.talbeto.facebot";
                imgImmagine.setBackgroundResource(Utils.drawableId("facebot", this.getApplicationContext()));
                break;

            case 7:
                tvTitolo.setText("ChatBot");
                btDownload.setText("Download ChatBot");
                tvDescrizione.setText(MainActivity.appContext.getString(R.string.RoboBot_ChatBot_desc));
                downloadUrl = "market://details?id=com.talbeto.chatbot";
                imgImmagine.setBackgroundResource(Utils.drawableId("chatbot", this.getApplicationContext()));
                break;

            case 8:
                tvTitolo.setText("MathBot");
                btDownload.setText("Download MathBot");
                tvDescrizione.setText(MainActivity.appContext.getString(R.string.RoboBot_MathBot_desc));
                downloadUrl = "market://details?id=com.talbeto.mathbot";
                imgImmagine.setBackgroundResource(Utils.drawableId("mathbot", this.getApplicationContext()));
                break;

            case 9:
                tvTitolo.setText("AgeBot");
                btDownload.setText("Download AgeBot");
                tvDescrizione.setText(MainActivity.appContext.getString(R.string.RoboBot_AgeBot_desc));
                downloadUrl = "market://details?id=com.talbeto.agebot";
                imgImmagine.setBackgroundResource(Utils.drawableId("agebot", this.getApplicationContext()));
                break;

            case 10:
                tvTitolo.setText("BoyBot");
                btDownload.setText("Download BoyBot");
                tvDescrizione.setText(MainActivity.appContext.getString(R.string.RoboBot_BoyBot_desc));
                downloadUrl = "market://details?id=com.talbeto.boybot";
                imgImmagine.setBackgroundResource(Utils.drawableId("boybot", this.getApplicationContext()));
                break;

            case 11:
                tvTitolo.setText("Galactic Emperor");
                btDownload.setText("Download Galactic Emperor");
                tvDescrizione.setText(MainActivity.appContext.getString(R.string.RoboBot_GalacticEmperor_desc));
                downloadUrl = "market://details?id=com.talbeto.galacticemperor";
                imgImmagine.setBackgroundResource(Utils.drawableId("galacticemperor", this.getApplicationContext()));
                break;
        }


        //bottone NO
        btNo.setOnClickListener(new View.OnClickListener() {
            // The No button only closes the dialog; nothing is stored.
            @Override
            public void onClick(View v) {

                //chiude il dialog
                promoDialog.dismiss();
            }
        });


        //bottone di download
        btDownload.setOnClickListener(new View.OnClickListener() {
            // Opens the chosen store URI, then closes the dialog.
            @Override
            public void onClick(View v) {

                //visita la pagina di store
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Reads the static downloadUrl at click time, which is the value set by the switch
                // above.
                intent.setData(Uri.parse(downloadUrl));
                startActivity(intent);

                //chiude il dialog
                promoDialog.dismiss();
            }
        });

        //mostra il dialog dell'info sull'app
        promoDialog.show();
    }

    /**
     * Called from checkStartupState and from onResume. It reads level, league and player name from
     * preferences and redraws the home-screen labels and bars.
     */
    public void updateProgressViews() {

        TextView lblLivello = (TextView) findViewById(R.id.lblLivelloValore);
        TextView lblRank = (TextView) findViewById(R.id.lblLeagueValore);
        ProgressBar progressLivello = (ProgressBar) findViewById(R.id.progressBarLivello);
        ProgressBar progressRank = (ProgressBar) findViewById(R.id.progressBarRank);


        //calcola il valore di avanzamento fra il livello corrente e quello successivo
        int livello = PrefsHelper.getOrPutInt(getApplicationContext(), "livello", 1, false, 0);
        // Progress is measured from the raw level score, not from the stored level number.
        int punteggioLivello = PrefsHelper.getOrPutInt(getApplicationContext(), "livelloPunteggio", 0, false, 0);
        lblLivello.setText(String.valueOf(livello));
        // levelBounds returns an array; index 1 is taken as the current level's starting score and
        // index 2 as the next level's. The method is called twice with the same score.
        int inizioLivello = LevelScale.levelBounds(punteggioLivello)[1];
        int fineLivello = LevelScale.levelBounds(punteggioLivello)[2];
        // Percentage of the way through the level. For example, a start of 100, an end of 200 and
        // a score of 150 give (150-100)/(200-100)*100 = 50.
        progressLivello.setProgress((int) ((double) (punteggioLivello - inizioLivello) / (fineLivello - inizioLivello) * 100.0));


        //calcola il valore di avanzamento fra la lega corrente e quella successiva
        int rank = PrefsHelper.getOrPutInt(getApplicationContext(), "rank", 1, false, 0);
        // The league score works the same way as the level score.
        int punteggioRank = PrefsHelper.getOrPutInt(getApplicationContext(), "rankPunteggio", 0, false, 0);
        // Index 1 and index 2 of leagueBounds are read as the league's start and end scores.
        int inizioRank = League.leagueBounds(punteggioRank)[1];
        int fineRank = League.leagueBounds(punteggioRank)[2];
        // Same percentage formula as the level bar, applied to the league score.
        progressRank.setProgress((int) ((double) (punteggioRank - inizioRank) / (fineRank - inizioRank) * 100.0));
        // The label text comes from the stored rank number, not from the score.
        lblRank.setText(League.leagueName(rank, getApplicationContext()));


        //aggiorna il nome dell'hacker
        TextView tvNomeHacker = (TextView) findViewById(R.id.lblNomeHacker);
        // Shows an empty label when no player name has been saved.
        String nomeGiocatore = PrefsHelper.getOrPutString(getApplicationContext(), "BT_nomeGiocatore", "", false, "");
        tvNomeHacker.setText(nomeGiocatore);
    }

    //informative generali sulla privacy
    public void showPrivacyDialog() {

        //testo del messaggio
        String testoMessaggio = MainActivity.appContext.getString(R.string.privacy_msg);

        // The dialog is not cancelable, so the user has to pick one of its two buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(appContext.getString(R.string.Config_account_privacy));
        builder.setMessage(testoMessaggio).setCancelable(false)
                .setPositiveButton(appContext.getString(R.string.privacy_ok), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        // Only this button stores acceptance (true); until then, checkStartupState
                        // shows this dialog on every creation of the activity.
                        PrefsHelper.getOrPutBoolean(appContext, "AccettazionePrivacy", PrefsHelper.defaultPrivacyAccepted, true, true);
                        dialog.cancel();
                    }
                })
                .setNegativeButton(appContext.getString(R.string.privacy_more_info), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        // The more-info button opens the policy URL in a viewer activity and
                        // stores nothing.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.getPrivacyPolicyUrl()));
                        startActivity(intent);
                    }
                });

        builder.show();
    }

    /**
     * Shows a store rating prompt with a "don't ask again" checkbox. The OK button opens the store
     * page, using the same market-then-http fallback as the menu.
     */
    public void showRateDialog() {

        //controlla che non sia già stato impostato lo stop alle richieste di voto
        if (PrefsHelper.getOrPutBoolean(appContext, "stopRichiesteVoto", PrefsHelper.defaultStopRateRequests, false, null))
            return;

        //XML della checkbox
        View checkbox = View.inflate(this, R.layout.checkbox, null);

        //gestione click checkbox
        final CheckBox checkBox = (CheckBox) checkbox.findViewById(R.id.checkbox);
        // The stop flag is written as soon as the box is toggled, so it holds whichever button the
        // user presses afterwards.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                PrefsHelper.getOrPutBoolean(appContext, "stopRichiesteVoto", PrefsHelper.defaultStopRateRequests, true, checkBox.isChecked());
            }
        });

        //imposta il testo della checkbox
        checkBox.setText(appContext.getString(R.string.Messaggio_Store_Votami_NonChiederloPiu));


        //testo del messaggio
        String testoMessaggio = MainActivity.appContext.getString(R.string.Messaggio_Store_Votami_Testo_1);

        //carica il nome utente solo se è necessario
        if (testoMessaggio.contains("{NOME_UTENTE}")) {

            //ottiene il nome da inserire nel messaggio
            String nomeUtente = PrefsHelper.getOrPutString(appContext, "Utente_Nome", "", false, "");

            //se non è stato impostato un nome usa quello predefinito
            testoMessaggio = testoMessaggio.replace("{NOME_UTENTE}", (nomeUtente.trim().equals("") ? appContext.getString(R.string.Messaggio_Store_Votami_NomeUtente) : nomeUtente));
        }


        //aggiunge il secondo pezzo del messaggio
        testoMessaggio += "\n" + appContext.getString(R.string.Messaggio_Store_Votami_Testo_2);


        // The message is the first text, with {NOME_UTENTE} replaced by the stored user name or a
        // default when that name is blank, followed by a newline and the second text.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(MainActivity.appContext.getString(R.string.Messaggio_Store_Votami_Titolo));
        // setView places the checkbox layout below the message; the dialog is not cancelable, so a
        // button must be pressed.
        builder.setMessage(testoMessaggio).setView(checkbox).setCancelable(false)
                .setPositiveButton(MainActivity.appContext.getString(R.string.Messaggio_Store_Votami_OK), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        // Builds the store link from this app's own package name.
                        Uri uri = Uri.parse("market://details?id="
                                + getApplicationContext().getPackageName());

                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id="
                                            + getApplicationContext().getPackageName())));
                        }
                    }
                })
                .setNegativeButton(MainActivity.appContext.getString(R.string.Messaggio_Store_Votami_NO), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        // Closes the prompt; any checkbox change has already been saved.
                        dialog.cancel();
                    }
                });

        builder.show();
    }
}
