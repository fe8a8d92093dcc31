/*
 * Runs one game session as an Android screen. It builds a deck of diagnosis cases and shows each
 * case's clue cards and suspect virus cards in two horizontal lists. Play moves to a score screen
 * when the deck runs out or, in ranked play, when the five-minute countdown ends. Card and aid
 * dialogs do not act directly: they queue a picked aid in usedAids or a verdict in dossierResults,
 * and onDismiss, shared by both dialogs, reads the first item and updates counters, the deck index
 * and the view. flowStep picks what dispatchFlowStep runs next, and proceedAfterAd may put an
 * interstitial ad first.
 */
package com.talbeto.medibot;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.talbeto.medibot.adapter.CardAdapter;
import com.talbeto.medibot.adapter.StoreListAdapter;
import com.talbeto.medibot.ui.DialogFactory;
import com.talbeto.medibot.model.droid.DailySymptoms;
import com.talbeto.medibot.model.droid.Deck;
import com.talbeto.medibot.model.droid.GameMode;
import com.talbeto.medibot.model.droid.HorizontalListView;
import com.talbeto.medibot.model.droid.LabelInfo;
import com.talbeto.medibot.model.droid.League;
import com.talbeto.medibot.model.droid.LevelScale;
import com.talbeto.medibot.model.droid.OutcomeState;
import com.talbeto.medibot.model.droid.ScenarioBuilder;
import com.talbeto.medibot.model.droid.Symptom;
import com.talbeto.medibot.model.droid.ToolHint;
import com.talbeto.medibot.model.droid.ToolType;
import com.talbeto.medibot.model.droid.Utils;
import com.talbeto.medibot.model.droid.VirusComposite;

import java.util.ArrayList;

/**
 * The activity itself listens for the dismissal of every dialog it builds and for rewarded-video
 * events, so those callbacks are methods of this class rather than separate listener objects.
 */
public class PageGame extends AppCompatActivity implements DialogInterface.OnDismissListener, RewardedVideoAdListener {
    /**
     * Countdown for ranked play. It stays null until startTimer first runs, and each call to
     * startTimer replaces it with a new object.
     */
    private CountDownTimer countDownTimer;
    /**
     * Length handed to the CountDownTimer, in milliseconds: 300000 for a fresh five-minute start,
     * or rebuilt from the saved minutes and seconds when play resumes.
     */
    private long timerMillis;
    HorizontalListView clueList, suspectList;
    /**
     * Case being played, taken from caseQueue.items at caseQueue.index by loadCurrentCase. The
     * card lists and their click handlers read it, so it must be set before setupCardLists runs.
     */
    public ScenarioBuilder currentCase;
    /**
     * Deck of cases plus the running stats sent to the score screen. Its index moves forward only
     * in onDismiss for a failed case and in completeCase.
     */
    public Deck caseQueue;
    TextView attemptsText, aidsText, cluesLabel, suspectsLabel, caseText, xpText, timerText;
    LinearLayout creditsGrid, cluesGrid, suspectsGrid, timerGrid;
    InterstitialAd interstitialAd;
    Boolean musicOn, soundEffectsOn;
    /**
     * One-slot queue filled by the aid list's click handler and drained by onDismiss. Only element
     * 0 is read, and then the list is cleared.
     */
    public static ArrayList<ToolHint> usedAids;
    /**
     * Tools bought in the current case. Patient cards show a statistic only when its tool is here,
     * and buildAidList leaves these tools out. It is recreated on every case load.
     */
    public static ArrayList<ToolType> revealedAids;
    /**
     * Verdict of the last vaccine press (risolto, fallito or tentativo), set inside the card
     * dialog and consumed by onDismiss once that dialog closes.
     */
    public static ArrayList<OutcomeState> dossierResults;
    /**
     * Seconds run from 60 down to 1, and 60 stands for a whole minute, so the display shows :00
     * only in the countdown's last second.
     */
    public int timerMinutes, timerSeconds;
    CardAdapter clueAdapter;
    CardAdapter virusAdapter;
    /**
     * videosLeft is set in onCreate from AppConstants.getVideosPerGame() and only ever decreases.
     */
    public int videosLeft = 0, aidsUsed = 0, attemptsMade = 0;
    AdView bannerAd;
    AdRequest adRequest;
    MediaPlayer musicPlayer;
    /**
     * Step run by dispatchFlowStep: 0 opens the score screen, 1 the aid dialog and 2 completes a
     * solved case. Value 3, set by showVideoRewardAid, matches no case there.
     */
    int flowStep = 0;
    /**
     * Read in onCreate to choose how the deck is built; rapida is the default. difficultyLevel is
     * overwritten in onCreate from the stored level or rank and then drives rollHintCount.
     */
    public static GameMode gameMode = GameMode.rapida;
    public static int difficultyLevel = 1;
    /**
     * Set to this activity at the start of onCreate. Strings, preferences and every dialog built
     * here go through it, so those dialogs attach to this activity.
     */
    public static Context appContext;
    /**
     * Holds the most recent sound effect. Each effect player releases itself when it completes.
     */
    MediaPlayer effectPlayer;
    /**
     * Aid store dialog. Both its exit button and a list pick close it, and closing it runs
     * onDismiss.
     */
    public static Dialog aidDialog;
    //dichiarazione dell'oggetto che permetterà di utilizzare il servizio relativo al secondo tipo di pubblicità
    RewardedVideoAd rewardedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_game);
        // This must come before bindViews, which reads strings through appContext.
        appContext = this;
        getSupportActionBar().hide();
        AdView adViewContainer = (AdView) findViewById(R.id.adView);
        TextView lblEtichettanoAD = (TextView) findViewById(R.id.lblEtichettaSpazioNoAD);
        // The rewarded-video instance reports back to this activity. loadRewardedAd, a few lines
        // below, requests its first video.
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(this);
        interstitialAd = new InterstitialAd(this);
        //passo l'ID che identifica questa particolare tipologia di annuncio che il loader deve mostrare all'advertiser
        interstitialAd.setAdUnitId(getApplicationContext().getString(R.string.video_ad_unit_id));
        // When an interstitial closes, a new one is requested and proceedAfterAd runs again to
        // carry out the pending flowStep. It checks isLoaded afresh before deciding whether to
        // show another ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() { //metodo invocato quando pubblicità è stata mostrata
                //creo nuovamente l'annuncio
                loadInterstitialAd();
                proceedAfterAd();
            }
        });
        loadInterstitialAd();
        //creo la pubblicità relativa al secondo tipo
        loadRewardedAd();

        // With ads removed no banner is requested and bannerAd stays null. onPause, onResume and
        // releaseAdView check for null before touching it.
        if (MainActivity.removeAds == true) {
            lblEtichettanoAD.setVisibility(View.VISIBLE);
            adViewContainer.setVisibility(View.GONE);
        } else {
            bannerAd = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
            adRequest = new AdRequest.Builder().build();
            bannerAd.loadAd(adRequest);
            adViewContainer.setVisibility(View.VISIBLE);
            lblEtichettanoAD.setVisibility(View.GONE);
        }

        //collego variabili a controlli
        bindViews();
        //ridimensiono dinamicamente dimensioni grids
        sizeGrids();
        //imposto visibilità controlli timer
        updateTimerVisibility();
        //leggo preferenze utente
        soundEffectsOn = PrefsHelper.getOrPutBoolean(appContext, "CheckBoxDroideEffettiSonori", PrefsHelper.defaultSoundEffects, false, false);
        // Both flags are read once here. onResume reads the music key again on its own, so a
        // changed setting affects music on return but not sound effects.
        musicOn = PrefsHelper.getOrPutBoolean(appContext, "CheckBoxDroideMusica", PrefsHelper.defaultMusic, false, false);
        //inizializzo liste di indizi usati, tipi di aiuti mostrati e relative carte dossier
        usedAids = new ArrayList<>();
        // loadCurrentCase recreates these same lists again through initLists, before the first
        // case is shown.
        revealedAids = new ArrayList<>();
        dossierResults = new ArrayList<>();
        //impostiamo quanti aiuti premio per video ci sono a disposizione
        videosLeft = AppConstants.getVideosPerGame();
        //preparo deck con casi (nei quali un giocatore può incappare)
        switch (gameMode) {
            case rapida:
                //per partite veloci il deck considera il fattore di gioco "livello"
                difficultyLevel = LevelScale.levelIndex(PrefsHelper.getOrPutInt(getApplicationContext(), "livello", 1, false, 0));
                caseQueue = new Deck(difficultyLevel, false, getApplicationContext());
                break;
            case classificata:
                //per partite classificato interessa la classe del giocatore (fattore di gioco rank)
                difficultyLevel = League.leagueIndex(PrefsHelper.getOrPutInt(getApplicationContext(), "rank", 1, false, 0));
                caseQueue = new Deck(difficultyLevel, true, getApplicationContext());
                //inizializzo variabili timer
                // With the fourth argument true, the call stores the fifth, the same form onPause
                // uses to save the timer. Writing 0 here clears any leftover countdown, so
                // onResume, which runs after onCreate, finds nothing to restart.
                PrefsHelper.getOrPutInt(this, "TIMER_Minuti", 0, true, 0);
                PrefsHelper.getOrPutInt(this, "TIMER_Secondi", 0, true, 0);
                //se sono al prima missione -> resetto valori timer
                if (caseQueue.index == 0) {
                    timerMinutes = 5;
                    timerSeconds = 60;
                    //avvio timer
                    startTimer(false);
                }

                break;
        }
        //visualizzo stato corrente deck
        refreshCaseInfo();
        //avvio musica di sottofondo
        if (musicOn == true) {
            // A track named soundtrack plus a number from randomInt(1, 8) is looked up as a raw
            // resource and looped at 40% volume. startMusic, used on resume, draws its number from
            // randomInt(1, 6) instead.
            int numeroCasuale = Utils.randomInt(1, 8);
            musicPlayer = MediaPlayer.create(getApplicationContext(), Utils.rawResourceId("soundtrack" + String.valueOf(numeroCasuale), appContext));
            musicPlayer.setVolume(0.4f, 0.4f);
            musicPlayer.setLooping(true);
            musicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            musicPlayer.start();
        }
        //proseguo con questo caso
        loadCurrentCase();
    }

    //costruisco la lista degli aiuti vendibili con xp nello store
    private ArrayList<ToolHint> buildAidList() {
        // videoXP is always offered first, and each exam tool is offered only while it is absent
        // from revealedAids. After buying pressione, for example, the list is videoXP, battiti,
        // esamiSangue, esamiUrine, gruppoSanguigno. The aid dialog's click handler indexes this
        // returned list by position.
        ArrayList<ToolHint> list = new ArrayList<>();
        ToolHint aiutoVideoXP = new ToolHint(ToolType.videoXP);
        ToolHint aiutoPressione = new ToolHint(ToolType.pressione);
        ToolHint aiutoBattiti = new ToolHint(ToolType.battiti);
        ToolHint aiutoEsamiSangue = new ToolHint(ToolType.esamiSangue);
        ToolHint aiutoEsamiUrine = new ToolHint(ToolType.esamiUrine);
        ToolHint aiutoGruppoSanguigno = new ToolHint(ToolType.gruppoSanguigno);
        list.add(aiutoVideoXP);
        if (!revealedAids.contains(aiutoPressione.tool)) {
            list.add(aiutoPressione);
        }
        if (!revealedAids.contains(aiutoBattiti.tool)) {
            list.add(aiutoBattiti);
        }
        if (!revealedAids.contains(aiutoEsamiSangue.tool)) {
            list.add(aiutoEsamiSangue);
        }
        if (!revealedAids.contains(aiutoEsamiUrine.tool)) {
            list.add(aiutoEsamiUrine);
        }
        if (!revealedAids.contains(aiutoGruppoSanguigno.tool)) {
            list.add(aiutoGruppoSanguigno);
        }
        return list;
    }

    //crea la lista di carte con indizi per il caso corrente
    private void setupCardLists() {
        // Cards are added in a fixed order: the chosen virus-trait cards, then one card per
        // patient, then the aid card last.
        ArrayList<LabelInfo> clueCards = new ArrayList<>();
        int numeroIndiziSorteggio = rollHintCount();
        boolean mostraClima, mostraMortalita, mostraDiffusione;
        // The roll picks a pair of the three virus traits: 1 gives climate and mortality, 2
        // mortality and diffusion, 3 climate and diffusion. A roll of 0, or any other value such
        // as 4, shows no trait cards.
        switch (numeroIndiziSorteggio) {
            case 0:
                mostraClima = mostraMortalita = mostraDiffusione = false;
                break;
            case 1:
                mostraClima = mostraMortalita = true;
                mostraDiffusione = false;
                break;
            case 2:
                mostraMortalita = mostraDiffusione = true;
                mostraClima = false;
                break;
            case 3:
                mostraClima = mostraDiffusione = true;
                mostraMortalita = false;
                break;
            default:
                mostraClima = mostraMortalita = mostraDiffusione = false;
                break;
        }
        if (mostraClima == true) {
            clueCards.add(
                    new LabelInfo(appContext.getString(R.string.virus_clima_eti), appContext.getString(R.string.virus_caratteristiche_eti).toUpperCase(), currentCase.solution.climate, "carta_ospedale", "clima")
            );
        }
        if (mostraMortalita == true) {
            clueCards.add(
                    new LabelInfo(appContext.getString(R.string.virus_mortalità_eti), appContext.getString(R.string.virus_caratteristiche_eti).toUpperCase(), currentCase.solution.mortality, "carta_letto", "mortalita")
            );
        }
        if (mostraDiffusione == true) {
            clueCards.add(
                    new LabelInfo(appContext.getString(R.string.virus_diffusione_eti), appContext.getString(R.string.virus_caratteristiche_eti).toUpperCase(), currentCase.solution.diffusion, "carta_ambulanza", "diffusione")
            );
        }
        // Each patient card stores the full first and last name as its value, which the click
        // handler below uses to find that patient again.
        for (DailySymptoms infettato : currentCase.patients
                ) {
            clueCards.add(
                    new LabelInfo(getApplicationContext().getString(R.string.ui_carta_infettato), getApplicationContext().getString(R.string.ui_carta_sintomi).toUpperCase(), infettato.person.firstName + " " + infettato.person.lastName, infettato.person.imageName, "paziente")
            );
        }
        // Type aiuto makes a click on this card open the aid dialog rather than a text popup.
        clueCards.add(
                new LabelInfo(appContext.getString(R.string.ui_carta_aiuto).toUpperCase(), appContext.getString(R.string.ui_carta_aiuto).toUpperCase(), appContext.getString(R.string.ui_carta_aiuto_descrizione), "carta_medici", "aiuto")
        );
        ArrayList<LabelInfo> virusList = new ArrayList<>();
        // virusList follows currentCase.choices in the same order, one card per choice, which the
        // suspect click handler relies on.
        for (VirusComposite sospettato : currentCase.choices
                ) {
            virusList.add(
                    new LabelInfo(appContext.getString(R.string.ui_carta_virus), appContext.getString(R.string.ui_carta_virus).toUpperCase(), sospettato.name.toUpperCase(), sospettato.imageName, "virus")
            );
        }
        clueAdapter = new CardAdapter(this, 0, clueCards);
        clueList.setAdapter(clueAdapter);
        clueList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ------ ricerca indice
                LabelInfo prodottoScelto = clueCards.get(position);
                // A patient card holds only display text, so it is matched back by full name,
                // ignoring case. patients must not be empty, since the first patient is the
                // fallback. With two equal names, the last one wins.
                if (prodottoScelto.type.equals("paziente")) {
                    DailySymptoms malato;
                    malato = currentCase.patients.get(0);
                    for (DailySymptoms elemento : currentCase.patients
                            ) {
                        if ((elemento.person.firstName + " " + elemento.person.lastName).toLowerCase().equals(prodottoScelto.value.toLowerCase())) {
                            malato = elemento;
                        }
                    }
                    String nomeVirusSoluzione = currentCase.solution.name;
                    // ------ mostra carta
                    showCardDialog(null, malato, false, 0, 0, nomeVirusSoluzione);
                } else if (prodottoScelto.type.equals("aiuto") == true) {
                    // Marks flowStep 1 and then opens the aid store.
                    openAidDialogFlow(); // apri dialog dossier
                } else {
                    String messaggio;
                    // A click on a trait card shows a fixed text rather than the trait's value,
                    // while any other card type shows its own value.
                    if (prodottoScelto.type.equals("clima") == true || prodottoScelto.type.equals("diffusione") == true || prodottoScelto.type.equals("mortalita") == true) {
                        messaggio = appContext.getString(R.string.virus_comportamento_click);
                    } else {
                        messaggio = prodottoScelto.value;
                    }
                    AlertDialog dialog = DialogFactory.create(appContext, prodottoScelto.title, messaggio);
                    dialog.show();
                }
            }
        });
        virusAdapter = new CardAdapter(this, 0, virusList);
        suspectList.setAdapter(virusAdapter);
        suspectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ------ ricerca indice
                // position indexes both virusList and currentCase.choices. This holds because
                // virusList is built from choices in the same order, so the two lists must stay in
                // step.
                VirusComposite colpevole = currentCase.choices.get(position);
                // ------ mostra carta
                String nomeVirusSoluzione = currentCase.solution.name;
                // The attempt counts passed are those at click time. The card compares them only
                // when its vaccine button is pressed.
                showCardDialog(colpevole, null, true, currentCase.maxAttempts, attemptsMade, nomeVirusSoluzione);
            }
        });
    }

    //carica un caso (deck.index < deck.cases.size) altrimenti apre pagina riassuntiva partita
    private void loadCurrentCase() {
        // Clearing the lists first means that tools bought and pending verdicts never carry over
        // into the next case.
        initLists();
        Deck deckCorrente = caseQueue;
        // XP is shown again on every load, because aid purchases and rewards change it between
        // cases.
        xpText.setText(String.valueOf(PrefsHelper.getOrPutInt(getApplicationContext(), "puntiXP", 0, false, 0)));
        // An index past the end means the deck is finished: ranked play stops its timer, and the
        // score flow starts through resetTimerAndProceed.
        if (deckCorrente.index < deckCorrente.items.size()) {
            currentCase = caseQueue.items.get(caseQueue.index);
            setupCardLists();
        } else {
            if (PageGame.gameMode == GameMode.classificata) {
                cancelTimer();
            }
            resetTimerAndProceed();
        }
    }


    //calcola quanti indicatori il giocatore scoprirà -> da 0 a 4 in base a difficoltà per bilanciare esperienza
    private int rollHintCount() {
        int dado = Utils.randomInt(1, 100);
        int probabilita = 0;
        if (difficultyLevel == 1 && dado <= 100) {
            probabilita = 1;
        }
        if (difficultyLevel == 2 && dado <= 80) {
            probabilita = 1;
        }
        if (difficultyLevel == 3 && dado <= 60) {
            probabilita = 1;
        }
        if (probabilita == 1) {
            int numeroIndiziSorteggio = Utils.randomInt(1, 4);
            return numeroIndiziSorteggio;
        }
        return 0;
    }

    /**
     * Runs the pending flowStep, putting an interstitial in front of it when ads are on and one is
     * loaded. It is called from resetTimerAndProceed, from onDismiss for a solved case, and again
     * from onAdClosed after an ad.
     */
    private void proceedAfterAd() {
        // Ranked play at step 1 skips the ad check and dispatches at once.
        if (gameMode == GameMode.classificata && flowStep == 1) {
            dispatchFlowStep();
            return;
        }
        if (MainActivity.removeAds == false) {
            // Only the branch where isLoaded() is false and the ad-free branch dispatch the step
            // here. After show() the step is left to the listener set in onCreate, whose
            // onAdClosed() reloads and calls this method again.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                dispatchFlowStep();
            }
        } else {
            dispatchFlowStep();
        }
    }

    /**
     * Hidden by default. Only classificata shows the timer row, and View.INVISIBLE keeps the row's
     * space in the layout in the other modes.
     */
    private void updateTimerVisibility() {
        timerGrid.setVisibility(View.INVISIBLE);
        switch (gameMode) {
            case rapida:
                // in questa modalità il timer è invisibile
                break;
            case classificata:
                // in questa modalità il timer è visibile
                timerGrid.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new looping player, replacing musicPlayer. onResume calls it when no player exists
     * or when restarting the old one throws IllegalStateException.
     */
    private void startMusic() {
        int numeroCasuale = Utils.randomInt(1, 6);
        musicPlayer = MediaPlayer.create(getApplicationContext(), Utils.rawResourceId("soundtrack" + String.valueOf(numeroCasuale), appContext));
        musicPlayer.setVolume(0.4f, 0.4f);
        musicPlayer.setLooping(true);
        musicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        musicPlayer.start();
    }

    /**
     * A fresh request is made at start and again each time a shown interstitial closes.
     */
    private void loadInterstitialAd() {
        //definisco ed imposto la mia richiesta, successivamente la passo all'advertiser
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Requests a video for the rewarded ad unit. It is called at start and from
     * onRewardedVideoAdClosed, so a later videoXP pick can find one loaded.
     */
    private void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        rewardedAd.loadAd(getApplicationContext().getString(R.string.video_premio_ad_unit_id), new AdRequest.Builder().build());
    }

    /**
     * Pads both parts to two digits, so 4 minutes and 7 seconds shows as 04:07. The full-minute
     * seconds value shows as 04:60.
     */
    private void updateTimerText() {
        timerText.setText(String.format("%02d", timerMinutes) + ":" + String.format("%02d", timerSeconds));
    }

    //carica il passo successivo nel flusso di gioco
    private void dispatchFlowStep() {
        // Any flowStep outside 0 to 2 falls through, and nothing happens.
        switch (flowStep) {
            case 0:
                openScoreScreen();
                break;
            case 1:
                showAidDialog();
                break;
            case 2:
                completeCase();
                break;
        }
    }

    //inizializza liste di indizi usati, tipi di aiuti mostrati e relative carte dossier
    private void initLists() {
        // The three static lists are replaced, not cleared, so any code still holding an old list
        // keeps its contents.
        revealedAids = new ArrayList<>();
        usedAids = new ArrayList<>();
        dossierResults = new ArrayList<>();
    }

    //resetto il timer reinizializzandolo e porto in pagina riassuntiva partita
    private void resetTimerAndProceed() {
        // Clears the saved timer and the running pair, so neither the next onPause nor a later
        // onResume brings back a countdown for a finished game.
        PrefsHelper.getOrPutInt(this, "TIMER_Minuti", 0, true, 0);
        PrefsHelper.getOrPutInt(this, "TIMER_Secondi", 0, true, 0);
        timerMinutes = timerSeconds = 0;
        // Step 0 makes the action the score screen. Either the interstitial is shown here and
        // proceedAfterAd runs later from onAdClosed, or proceedAfterAd runs now and checks for an
        // ad once more.
        flowStep = 0;
        if (MainActivity.removeAds == false && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            proceedAfterAd();
        }
    }

    private void openScoreScreen() {
        // Sends the deck's difficulty, solved and failed counts, summed attempts left, ranked flag
        // and number of cases to PageScore under the keys shown.
        Intent scoreIntent = new Intent(this, PageScore.class);
        scoreIntent.putExtra("livelloDifficoltà", caseQueue.difficulty);
        scoreIntent.putExtra("numDossierIndovinati", caseQueue.solvedCases);
        scoreIntent.putExtra("numDossierSbagliati", caseQueue.failedCases);
        scoreIntent.putExtra("numTentativiRimasti", caseQueue.attemptsLeft);
        scoreIntent.putExtra("partitaClassificata", caseQueue.ranked);
        scoreIntent.putExtra("numListaDossier", caseQueue.items.size());
        startActivity(scoreIntent);
    }

    //mostra il tipo di aiuto richiesto dal giocatore
    private void showAidResult(ToolType aiuto) {
        // The message is a heading line followed by one line per patient for the chosen tool. All
        // five per-patient summaries are built on each call, and the switch keeps only one of
        // them.
        String messaggio = appContext.getString(R.string.strumento_aiuto_esito_esame) + "\n";
        String titoloDialogoRisultato = "";
        String caratteristichePazienti_BattitiCuore = "";
        String caratteristichePazienti_EsamiSangue = "";
        String caratteristichePazienti_EsameUrine = "";
        String caratteristichePazienti_GruppoSanguigno = "";
        String caratteristichePazienti_Pressione = "";

        for (DailySymptoms paziente : currentCase.patients) {
            // Patient names are upper-cased. Heart rate, blood group and pressure text is used as
            // stored, while the blood-test and urine values are upper-cased as well.
            String nominativoCorrente = paziente.person.firstName.toUpperCase() + " " + paziente.person.lastName.toUpperCase();

            caratteristichePazienti_BattitiCuore += nominativoCorrente + ": " + paziente.heartRequirement.text + "\n";
            caratteristichePazienti_EsamiSangue += nominativoCorrente +
                    ": " + appContext.getString(R.string.requisito_globulirossi_eti) + " " + paziente.redBloodCellsRequirement.text.toUpperCase() + ", " +
                    appContext.getString(R.string.requisito_globulibianchi_eti) + " " + paziente.whiteBloodCellsRequirement.description.toUpperCase() + ", " +
                    appContext.getString(R.string.requisito_piastrine_eti) + " " + paziente.plateletsRequirement.description.toUpperCase() + "\n";
            caratteristichePazienti_EsameUrine += nominativoCorrente +
                    ": " + appContext.getString(R.string.requisito_glucosio_eti) + " " + paziente.glucoseRequirement.text.toUpperCase() + ", " +
                    appContext.getString(R.string.requisito_proteine_eti) + " " + paziente.proteinsRequirement.description.toUpperCase() + ", " +
                    appContext.getString(R.string.requisito_chetoni_eti) + " " + paziente.ketonesRequirement.description.toUpperCase() + "\n";
            caratteristichePazienti_GruppoSanguigno += nominativoCorrente + ": " + paziente.bloodGroupRequirement.description + "\n";
            caratteristichePazienti_Pressione += nominativoCorrente + ": " + paziente.pressureRequirement.description + "\n";
        }

        switch (aiuto) {
            case battiti:
                titoloDialogoRisultato = appContext.getString(R.string.strumento_aiuto_battiti_titolo);
                messaggio += caratteristichePazienti_BattitiCuore;
                break;
            case esamiSangue:
                titoloDialogoRisultato = appContext.getString(R.string.strumento_aiuto_esamisangue_titolo);
                messaggio += caratteristichePazienti_EsamiSangue;
                break;
            case esamiUrine:
                titoloDialogoRisultato = appContext.getString(R.string.strumento_aiuto_urine_titolo);
                messaggio += caratteristichePazienti_EsameUrine;
                break;
            case gruppoSanguigno:
                titoloDialogoRisultato = appContext.getString(R.string.strumento_aiuto_grupposanguigno_titolo);
                messaggio += caratteristichePazienti_GruppoSanguigno;
                break;
            case pressione:
                titoloDialogoRisultato = appContext.getString(R.string.strumento_aiuto_pressione_titolo);
                messaggio += caratteristichePazienti_Pressione;
                break;
            case videoXP:
                // videoXP gives no exam result. It hands over to the rewarded-video flow, and the
                // check below skips the result dialog for it.
                showVideoRewardAid();
                break;
            default:
                break;
        }

        if (aiuto != ToolType.videoXP) {
            AlertDialog dialogo = DialogFactory.create(this, titoloDialogoRisultato, messaggio);
            dialogo.show();
        }
    }

    /**
     * For a fresh start the caller must set timerMinutes 5 and timerSeconds 60 first; one minute
     * is taken off so the pair reads 4 and 60, 300 seconds like 300000 ms. A resume builds the
     * milliseconds from the pair instead: 2 minutes and 30 seconds gives 150000.
     */
    private void startTimer(Boolean recuperoTimer) {
        //se non recupero un timer salvato parto da 5 minuti, altrimenti riprendo dai valori salvati
        if (recuperoTimer == false) {
            timerMillis = 300000L;
            timerMinutes = timerMinutes - 1;
        } else {
            timerMillis = timerMinutes * 60 * 1000 + timerSeconds * 1000;
        }
        updateTimerText();
        // Ticks every second. onTick only moves the displayed pair, while the CountDownTimer's own
        // milliseconds decide when onFinish runs.
        countDownTimer = new CountDownTimer(timerMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timerSeconds--;
                // When seconds reach 0, a minute is taken and seconds go back to 60, keeping the
                // 60-means-a-full-minute rule; in the last minute the final second shows 00:00.
                if (timerSeconds <= 0 && timerMinutes > 0) {
                    timerMinutes--;
                    timerSeconds = 60;
                }
                updateTimerText();
            }

            @Override
            public void onFinish() {
                // When time is up, play goes straight to resetTimerAndProceed, which clears the
                // saved time and opens the score screen, with an ad first if one is loaded.
                countDownTimer.cancel();
                //navigo alla pagina dei punteggi conseguiti
                resetTimerAndProceed();
            }
        };
        countDownTimer.start();
    }

    /**
     * Shows attempts/maxAttempts, aids/maxAids and case n/total for the current case; for example,
     * index 2 in a deck of 5 shows "3/5". Past the end it does nothing: loadCurrentCase has already
     * started the score flow.
     */
    private void refreshCaseInfo() {
        Deck deckCorrente = caseQueue;
        if (deckCorrente.index < caseQueue.items.size()) {
            //non sono all'ultimo caso. Posso continuare a giocare
            attemptsText.setText(String.valueOf(attemptsMade) + "/" + String.valueOf(
                    caseQueue.items.get(caseQueue.index).maxAttempts
            ));
            aidsText.setText(String.valueOf(aidsUsed) + "/" + String.valueOf(
                    caseQueue.items.get(caseQueue.index).maxAids
            ));
            caseText.setText(String.valueOf(caseQueue.index + 1) + "/" + String.valueOf(
                    caseQueue.items.size()
            ));
            xpText.setText(String.valueOf(PrefsHelper.getOrPutInt(getApplicationContext(), "puntiXP", 0, false, 0)));
        }
    }

    //collego variabili a controlli
    private void bindViews() {
        // Must run before updateTimerVisibility, which uses the timerGrid bound here, and before
        // any case loads, since the lists and counters are filled through these fields.
        attemptsText = (TextView) findViewById(R.id.txtTentativi);
        aidsText = (TextView) findViewById(R.id.txtAiuti);
        caseText = (TextView) findViewById(R.id.txtDossierCorrente);
        xpText = (TextView) findViewById(R.id.txtXP);
        timerText = (TextView) findViewById(R.id.txtTimer);
        timerGrid = (LinearLayout) findViewById(R.id.gridTimer);
        creditsGrid = (LinearLayout) findViewById(R.id.gridCrediti);
        cluesGrid = (LinearLayout) findViewById(R.id.gridIndizi);
        suspectsGrid = (LinearLayout) findViewById(R.id.gridSospettati);
        clueList = (HorizontalListView) findViewById(R.id.lstIndizi);
        suspectList = (HorizontalListView) findViewById(R.id.lstSospettati);
        cluesLabel = (TextView) findViewById(R.id.lblIndizi);
        suspectsLabel = (TextView) findViewById(R.id.lblSospettati);
        // Both section headers are set from string resources in upper case. The suspects header
        // reuses the virus card's label.
        cluesLabel.setText(appContext.getString(R.string.ui_indizi_eti).toUpperCase());
        suspectsLabel.setText(appContext.getString(R.string.ui_carta_virus).toUpperCase());
    }

    // Distrugge l'annuncio
    private void releaseAdView() {
        // Does nothing when no banner was loaded, as with ads removed. Otherwise it destroys the
        // banner and drops both references.
        if (bannerAd != null) {
            adRequest = null;
            bannerAd.removeAllViews();
            bannerAd.setAdListener(null);
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        //nel caso qualche audio sia in esecuzione blocco riproduzione provocata dall'audio
        try {
            // Music is stopped here, not paused. A stopped MediaPlayer cannot be restarted by
            // start alone, which is why onResume falls back to startMusic on
            // IllegalStateException.
            if (musicPlayer != null && musicPlayer.isPlaying()) {
                musicPlayer.stop();
            }
        } catch (Exception exm) {
        }
        //blocco timer se attivo
        if (countDownTimer != null && gameMode == GameMode.classificata) {
            countDownTimer.cancel();
        }
    }

    /**
     * Shows a virus card (cartaVirus true, carta set) or a patient card (cartaVirus false, paziente
     * set); the unused one of the two may be null. Only virus cards carry the submit button, and
     * its outcome is queued in dossierResults for onDismiss.
     */
    public void showCardDialog(final VirusComposite carta, DailySymptoms paziente, final boolean cartaVirus, final int maxAttempts, final int numTentativi, final String nomeVirusSoluzione) {
        final Dialog dialogCarta;
        dialogCarta = new Dialog(appContext);
        dialogCarta.setContentView(R.layout.contentdialog_sintomi);
        // Closing this dialog by any means runs onDismiss, which acts on any verdict the vaccine
        // button queued.
        dialogCarta.setOnDismissListener(this);

        LinearLayout contenitore = (LinearLayout) dialogCarta.findViewById(R.id.contenitoreEsito);
        // The result area is sized to the screen height divided by 1.6.
        setLayoutHeightByRatio(contenitore, 1.6d);

        final TextView lblTitolo = (TextView) dialogCarta.findViewById(R.id.lblTitolo);
        final TextView lblDescrizione = (TextView) dialogCarta.findViewById(R.id.lblDescrizione);
        Button bttnContinua = (Button) dialogCarta.findViewById(R.id.bttnContinua);
        Button bttnVaccino = (Button) dialogCarta.findViewById(R.id.bttnVaccino);
        final ImageView immagine = (ImageView) dialogCarta.findViewById(R.id.img);

        bttnContinua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCarta.dismiss();
            }
        });

        final TextView lblDescrizioneVaccino = (TextView) dialogCarta.findViewById(R.id.lblDescrizioneVaccino);

        final TextView lblEtiSintomi = (TextView) dialogCarta.findViewById(R.id.lblEtiSintomi);
        final TextView lblValoreSintomi = (TextView) dialogCarta.findViewById(R.id.lblValoreSintomi);
        final TextView lblEtiCaratteristichePazienti = (TextView) dialogCarta.findViewById(R.id.lblEtiCaratteristichePazienti);
        final TextView lblDescCaratteristichePazienti = (TextView) dialogCarta.findViewById(R.id.lblDescCaratteristichePazienti);

        final TextView lblEtiEta = (TextView) dialogCarta.findViewById(R.id.lblEtiEta);
        final TextView lblValoreEta = (TextView) dialogCarta.findViewById(R.id.lblValoreEta);
        final TextView lblEtiPressione = (TextView) dialogCarta.findViewById(R.id.lblEtiPressione);
        final TextView lblValorePressione = (TextView) dialogCarta.findViewById(R.id.lblValorePressione);
        final TextView lblEtiGruppoSanguigno = (TextView) dialogCarta.findViewById(R.id.lblEtiGruppoSanguigno);
        final TextView lblValoreGruppoSanguigno = (TextView) dialogCarta.findViewById(R.id.lblValoreGruppoSanguigno);
        final TextView lblEtiBattiti = (TextView) dialogCarta.findViewById(R.id.lblEtiBattiti);
        final TextView lblValoreBattiti = (TextView) dialogCarta.findViewById(R.id.lblValoreBattiti);
        final TextView lblEtiGlobuliRossi = (TextView) dialogCarta.findViewById(R.id.lblEtiGlobuliRossi);
        final TextView lblValoreGlobuliRossi = (TextView) dialogCarta.findViewById(R.id.lblValoreGlobuliRossi);
        final TextView lblEtiGlobuliBianchi = (TextView) dialogCarta.findViewById(R.id.lblEtiGlobuliBianchi);
        final TextView lblValoreGlobuliBianchi = (TextView) dialogCarta.findViewById(R.id.lblValoreGlobuliBianchi);
        final TextView lblEtiPiastrine = (TextView) dialogCarta.findViewById(R.id.lblEtiPiastrine);
        final TextView lblValorePiastrine = (TextView) dialogCarta.findViewById(R.id.lblValorePiastrine);
        final TextView lblEtiGlucosio = (TextView) dialogCarta.findViewById(R.id.lblEtiGlucosio);
        final TextView lblValoreGlucosio = (TextView) dialogCarta.findViewById(R.id.lblValoreGlucosio);
        final TextView lblEtiProteine = (TextView) dialogCarta.findViewById(R.id.lblEtiProteine);
        final TextView lblValoreProteine = (TextView) dialogCarta.findViewById(R.id.lblValoreProteine);
        final TextView lblEtiChetoni = (TextView) dialogCarta.findViewById(R.id.lblEtiChetoni);
        final TextView lblValoreChetoni = (TextView) dialogCarta.findViewById(R.id.lblValoreChetoni);

        final TextView lblEtiComportamento = (TextView) dialogCarta.findViewById(R.id.lblEtiComportamento);
        //qui posso usare lo stesso controllo per entrambi i value del caso indizi e sospettato (ne uso 1 alla volta o l'altro)
        final TextView lblEtiDiffusione = (TextView) dialogCarta.findViewById(R.id.lblEtiDiffusione);
        final TextView lblValoreDiffusione = (TextView) dialogCarta.findViewById(R.id.lblValoreDiffusione);
        final TextView lblEtiMortalita = (TextView) dialogCarta.findViewById(R.id.lblEtiMortalita);
        final TextView lblValoreMortalita = (TextView) dialogCarta.findViewById(R.id.lblValoreMortalita);
        final TextView lblEtiClima = (TextView) dialogCarta.findViewById(R.id.lblEtiClima);
        final TextView lblValoreClima = (TextView) dialogCarta.findViewById(R.id.lblValoreClima);

        // assegno valori tag
        String descrizioneAMostrare = "";
        lblEtiSintomi.setText(appContext.getString(R.string.ui_carta_sintomi).toUpperCase());
        lblEtiEta.setText(appContext.getString(R.string.requisito_eta_eti).toUpperCase());
        lblEtiPressione.setText(appContext.getString(R.string.requisito_pressione_eti).toUpperCase());
        lblEtiGruppoSanguigno.setText(appContext.getString(R.string.requisito_grupposanguigno_eti).toUpperCase());
        lblEtiBattiti.setText(appContext.getString(R.string.requisito_battiti_eti).toUpperCase());
        lblEtiGlobuliRossi.setText(appContext.getString(R.string.requisito_globulirossi_eti).toUpperCase());
        lblEtiGlobuliBianchi.setText(appContext.getString(R.string.requisito_globulibianchi_eti).toUpperCase());
        lblEtiPiastrine.setText(appContext.getString(R.string.requisito_piastrine_eti).toUpperCase());
        lblEtiGlucosio.setText(appContext.getString(R.string.requisito_glucosio_eti).toUpperCase());
        lblEtiProteine.setText(appContext.getString(R.string.requisito_proteine_eti).toUpperCase());
        lblEtiChetoni.setText(appContext.getString(R.string.requisito_chetoni_eti).toUpperCase());

        lblEtiComportamento.setText(appContext.getString(R.string.virus_caratteristiche_eti).toUpperCase());
        lblEtiDiffusione.setText(appContext.getString(R.string.virus_diffusione_eti).toUpperCase());
        lblEtiMortalita.setText(appContext.getString(R.string.virus_mortalità_eti).toUpperCase());
        lblEtiClima.setText(appContext.getString(R.string.virus_clima_eti).toUpperCase());

        // The vaccine text starts hidden, and only virus cards make it visible.
        lblDescrizioneVaccino.setVisibility(View.GONE);
        if (cartaVirus == true) { // carta virus
            lblDescrizioneVaccino.setVisibility(View.VISIBLE);
            immagine.setBackgroundResource(Utils.drawableId(carta.imageName, appContext));
            lblTitolo.setText(carta.name.toUpperCase());
            descrizioneAMostrare = appContext.getString(R.string.virus_descrizione_pannello);
            String descrizioneTemporanea = appContext.getString(R.string.sintomi_desc_virus) + "\n\n";
            lblEtiCaratteristichePazienti.setText(appContext.getString(R.string.virus_caratteristiche_paziente_eti).toUpperCase());
            // Each symptom lists ten days, labelled 01 to 10 and read from values at indexes 0 to
            // 9, so every symptom needs at least ten values. A value of 30 on the first day prints
            // as the day label, then 01, then 30%.
            for (Symptom sintomo : carta.symptoms) {
                descrizioneTemporanea += "*** " + sintomo.name.toUpperCase() + " *** \n";
                for (int i = 0; i < 10; i++) {
                    descrizioneTemporanea += appContext.getString(R.string.sintomi_eti_giorno) + " " + String.format("%02d", (i + 1)) + ": " + String.valueOf(sintomo.values.get(i)) + "%\n";
                }
                descrizioneTemporanea += "\n";
            }
            lblValoreSintomi.setText(descrizioneTemporanea);
            lblDescCaratteristichePazienti.setText(appContext.getString(R.string.virus_caratteristiche_paziente_desc));
            lblValoreEta.setText(carta.ageEffect.text);
            lblValorePressione.setText(carta.pressureEffect.description);
            lblValoreGruppoSanguigno.setText(carta.bloodGroupEffect.description);
            lblValoreBattiti.setText(carta.heartRateEffect.text);
            lblValoreGlobuliRossi.setText(carta.redBloodCellsEffect.text);
            lblValoreGlobuliBianchi.setText(carta.whiteBloodCellsEffect.description);
            lblValorePiastrine.setText(carta.plateletsEffect.description);
            lblValoreGlucosio.setText(carta.glucoseEffect.text);
            lblValoreProteine.setText(carta.proteinsEffect.description);
            lblValoreChetoni.setText(carta.ketonesEffect.description);
            lblValoreDiffusione.setText(carta.diffusion);
            lblValoreMortalita.setText(carta.mortality);
            lblValoreClima.setText(carta.climate);

        } else { // carta paziente
            // Patient cards get no vaccine button, so no verdict can come from them.
            bttnVaccino.setVisibility(Button.GONE);
            immagine.setBackgroundResource(Utils.drawableId(paziente.person.imageName, appContext));
            lblTitolo.setText(paziente.person.firstName.toUpperCase() + " " + paziente.person.lastName.toUpperCase());
            lblEtiCaratteristichePazienti.setText(appContext.getString(R.string.ui_caratteristiche).toUpperCase());
            lblEtiComportamento.setVisibility(View.GONE);
            lblEtiDiffusione.setVisibility(View.GONE);
            lblValoreDiffusione.setVisibility(View.GONE);
            lblEtiMortalita.setVisibility(View.GONE);
            lblValoreMortalita.setVisibility(View.GONE);
            lblEtiClima.setVisibility(View.GONE);
            lblValoreClima.setVisibility(View.GONE);
            descrizioneAMostrare = appContext.getString(R.string.paziente_descrizione_pannello);
            lblValoreSintomi.setText(paziente.summary);
            lblDescCaratteristichePazienti.setText(appContext.getString(R.string.paziente_descrizione_caratteristiche));
            // Age is always shown, and every other patient statistic shows ??? until its tool is
            // in revealedAids. esamiSangue reveals three rows at once, and so does esamiUrine.
            lblValoreEta.setText(paziente.ageRequirement.text);
            if (revealedAids.contains(ToolType.pressione)) {
                lblValorePressione.setText(paziente.pressureRequirement.description);
            } else {
                lblValorePressione.setText("???");
            }
            if (revealedAids.contains(ToolType.gruppoSanguigno)) {
                lblValoreGruppoSanguigno.setText(paziente.bloodGroupRequirement.description);
            } else {
                lblValoreGruppoSanguigno.setText("???");
            }
            if (revealedAids.contains(ToolType.battiti)) {
                lblValoreBattiti.setText(paziente.heartRequirement.text);
            } else {
                lblValoreBattiti.setText("???");
            }
            if (revealedAids.contains(ToolType.esamiSangue)) {

                lblValoreGlobuliRossi.setText(paziente.redBloodCellsRequirement.text);
                lblValoreGlobuliBianchi.setText(paziente.whiteBloodCellsRequirement.description);
                lblValorePiastrine.setText(paziente.plateletsRequirement.description);
            } else {
                lblValoreGlobuliRossi.setText("???");
                lblValoreGlobuliBianchi.setText("???");
                lblValorePiastrine.setText("???");
            }
            if (revealedAids.contains(ToolType.esamiUrine)) {
                lblValoreGlucosio.setText(paziente.glucoseRequirement.text);
                lblValoreProteine.setText(paziente.proteinsRequirement.description);
                lblValoreChetoni.setText(paziente.ketonesRequirement.description);
            } else {
                lblValoreGlucosio.setText("???");
                lblValoreProteine.setText("???");
                lblValoreChetoni.setText("???");
            }
        }
        lblDescrizione.setText(descrizioneAMostrare);

        // aggiungo evento bottone vaccino
        // definisco riferimento per angonimo view listener
        final TextView lblEtiSintomiPerAnonimo = lblEtiSintomi;
        final TextView lblValoreSintomiPerAnonimo = lblValoreSintomi;
        final TextView lblEtiCaratteristichePazientiPerAnonimo = lblEtiCaratteristichePazienti;
        final TextView lblDescCaratteristichePazientiPerAnonimo = lblDescCaratteristichePazienti;

        final TextView lblValoreBattitiPerAnonimo = lblValoreBattiti;
        final TextView lblEtiGlobuliRossiPerAnonimo = lblEtiGlobuliRossi;
        final TextView lblValoreGlobuliRossiPerAnonimo = lblValoreGlobuliRossi;
        final TextView lblEtiGlobuliBianchiPerAnonimo = lblEtiGlobuliBianchi;
        final TextView lblValoreGlobuliBianchiPerAnonimo = lblValoreGlobuliBianchi;
        final TextView lblEtiPiastrinePerAnonimo = lblEtiPiastrine;
        final TextView lblValorePiastrinePerAnonimo = lblValorePiastrine;
        final TextView lblEtiGlucosioPerAnonimo = lblEtiGlucosio;
        final TextView lblValoreGlucosioPerAnonimo = lblValoreGlucosio;
        final TextView lblEtiProteinePerAnonimo = lblEtiProteine;
        final TextView lblValoreProteinePerAnonimo = lblValoreProteine;
        final TextView lblEtiChetoniPerAnonimo = lblEtiChetoni;
        final TextView lblValoreChetoniPerAnonimo = lblValoreChetoni;

        final TextView lblEtiComportamentoPerAnonimo = lblEtiComportamento;
        final TextView lblEtiDiffusionePerAnonimo = lblEtiDiffusione;
        final TextView lblValoreDiffusionePerAnonimo = lblValoreDiffusione;
        final TextView lblEtiMortalitaPerAnonimo = lblEtiMortalita;
        final TextView lblValoreMortalitaPerAnonimo = lblValoreMortalita;
        final TextView lblEtiClimaPerAnonimo = lblEtiClima;
        final TextView lblValoreClimaPerAnonimo = lblValoreClima;

        final Button bttnVaccinoPerAnonimo = bttnVaccino;

        // definisco riferimento per bottone continua
        final Button bttnContinuaPerAnonimo = bttnContinua;

        //costruisco oggetto di tipo OnClickListener
        // e contestualmente implementolo anonimamente
        final View.OnClickListener quandoCliccatoVaccino = new View.OnClickListener() {
            public void onClick(View view) {
                lblEtiSintomiPerAnonimo.setVisibility(View.GONE);
                lblValoreSintomiPerAnonimo.setVisibility(View.GONE);
                lblEtiCaratteristichePazientiPerAnonimo.setVisibility(View.GONE);
                lblDescCaratteristichePazientiPerAnonimo.setVisibility(View.GONE);

                lblDescrizioneVaccino.setVisibility(View.GONE);
                bttnVaccinoPerAnonimo.setVisibility(View.GONE);
                lblEtiBattiti.setVisibility(View.GONE);
                lblValoreBattitiPerAnonimo.setVisibility(View.GONE);
                lblEtiGlobuliRossiPerAnonimo.setVisibility(View.GONE);
                lblValoreGlobuliRossiPerAnonimo.setVisibility(View.GONE);
                lblEtiGlobuliBianchiPerAnonimo.setVisibility(View.GONE);
                lblValoreGlobuliBianchiPerAnonimo.setVisibility(View.GONE);
                lblEtiPiastrinePerAnonimo.setVisibility(View.GONE);
                lblValorePiastrinePerAnonimo.setVisibility(View.GONE);
                lblEtiGlucosioPerAnonimo.setVisibility(View.GONE);
                lblValoreGlucosioPerAnonimo.setVisibility(View.GONE);
                lblEtiProteinePerAnonimo.setVisibility(View.GONE);
                lblValoreProteinePerAnonimo.setVisibility(View.GONE);
                lblEtiChetoniPerAnonimo.setVisibility(View.GONE);
                lblValoreChetoniPerAnonimo.setVisibility(View.GONE);

                lblEtiComportamentoPerAnonimo.setVisibility(View.GONE);
                //qui posso usare lo stesso controllo per entrambi i value del caso indizi e sospettato (ne uso 1 alla volta o l'altro)
                lblEtiDiffusionePerAnonimo.setVisibility(View.GONE);
                lblValoreDiffusionePerAnonimo.setVisibility(View.GONE);
                lblEtiMortalitaPerAnonimo.setVisibility(View.GONE);
                lblValoreMortalitaPerAnonimo.setVisibility(View.GONE);
                lblEtiClimaPerAnonimo.setVisibility(View.GONE);
                lblValoreClimaPerAnonimo.setVisibility(View.GONE);

                int xpGuadagnati = 0, bonusXP = 0;
                String messaggioEsito;
                // modifico l'immagine
                if (carta.correct == true) {
                    immagine.setBackgroundResource(Utils.drawableId("carta_medici", appContext));
                    lblTitolo.setText(appContext.getString(R.string.esito_caso_riuscito).toUpperCase());
                    messaggioEsito = appContext.getString(R.string.esito_caso_riuscito_desc);
                    if (soundEffectsOn == true) {
                        //se non sono in pausa
                        effectPlayer = MediaPlayer.create(getApplicationContext(), R.raw.sospettato_colpevole);
                        effectPlayer.setVolume(0.5f, 0.5f);
                        effectPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mp) {
                                mp.release();
                            }
                        });
                        effectPlayer.start();
                    }
                    // dossierEsatti grows right away, while the deck's solvedCases waits for
                    // completeCase.
                    int dossierEsatti = PrefsHelper.getOrPutInt(appContext, "dossierEsatti", 0, false, 0) + 1;
                    PrefsHelper.getOrPutInt(appContext, "dossierEsatti", 0, true, dossierEsatti);
                    bttnContinuaPerAnonimo.setText(appContext.getString(R.string.esito_caso_successivo));
                    // assegnazione punti
                    int xpKindExtra = (caseQueue.difficulty + 4);
                    xpGuadagnati = xpKindExtra * 2;
                    int tentativiResidui = (maxAttempts - numTentativi) / 2;
                    bonusXP = tentativiResidui * xpKindExtra / 2;
                    xpGuadagnati = xpGuadagnati + bonusXP;
                    PowerUpManager.addXp(xpGuadagnati, appContext);
                    // cambio etichette e valori
                    lblEtiEta.setText("XP");
                    // The age row is relabelled to show only the base, the total less the bonus.
                    // The pressure row becomes BONUS and the blood-group row the total, so these
                    // rows are forced visible again.
                    lblValoreEta.setText(String.valueOf(xpGuadagnati - bonusXP));
                    lblEtiPressione.setVisibility(View.VISIBLE);
                    lblValorePressione.setVisibility(View.VISIBLE);
                    lblEtiGruppoSanguigno.setVisibility(View.VISIBLE);
                    lblValoreGruppoSanguigno.setVisibility(View.VISIBLE);
                    lblEtiPressione.setText("BONUS");
                    lblValorePressione.setText(String.valueOf(bonusXP));
                    lblEtiGruppoSanguigno.setText(appContext.getString(R.string.totale).toUpperCase());
                    lblValoreGruppoSanguigno.setText(String.valueOf(xpGuadagnati));
                    // The verdict is only queued here. completeCase runs after this dialog closes,
                    // through onDismiss and proceedAfterAd.
                    dossierResults.add(OutcomeState.risolto);
                } else {
                    immagine.setBackgroundResource(Utils.drawableId("carta_vaccino", appContext));
                    // Continue stays as the way out. Every data row is hidden, so only the image,
                    // the title and the message remain.
                    bttnContinuaPerAnonimo.setVisibility(View.VISIBLE);
                    lblEtiEta.setVisibility(View.GONE);
                    lblValoreEta.setVisibility(View.GONE);
                    lblEtiPressione.setVisibility(View.GONE);
                    lblValorePressione.setVisibility(View.GONE);
                    lblEtiGruppoSanguigno.setVisibility(View.GONE);
                    lblValoreGruppoSanguigno.setVisibility(View.GONE);
                    lblEtiBattiti.setVisibility(View.GONE);
                    lblValoreBattitiPerAnonimo.setVisibility(View.GONE);
                    lblEtiGlobuliRossiPerAnonimo.setVisibility(View.GONE);
                    lblValoreGlobuliRossiPerAnonimo.setVisibility(View.GONE);
                    lblEtiGlobuliBianchiPerAnonimo.setVisibility(View.GONE);
                    lblValoreGlobuliBianchiPerAnonimo.setVisibility(View.GONE);
                    lblEtiPiastrinePerAnonimo.setVisibility(View.GONE);
                    lblValorePiastrinePerAnonimo.setVisibility(View.GONE);
                    lblEtiGlucosioPerAnonimo.setVisibility(View.GONE);
                    lblValoreGlucosioPerAnonimo.setVisibility(View.GONE);
                    lblEtiProteinePerAnonimo.setVisibility(View.GONE);
                    lblValoreProteinePerAnonimo.setVisibility(View.GONE);
                    lblEtiChetoniPerAnonimo.setVisibility(View.GONE);
                    lblValoreChetoniPerAnonimo.setVisibility(View.GONE);
                    lblEtiComportamento.setVisibility(View.GONE);
                    lblEtiDiffusione.setVisibility(View.GONE);
                    lblValoreDiffusione.setVisibility(View.GONE);
                    lblEtiMortalita.setVisibility(View.GONE);
                    lblValoreMortalita.setVisibility(View.GONE);
                    lblEtiClima.setVisibility(View.GONE);
                    lblValoreClima.setVisibility(View.GONE);
                    messaggioEsito = appContext.getString(R.string.esito_caso_fallito_desc);
                    if (soundEffectsOn == true) {
                        //se non sono in pausa
                        effectPlayer = MediaPlayer.create(getApplicationContext(), R.raw.sospettato_innocente);
                        effectPlayer.setVolume(0.5f, 0.5f);
                        effectPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            public void onCompletion(MediaPlayer mp) {
                                mp.release();
                            }
                        });
                        effectPlayer.start();
                    }
                    // numTentativi is attemptsMade as it was when the card was opened. With
                    // maxAttempts 3, the first three wrong picks only queue a tentativo and raise
                    // attemptsMade. The fourth wrong pick, seen with numTentativi 3, fails the
                    // case and puts the solution name into the message.
                    if (numTentativi >= maxAttempts) {
                        messaggioEsito = messaggioEsito + appContext.getString(R.string.esito_caso_fallito_tentativi_disponibili).replace("_NOME_", nomeVirusSoluzione);
                        int dossierErrati = PrefsHelper.getOrPutInt(appContext, "dossierErrati", 0, false, 0) + 1;
                        PrefsHelper.getOrPutInt(appContext, "dossierErrati", 0, true, dossierErrati);
                        dossierResults.add(OutcomeState.fallito);
                    } else {
                        dossierResults.add(OutcomeState.tentativo);
                    }
                }
                lblDescrizione.setText(messaggioEsito);


            }
        };

        bttnVaccino.setOnClickListener(quandoCliccatoVaccino);

        // mostro dialog
        dialogCarta.show();
    }

    /**
     * Height becomes MainActivity.screenHeight / ratio, truncated, so 1920 / 1.6 gives 1200. Only
     * the height changes; the width is left as laid out.
     */
    public void setLayoutHeightByRatio(LinearLayout layout, double ratio) {
        int mainWindowH = MainActivity.screenHeight;
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        params.height = (int) (mainWindowH / ratio);
        layout.requestLayout();
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled first so its onFinish cannot start the score flow after this
        // screen is gone. Music and the banner are then stopped and released.
        super.onDestroy();
        //se un countdown timr è attivo lo blocco
        cancelTimer();
        //nel caso qualche audio sia in esecuzione blocco riproduzione provocata dall'audio
        try {
            if (musicPlayer != null && musicPlayer.isPlaying()) {
                musicPlayer.stop();
            }
            if (musicPlayer != null) {
                musicPlayer.release();
            }
        } catch (Exception exm) {
        }
        releaseAdView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //salvo lo stato del timer e lo blocco
        if (gameMode == GameMode.classificata) {
            PrefsHelper.getOrPutInt(this, "TIMER_Minuti", 0, true, timerMinutes);
            PrefsHelper.getOrPutInt(this, "TIMER_Secondi", 0, true, timerSeconds);
            countDownTimer.cancel();
        }
        //nel caso qualche audio sia in esecuzione blocco riproduzione provocata dall'audio
        try {
            if (musicPlayer != null && musicPlayer.isPlaying()) {
                musicPlayer.pause();
            }
        } catch (Exception exm) {
        }
        // The banner is paused alongside the music and resumed in onResume.
        if (bannerAd != null) {
            bannerAd.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mi riattivo per mantenere la continuità dell'esperienza
        //mantengo in esecuzione la musica se l'utente lo ha previsto
        if (PrefsHelper.getOrPutBoolean(PageGame.appContext, "CheckBoxDroideMusica", PrefsHelper.defaultMusic, false, false) == true) {
            if (musicPlayer != null) {
                // start on an existing player resumes after onPause. After onStop has stopped the
                // player it can throw, and a new player is made instead.
                try {
                    musicPlayer.start();
                } catch (IllegalStateException e) {
                    startMusic();
                }
            } else {
                startMusic();
            }
        }
        if (bannerAd != null) {
            bannerAd.resume();
        }
        if (gameMode == GameMode.classificata) {
            int minutiSalvati = PrefsHelper.getOrPutInt(this, "TIMER_Minuti", 0, false, 0);
            int secondiSalvati = PrefsHelper.getOrPutInt(this, "TIMER_Secondi", 0, false, 0);
            // Any saved time left, even under a minute, restarts the countdown. The keys read 0
            // after onCreate and after resetTimerAndProceed clears them.
            if (minutiSalvati > 0 || secondiSalvati > 0) {
                //se ho valori salvati del timer riavvio da quel punto
                timerMinutes = minutiSalvati;
                timerSeconds = secondiSalvati;
                startTimer(true);
            }
        }

    }

    /**
     * Returns true without inflating anything, so the options menu has no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        //cancello il timer di eventuali countdowntimer attivi (cosi che non possa avviare la pagina punteggio)
        cancelTimer();
        // super is not called, so the back press does not finish this screen. It only stops the
        // timer and opens MainActivity.
        Intent tornaAllaHome = new Intent(this, MainActivity.class);
        startActivity(tornaAllaHome);
    }

    /**
     * Marks step 1 before showing the dialog. proceedAfterAd looks for this step in ranked play.
     */
    public void openAidDialogFlow() {
        flowStep = 1;
        showAidDialog();
    }

    /**
     * Rebuilds the store from buildAidList each time, so tools already bought in this case are
     * absent. The list's click handler only queues the choice; its effect happens in onDismiss
     * once the dialog closes.
     */
    public void showAidDialog() {
        aidDialog = new Dialog(appContext);
        aidDialog.setContentView(R.layout.contentdialog_aiuti);
        aidDialog.setTitle(appContext.getString(R.string.carta_aiuto_titolo));
        aidDialog.setOnDismissListener(this);
        LinearLayout contenitore = (LinearLayout) aidDialog.findViewById(R.id.contentDialogAiuti);
        setLayoutHeightByRatio(contenitore, 1.6d);

        Button bttnEsci = (Button) aidDialog.findViewById(R.id.bttnEsci);
        ViewGroup.LayoutParams paramsBottone = bttnEsci.getLayoutParams();
        // The exit button is 70% as wide as the clue grid. Before that grid is laid out, its width
        // reads 0.
        paramsBottone.width = (int) (cluesGrid.getWidth() * 0.7);

        final ListView lstAiuti = (ListView) aidDialog.findViewById(R.id.lstAiuti);
        final ArrayList<ToolHint> list = buildAidList();
        StoreListAdapter aidAdapter = new StoreListAdapter(this, 0, list);
        try {
            lstAiuti.setAdapter(aidAdapter);
        } catch (Exception e) {
        }
        // aggiungo evento bottone esci
        bttnEsci.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aidDialog.dismiss();
            }
        });
        // aggiungo evento lista
        lstAiuti.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // list is the same object given to the adapter, so position maps straight to the
                // tool picked.
                ToolHint acquisto = list.get(position);
                int xpAttuali = PrefsHelper.getOrPutInt(appContext, "puntiXP", 0, false, 0);
                // Only exam tools cost XP; a videoXP pick skips the price check and the counters
                // below.
                if (acquisto.tool != ToolType.videoXP) {
                    // With too little XP a prompt offers the PagePotenziamenti screen. return
                    // leaves usedAids empty, so closing the aid dialog later reveals nothing.
                    if (xpAttuali < acquisto.xp) {
                        String messaggioNotifica = appContext.getString(R.string.Messaggio_Store_Acquisto_XP_Insufficiente);
                        //se l'acquisto non va a buon fine sarà importante spiegare all'utente il motivo
                        new AlertDialog.Builder(appContext)
                                .setTitle(appContext.getString(R.string.BottomBar_VoceEsperienza))
                                .setMessage(messaggioNotifica)
                                .setPositiveButton(appContext.getString(R.string.Messaggio_VisitaStore_Acquistami_OK), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //reindirizzamento all'utente verso la pagina delle Store
                                        Intent pageStoreIntent = new Intent(appContext, PagePotenziamenti.class);
                                        startActivity(pageStoreIntent);
                                    }
                                })
                                .setNegativeButton(appContext.getString(R.string.Messaggio_VisitaStore_Acquistami_Cancella), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //fai niente in quanto l'utente ha deciso di non voler comprare in quel momento
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                        return;
                    } else {
                        //scalo il relativo prezzo
                        xpAttuali = PrefsHelper.getOrPutInt(appContext, "puntiXP", 0, true, xpAttuali - acquisto.xp);
                        //sommo ai punti usati nelle vendite
                        int xpUsati = PrefsHelper.getOrPutInt(appContext, "puntiXP_Usati", 0, false, 0);
                        xpUsati = xpUsati + acquisto.xp;
                        PrefsHelper.getOrPutInt(appContext, "puntiXP_Usati", 0, true, xpUsati);
                        //sommo ad aiuti usati partite
                        int aiutiUsati = PrefsHelper.getOrPutInt(appContext, "aiutiUsati", 0, false, 0);
                        aiutiUsati = aiutiUsati + 1;
                        PrefsHelper.getOrPutInt(appContext, "aiutiUsati", 0, true, aiutiUsati);
                    }
                }
                //proseguo con l'acquisto (per il video non devo scalare nessun valore)
                usedAids.add(acquisto);
                aidDialog.dismiss();
            }
        });
        aidDialog.show();
    }

    public void sizeGrids() {
        // The area below a 70dp bar is split into 8% for the credits row and 40% each for clues
        // and suspects, truncated to whole pixels. With 1710 px left, that gives 136, 684 and 684.
        double screenH = MainActivity.screenHeight;
        double actionBarHeight = this.getResources().getDimension(R.dimen.dp70);
        double layouth = screenH - actionBarHeight;
        creditsGrid = (LinearLayout) findViewById(R.id.gridCrediti);
        cluesGrid = (LinearLayout) findViewById(R.id.gridIndizi);
        suspectsGrid = (LinearLayout) findViewById(R.id.gridSospettati);

        ViewGroup.LayoutParams creditosParams = creditsGrid.getLayoutParams();
        creditosParams.height = (int) (layouth * 0.080);
        ViewGroup.LayoutParams suspectParams = suspectsGrid.getLayoutParams();
        suspectParams.height = (int) (layouth * 0.40);
        ViewGroup.LayoutParams hintsParams = cluesGrid.getLayoutParams();
        hintsParams.height = (int) (layouth * 0.40);
        cluesGrid.requestLayout();
        creditsGrid.requestLayout();
        suspectsGrid.requestLayout();
    }

    //implementazione metodi relativi a pubblicità
    @Override
    public void onRewardedVideoAdClosed() {

        // A new video is requested after each close, so the next videoXP pick can find one loaded.
        loadRewardedAd();
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewarded(RewardItem reward) {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoCompleted() {
        // XP is granted when playback completes. onRewarded above does nothing.
        grantVideoXp();
    }

    public void showVideoRewardAid() {
        flowStep = 3;
        AlertDialog dialogo;
        videosLeft = videosLeft - 1;
        // videosLeft drops before the check, so a start value N from getVideosPerGame allows N
        // videos. For N = 3, the fourth call and any later one show the limit message. A call made
        // while no video is available still uses up one of the N.
        if (videosLeft < 0 || !rewardedAd.isLoaded()) {
            // A missing video takes priority over the limit message, so the limit is reported only
            // while a video is loaded.
            if (!rewardedAd.isLoaded()) {
                dialogo = DialogFactory.create(this, appContext.getString(R.string.strumento_aiuto_videoxp_titolo), "VIDEO REWARD NOT AVAILABLE, TRY LATER");
            } else {
                String messaggio = appContext.getString(R.string.strumento_aiuto_video_limite);
                dialogo = DialogFactory.create(this, appContext.getString(R.string.strumento_aiuto_videoxp_titolo), messaggio);
            }
            dialogo.show();
        } else {
            if (rewardedAd.isLoaded()) {
                rewardedAd.show();
            } else {
                dispatchFlowStep();
            }
        }
    }

    /**
     * Adds AppConstants.getVideoXp() to puntiXP and shows that same amount in place of _XXX_.
     */
    public void grantVideoXp() {
        int totalXP = PrefsHelper.getOrPutInt(appContext, "puntiXP", 0, false, 0);
        totalXP = totalXP + AppConstants.getVideoXp();
        //salvo punteggio xp in memoria permanente
        PrefsHelper.getOrPutInt(appContext, "puntiXP", 0, true, totalXP);
        // The label is read back from storage rather than set from totalXP.
        xpText.setText(String.valueOf(PrefsHelper.getOrPutInt(getApplicationContext(), "puntiXP", 0, false, 0)));
        String messaggio = appContext.getString(R.string.strumento_aiuto_video_successo).replace("_XXX_", String.valueOf(AppConstants.getVideoXp()));
        AlertDialog dialogo = DialogFactory.create(this, appContext.getString(R.string.strumento_aiuto_videoxp_titolo), messaggio);
        dialogo.show();
    }

    //blocco timer se attivo
    public void cancelTimer() {
        // Does nothing when no timer was ever made, as in quick play or a ranked deck not started
        // at index 0.
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } catch (Exception error) {
        }
    }

    public void visualizzaAiuti(View v) {
        // Same as openAidDialogFlow, with the View parameter a click handler takes.
        openAidDialogFlow();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Both the card dialog and the aid dialog report here, so either queue may hold an item.
        // An aid is handled first: its tool joins revealedAids before showAidResult runs, and both
        // aid counters grow even for videoXP.
        if (usedAids.size() > 0) {
            ToolHint acquisto = usedAids.get(0);
            usedAids.clear();
            revealedAids.add(acquisto.tool);
            showAidResult(acquisto.tool);
            aidsUsed = aidsUsed + 1;
            // totalAidsUsed counts aids over the whole deck, while aidsUsed is reset for each case.
            caseQueue.totalAidsUsed = caseQueue.totalAidsUsed + 1;
            refreshCaseInfo();
        }
        // Only the first queued verdict is used, and the queue is emptied. risolto sets step 2 and
        // goes through proceedAfterAd to completeCase; fallito moves to the next case at once;
        // tentativo adds one attempt.
        if (dossierResults.size() > 0) {
            OutcomeState result = dossierResults.get(0);
            dossierResults.clear();
            if (result == OutcomeState.risolto) {
                flowStep = 2;
                proceedAfterAd();
            } else if (result == OutcomeState.fallito) {
                // A failed case moves the deck on without touching attemptsLeft or solvedCases;
                // only failedCases grows.
                caseQueue.failedCases = caseQueue.failedCases + 1;
                //resetto valori caso corrente
                attemptsMade = 0;
                aidsUsed = 0;
                //passo a caso successivo
                caseQueue.index = caseQueue.index + 1;
                // loadCurrentCase runs before refreshCaseInfo, so the counters shown belong to the
                // new case. Past the last case, refreshCaseInfo leaves the screen unchanged.
                loadCurrentCase();
                refreshCaseInfo();
            } else if (result == OutcomeState.tentativo) {
                attemptsMade = attemptsMade + 1;
                refreshCaseInfo();
            }
        }
    }

    /**
     * attemptsLeft adds the attempts left under maxAttempts; maxAttempts 5 with one wrong try adds
     * 4. Per-case counters are reset before the next case loads.
     */
    public void completeCase() {
        //imposto nelle statistiche quanti tentativi ancora mi mancavano per raggiungere Tier A
        caseQueue.attemptsLeft = caseQueue.attemptsLeft + (currentCase.maxAttempts - attemptsMade);
        //imposto altre statistiche
        caseQueue.solvedCases = caseQueue.solvedCases + 1; //dossier indovinati
        //resetto valori caso corrente
        attemptsMade = 0;
        aidsUsed = 0;
        // The index moves on only after the stats above are taken from this case's attemptsMade.
        caseQueue.index = caseQueue.index + 1;
        // Loading before refreshCaseInfo makes the shown counters those of the next case, or
        // starts the score flow when none is left.
        loadCurrentCase();
        //aggiorno le informazioni del caso nella vista
        refreshCaseInfo();
    }
}
