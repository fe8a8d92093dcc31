/*
 * Plays the game screens end to end through AppTestBase: starting quick and ranked games, opening
 * patient and virus cards, vaccinating, buying exams and video aids, and reading the score
 * screen's level, league and best score. Progress is checked through stored preferences, on-screen
 * text and PageGame's public fields such as caseQueue and currentCase. In the clue row, behaviour
 * cards come first, then one card per patient, then a help card at the end. The last test builds
 * ScenarioBuilder directly to check how decoy viruses and patients relate to the true virus.
 */
package com.talbeto.medibot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeto.medibot.model.droid.DailySymptoms;
import com.talbeto.medibot.model.droid.GameMode;
import com.talbeto.medibot.model.droid.VirusComposite;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class GameTest extends AppTestBase {

    /**
     * Kept in a field so scoreScreen's caller can still reach the main screen afterwards.
     */
    private MainActivity main;

    private PageGame quickGame() {
        // Passing true as the fourth argument stores the last value; the reads below pass false
        // and get the stored value back.
        PrefsHelper.getOrPutBoolean(context, "AccettazionePrivacy", false, true, true);
        main = startApp();
        main.bttnPartitaRapida_Click(null);
        // The quick-game button shows a confirmation first; PageGame is started only after its
        // positive button runs.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        return next(main, PageGame.class);
    }

    private static View card(HorizontalListViewRow row, int position) {
        return row.get(position);
    }

    /** The cards of a row, in the order the adapter shows them. */
    private interface HorizontalListViewRow { View get(int position); }

    private static HorizontalListViewRow row(ViewGroup list) {
        // The list's first child holds the cards; the child is looked up when get is called, so
        // the row reflects the cards shown at that moment.
        return position -> ((ViewGroup) list.getChildAt(0)).getChildAt(position);
    }

    private static int cardCount(ViewGroup list) {
        return ((ViewGroup) list.getChildAt(0)).getChildCount();
    }

    /**
     * The index in choices of the virus marked correct; throwing an AssertionError makes a case
     * without one fail the test.
     */
    private static int trueVirus(PageGame game) {
        for (int i = 0; i < game.currentCase.choices.size(); i++)
            if (game.currentCase.choices.get(i).correct) return i;
        throw new AssertionError("no true virus");
    }

    /** Opens a virus card and vaccinates: returns the verdict's text, the dialog left open. */
    private static Dialog vaccinate(PageGame game, int virus) {
        // The card's click opens a dialog, and the vaccine button then shows the verdict in that
        // same dialog, which is returned still open.
        card(row(game.suspectList), virus).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bttnVaccino).performClick();
        return dialog;
    }

    private static void carryOn(Dialog dialog) {
        dialog.findViewById(R.id.bttnContinua).performClick();
        // One second of looper time lets work posted by the continue button, such as dealing the
        // next case, finish.
        idle(1);
    }

    private static String label(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void quickGameDealsPatientAndVirusCards() {
        PageGame game = quickGame();
        assertEquals(5, game.caseQueue.items.size());
        assertEquals("1/5", text(game, R.id.txtDossierCorrente));
        // The row minus the patient cards and the one help card leaves the behaviour cards, which
        // is also the index of the first patient card.
        int behaviourCards = cardCount(game.clueList) - game.currentCase.patients.size() - 1;
        assertTrue(behaviourCards >= 0 && behaviourCards <= 2);
        assertEquals(game.currentCase.choices.size(), cardCount(game.suspectList));

        DailySymptoms patient = game.currentCase.patients.get(0);
        card(row(game.clueList), behaviourCards).performClick();
        Dialog patientCard = ShadowDialog.getLatestDialog();
        assertEquals((patient.person.firstName + " " + patient.person.lastName).toUpperCase(), label(patientCard, R.id.lblTitolo));
        assertEquals(patient.summary, label(patientCard, R.id.lblValoreSintomi));
        assertEquals(patient.ageRequirement.text, label(patientCard, R.id.lblValoreEta));
        // Pressure stays hidden until an exam reveals it, as examsCostXpAndRevealThePatientsValues
        // shows.
        assertEquals("???", label(patientCard, R.id.lblValorePressione));
        // A patient card can't be vaccinated; only virus cards show this button.
        assertEquals(View.GONE, patientCard.findViewById(R.id.bttnVaccino).getVisibility());

        VirusComposite virus = game.currentCase.choices.get(0);
        card(row(game.suspectList), 0).performClick();
        Dialog virusCard = ShadowDialog.getLatestDialog();
        assertEquals(virus.name.toUpperCase(), label(virusCard, R.id.lblTitolo));
        assertTrue(label(virusCard, R.id.lblValoreSintomi).contains("*** " + virus.symptoms.get(0).name.toUpperCase() + " ***"));
        // Day labels start at 1, so the line for day 10 shows values.get(9).
        assertTrue(label(virusCard, R.id.lblValoreSintomi).contains(" 10: " + virus.symptoms.get(0).values.get(9) + "%"));
        assertEquals(virus.pressureEffect.description, label(virusCard, R.id.lblValorePressione));
        assertEquals(virus.climate, label(virusCard, R.id.lblValoreClima));
    }

    @Test
    public void behaviourCardsFollowTheDifficulty() {
        // Level 3 plays at difficulty 2, where about one case in five deals no behaviour card.
        PrefsHelper.getOrPutInt(context, "livello", 1, true, 3);
        PrefsHelper.getOrPutBoolean(context, "AccettazionePrivacy", false, true, true);
        main = startApp();
        main.bttnPartitaRapida_Click(null);
        // No confirmation press here, unlike quickGame; next fails if PageGame was not the started
        // activity.
        PageGame game = next(main, PageGame.class);
        int games = 1;
        // Rebuilds the game until a case deals no behaviour card, capped at 100 games; at roughly
        // one in five, reaching 100 is very unlikely unless the difficulty rule changes.
        while (cardCount(game.clueList) - game.currentCase.patients.size() - 1 > 0 && games < 100) {
            game = Robolectric.buildActivity(PageGame.class).setup().get();
            idle(0);
            games++;
        }
        assertTrue(games < 100);
    }

    @Test
    public void vaccineOnTheTrueVirusSolvesTheCase() {
        PageGame game = quickGame();
        Dialog verdict = vaccinate(game, trueVirus(game));
        // difficulty 1: (1 + 4) * 2 = 10 XP, and for maxAttempts 3 untouched, 3 / 2 * 5 / 2 = 2 bonus.
        assertEquals("12", label(verdict, R.id.lblValoreGruppoSanguigno));
        assertEquals(12, PrefsHelper.getOrPutInt(context, "puntiXP", 0, false, 0));
        assertEquals(1, PrefsHelper.getOrPutInt(context, "dossierEsatti", 0, false, 0));

        carryOn(verdict);
        assertEquals(1, game.caseQueue.index);
        assertEquals("2/5", text(game, R.id.txtDossierCorrente));
        assertEquals("12", text(game, R.id.txtXP));
    }

    @Test
    public void wrongVaccinesCountAttemptsThenFailTheCase() {
        PageGame game = quickGame();
        int maxAttempts = game.currentCase.maxAttempts;
        String trueName = game.currentCase.solution.name;
        // Any index other than the true virus serves as a decoy; 1 when the truth is at 0,
        // otherwise 0.
        int decoy = trueVirus(game) == 0 ? 1 : 0;
        // Each of the first maxAttempts wrong vaccines only raises the attempt counter, for
        // example 1/3, 2/3, 3/3, and keeps the case at index 0.
        for (int attempt = 1; attempt <= maxAttempts; attempt++) {
            carryOn(vaccinate(game, decoy));
            assertEquals(attempt + "/" + maxAttempts, text(game, R.id.txtTentativi));
            assertEquals(0, game.caseQueue.index);
        }
        // One more wrong vaccine than maxAttempts fails the case, and the verdict names the true
        // virus.
        Dialog verdict = vaccinate(game, decoy);
        assertTrue(label(verdict, R.id.lblDescrizione).contains(trueName));
        carryOn(verdict);
        assertEquals(1, game.caseQueue.index);
        assertEquals(1, game.caseQueue.failedCases);
        assertEquals(1, PrefsHelper.getOrPutInt(context, "dossierErrati", 0, false, 0));
        // The counter restarts at 0 for the next case, against that case's own maxAttempts.
        assertEquals("0/" + game.currentCase.maxAttempts, text(game, R.id.txtTentativi));
    }

    @Test
    public void examsCostXpAndRevealThePatientsValues() {
        PageGame game = quickGame();
        int helpCard = cardCount(game.clueList) - 1;
        card(row(game.clueList), helpCard).performClick();
        ListView aids = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lstAiuti);
        // Index 0 of the aid list is the video aid and index 1 is the exam tested here.
        assertEquals(6, aids.getAdapter().getCount());
        aids.performItemClick(null, 1, 1);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // With no XP stored, the exam is refused and the store offer opens instead.
        assertEquals(context.getString(R.string.Messaggio_Store_Acquisto_XP_Insufficiente), shadowOf(offer).getMessage().toString());
        press(offer, DialogInterface.BUTTON_POSITIVE);
        assertEquals(PagePotenziamenti.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        ShadowDialog.getLatestDialog();

        // Stores 80 XP; the exam costs 50, so 30 remain, 50 are counted as used, and one aid is
        // recorded.
        PrefsHelper.getOrPutInt(context, "puntiXP", 0, true, 80);
        card(row(game.clueList), helpCard).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lstAiuti)).performItemClick(null, 1, 1);
        idle(0);
        assertEquals(30, PrefsHelper.getOrPutInt(context, "puntiXP", 0, false, 0));
        assertEquals(50, PrefsHelper.getOrPutInt(context, "puntiXP_Usati", 0, false, 0));
        assertEquals(1, PrefsHelper.getOrPutInt(context, "aiutiUsati", 0, false, 0));
        DailySymptoms patient = game.currentCase.patients.get(0);
        String result = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(result.contains(patient.person.firstName.toUpperCase() + " " + patient.person.lastName.toUpperCase()
                + ": " + patient.pressureRequirement.description));
        assertTrue(text(game, R.id.txtAiuti).startsWith("1/"));

        // helpCard minus the patient count is the first patient card, the one for patients.get(0).
        card(row(game.clueList), helpCard - game.currentCase.patients.size()).performClick();
        assertEquals(patient.pressureRequirement.description, label(ShadowDialog.getLatestDialog(), R.id.lblValorePressione));
        // The exam bought in this case is no longer on sale.
        card(row(game.clueList), helpCard).performClick();
        // After the purchase the same case offers 5 aids instead of 6.
        assertEquals(5, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lstAiuti)).getAdapter().getCount());
    }

    @Test
    public void videoAidGivesXpUpToTheGamesLimit() {
        PageGame game = quickGame();
        int helpCard = cardCount(game.clueList) - 1;
        // Runs one video more than the per-game limit so the last pass hits the refusal;
        // PageFreeXP.videoXp is reset in AppTestBase, so every test starts from zero videos.
        for (int video = 1; video <= AppConstants.getVideosPerGame() + 1; video++) {
            card(row(game.clueList), helpCard).performClick();
            ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lstAiuti)).performItemClick(null, 0, 0);
            idle(1);
            String said = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
            if (video <= AppConstants.getVideosPerGame()) {
                // XP grows by getVideoXp for each accepted video, and the refused one leaves it
                // unchanged, as the check after the loop confirms.
                assertEquals(video * AppConstants.getVideoXp(), PrefsHelper.getOrPutInt(context, "puntiXP", 0, false, 0));
                assertTrue(said.contains(String.valueOf(AppConstants.getVideoXp())));
            } else {
                assertEquals(context.getString(R.string.strumento_aiuto_video_limite), said);
            }
        }
        assertEquals(AppConstants.getVideosPerGame() * AppConstants.getVideoXp(), PrefsHelper.getOrPutInt(context, "puntiXP", 0, false, 0));
    }

    @Test
    public void quickGameEndsOnTheScoreScreen() {
        PageGame game = quickGame();
        int attemptsLeft = 0;
        for (int i = 0; i < 5; i++) {
            // Every case is solved on its first vaccine, so all of each case's maxAttempts are
            // counted as left.
            attemptsLeft += game.currentCase.maxAttempts;
            carryOn(vaccinate(game, trueVirus(game)));
        }
        PageScore score = next(game, PageScore.class);
        // next already consumed the PageScore intent; null shows no further activity was started.
        assertNull(shadowOf(game).getNextStartedActivity());
        // kind 1 multiplies by 5: 5 solved * 2 * 5, plus half the attempts left * 5.
        int points = 50 + attemptsLeft / 2 * 5;
        assertEquals(String.valueOf(points), text(score, R.id.txtNumPunteggioAttuale));
        assertEquals(points, PrefsHelper.getOrPutInt(context, "livelloPunteggio", 0, false, 0));
        assertEquals(1, PrefsHelper.getOrPutInt(context, "partiteRapide", 0, false, 0));
        // A quick game hides the ranked panel.
        assertEquals(View.GONE, score.findViewById(R.id.pannelloRank).getVisibility());
    }

    @Test
    public void rankedGameRunsAgainstTheTimer() {
        PrefsHelper.getOrPutInt(context, "livello", 1, true, 2);
        PrefsHelper.getOrPutBoolean(context, "AccettazionePrivacy", false, true, true);
        main = startApp();
        main.bttnPartitaClassificata_Click(null);
        ActivityController<PageGame> ranked = Robolectric.buildActivity(PageGame.class, shadowOf(main).getNextStartedActivity()).setup();
        PageGame game = ranked.get();
        // The ranked button switches the static gameMode, which AppTestBase puts back before each
        // test.
        assertEquals(GameMode.classificata, PageGame.gameMode);
        assertEquals(8, game.caseQueue.items.size());
        assertEquals(View.VISIBLE, game.findViewById(R.id.gridTimer).getVisibility());
        // The countdown starts from 04:60 and ticks once as it starts.
        assertEquals("04:59", text(game, R.id.txtTimer));
        idle(1);
        assertEquals("04:58", text(game, R.id.txtTimer));

        // Leaving the app and coming back in the last minute keeps the countdown going.
        idle(270);
        ranked.pause().resume();
        idle(30);
        assertEquals("00:00", text(game, R.id.txtTimer));
        Intent score = shadowOf(game).getNextStartedActivity();
        assertEquals(PageScore.class.getName(), score.getComponent().getClassName());
        // The score screen is told the game was ranked through this extra.
        assertEquals(Boolean.TRUE, score.getSerializableExtra("partitaClassificata"));
    }

    /**
     * Opens the score screen directly with a finished game's extras at difficulty 1 with no
     * attempts left; startApp runs first so main is available to the test afterwards.
     */
    private ActivityController<PageScore> scoreScreen(boolean ranked, int solved, int failed, int cases) {
        main = startApp();
        Intent intent = new Intent(main, PageScore.class)
                .putExtra("livelloDifficoltà", 1).putExtra("numDossierIndovinati", solved)
                .putExtra("numDossierSbagliati", failed).putExtra("numTentativiRimasti", 0)
                .putExtra("partitaClassificata", ranked).putExtra("numListaDossier", cases);
        return Robolectric.buildActivity(PageScore.class, intent).setup();
    }

    @Test
    public void scoreScreenLevelsUp() {
        PrefsHelper.getOrPutInt(context, "livelloPunteggio", 0, true, 240);
        // Two solved cases at difficulty 1 give 2 * 2 * 5 = 20 points, taking 240 to 260 and the
        // level to 2.
        ActivityController<PageScore> shown = scoreScreen(false, 2, 0, 5);
        PageScore score = shown.get();
        assertEquals(2, PrefsHelper.getOrPutInt(context, "livello", 1, false, 0));
        assertEquals(View.VISIBLE, score.findViewById(R.id.gridNuovoLivello).getVisibility());
        assertEquals(View.GONE, score.findViewById(R.id.imgLivello).getVisibility());
        assertTrue(text(score, R.id.lblDescrizioneNuovoLivello).contains("2"));
        assertEquals("2/13", text(score, R.id.txtLivello));

        // Turning the screen rebuilds it without counting the game again.
        score = shown.recreate().get();
        // Still 260 and one quick game after the rebuild: the result is recorded only once.
        assertEquals(260, PrefsHelper.getOrPutInt(context, "livelloPunteggio", 0, false, 0));
        assertEquals(1, PrefsHelper.getOrPutInt(context, "partiteRapide", 0, false, 0));
        assertEquals(View.VISIBLE, score.findViewById(R.id.gridNuovoLivello).getVisibility());
        assertEquals("2/13", text(score, R.id.txtLivello));
    }

    @Test
    public void rankedScoreClimbsTheLeagueAndKeepsTheBest() {
        PrefsHelper.getOrPutInt(context, "rankPunteggio", 0, true, 490);
        PrefsHelper.getOrPutInt(context, "BT_IQ_Score", 0, true, 600);
        PageScore score = scoreScreen(true, 5, 3, 8).get();
        // 5 * 10 right, 3 * 10 wrong: 20 points, no perfect-game bonus.
        assertEquals("20", text(score, R.id.txtNumPunteggioAttuale));
        // 490 plus the 20 points makes 510, enough to reach rank 2, the silver league.
        assertEquals(510, PrefsHelper.getOrPutInt(context, "rankPunteggio", 0, false, 0));
        assertEquals(2, PrefsHelper.getOrPutInt(context, "rank", 1, false, 0));
        // 510 is below the stored 600, so the best score is kept.
        assertEquals(600, PrefsHelper.getOrPutInt(context, "BT_IQ_Score", 0, false, 0));
        assertEquals(View.VISIBLE, score.findViewById(R.id.gridNuovoRank).getVisibility());
        assertTrue(text(score, R.id.lblDescrizioneNuovoRANK).contains(context.getString(R.string.lega_argento)));
        assertTrue(text(score, R.id.lblDescrizioneRank).contains(context.getString(R.string.lega_argento)));

        score = scoreScreen(true, 8, 0, 8).get();
        // 80 points and the same again for a perfect game, plus 1 * 8.
        assertEquals("168", text(score, R.id.txtNumPunteggioAttuale));
        // 510 plus 168 makes 678, which beats 600 and becomes the new best.
        assertEquals(678, PrefsHelper.getOrPutInt(context, "BT_IQ_Score", 0, false, 0));

        main.bttnStatistiche_Click(null);
        // Both scoreScreen calls count as ranked games.
        assertEquals("2", text(next(main, PageStatistiche.class), R.id.txtNumPartiteClassificate));
    }

    @Test
    public void decoysShareTraitsWithTheTrueVirusOnly() {
        // Runs the quick-game launch first; its return value is not needed, and the scenarios
        // below are built by hand.
        quickGame();
        for (int level = 1; level <= 5; level++) {
            com.talbeto.medibot.model.droid.ScenarioBuilder scenario = new com.talbeto.medibot.model.droid.ScenarioBuilder(level, context);
            VirusComposite truth = scenario.solution;
            // The special card carries the true virus's blood group effect and symptoms.
            assertEquals(scenario.specialCard.bloodGroupEffect, truth.bloodGroupEffect);
            assertEquals(scenario.specialCard.symptoms, truth.symptoms);
            for (int i = 0; i < scenario.choices.size(); i++) {
                VirusComposite virus = scenario.baseChoices.get(i);
                com.talbeto.medibot.model.droid.VirusGenerator own = scenario.cards.get(i);
                // Each decoy's white blood cell effect and first symptom come either from its own
                // card or from the special card, never from another decoy's card.
                assertTrue(virus.whiteBloodCellsEffect == own.whiteBloodCellsEffect || virus.whiteBloodCellsEffect == scenario.specialCard.whiteBloodCellsEffect);
                assertTrue(virus.symptoms.get(0) == own.symptoms.get(0) || virus.symptoms.get(0) == scenario.specialCard.symptoms.get(0));
                // The card names within a scenario are all different.
                for (int j = 0; j < i; j++)
                    assertNotEquals(scenario.cards.get(j).name, own.name);
            }
            for (DailySymptoms patient : scenario.patients) {
                // Patients must match the true virus's blood group unless that virus accepts any
                // group (qualsiasi).
                if (truth.bloodGroupEffect.bloodGroup != com.talbeto.medibot.model.droid.BloodType.qualsiasi)
                    assertEquals(truth.bloodGroupEffect.bloodGroup, patient.bloodGroupRequirement.bloodGroup);
                // Each roster number occurs exactly once among the scenario's patients.
                assertEquals(1, scenario.patients.stream().filter(p -> p.person.rosterNumber == patient.person.rosterNumber).count());
            }
        }
    }
}
