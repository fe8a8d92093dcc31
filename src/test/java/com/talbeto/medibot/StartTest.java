/*
 * Checks what a user meets on the first screens: the splash hand-over with the stored player and a
 * fresh level, the privacy notice that returns until accepted, and the rate request tied to the
 * start count. It also covers the options menu, the main buttons below level two and the
 * statistics page. Each test seeds preferences, starts the app through AppTestBase's startApp, and
 * reads back views, dialogs, toasts and started intents. As PrefsHelper is used here, a true
 * fourth argument stores the fifth value and false reads the key.
 */
package com.talbeto.medibot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

public class StartTest extends AppTestBase {

    @Test
    public void splashHandsOverToTheMainScreen() {
        // Seeded before the app starts so the name label can show it.
        PrefsHelper.getOrPutString(context, "BT_nomeGiocatore", "", true, "DrWhoBot");
        MainActivity main = startApp();

        assertEquals("DrWhoBot", text(main, R.id.lblNomeHacker));
        // With nothing else stored the player starts at level 1, with an empty level bar and the
        // bronze league.
        assertEquals("1", text(main, R.id.lblLivelloValore));
        assertEquals(context.getString(R.string.lega_bronzo), text(main, R.id.lblLeagueValore));
        assertEquals(0, ((ProgressBar) main.findViewById(R.id.progressBarLivello)).getProgress());
        // One startApp takes the start count from nothing stored to 1.
        assertEquals(1, PrefsHelper.getOrPutInt(context, "numeroAvviiDataBot", 0, false, 0));
        // The country key holds the default locale's toString, a form such as en_US.
        assertEquals(Locale.getDefault().toString(), PrefsHelper.getOrPutString(context, "BT_Paese", "", false, ""));
    }

    @Test
    public void privacyNoticeIsAskedUntilAccepted() {
        // AccettazionePrivacy is never seeded here, so the notice shows on the first start.
        MainActivity main = startApp();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.privacy_msg), shadowOf(notice).getMessage().toString());

        // Declining opens the privacy policy address and leaves the flag false, so the next
        // MainActivity asks again.
        press(notice, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(AppConstants.getPrivacyPolicyUrl(), shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(PrefsHelper.getOrPutBoolean(context, "AccettazionePrivacy", false, false, null));

        // MainActivity is built directly, without the splash, so the notice comes from
        // MainActivity itself.
        Robolectric.setupActivity(MainActivity.class);
        notice = ShadowAlertDialog.getLatestAlertDialog();
        press(notice, DialogInterface.BUTTON_POSITIVE);
        assertTrue(PrefsHelper.getOrPutBoolean(context, "AccettazionePrivacy", false, false, null));

        // reset clears the latest dialog, so the null below proves this start showed none instead
        // of returning the earlier one.
        ShadowAlertDialog.reset();
        Robolectric.setupActivity(MainActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rateRequestComesEveryFifthStartUntilStopped() {
        PrefsHelper.getOrPutBoolean(context, "AccettazionePrivacy", false, true, true);
        // Seeded at 3, the first startApp takes the count to 4 and shows nothing; the second takes
        // it to 5 and shows the rate dialog.
        PrefsHelper.getOrPutInt(context, "numeroAvviiDataBot", 0, true, 3);
        startApp();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The static flag stays set after the first start; clearing it makes the next startApp run
        // the start-up checks again, and the rate dialog depends on them here.
        SplashScreen.startupChecked = false;
        MainActivity main = startApp();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.Messaggio_Store_Votami_Titolo), shadowOf(rate).getTitle().toString());
        // The positive button opens this app's own store page.
        press(rate, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.talbeto.medibot", store.getDataString());

        ((CheckBox) rate.findViewById(R.id.checkbox)).setChecked(true);
        // After the checkbox is ticked and the count seeded to 9, the next start reaches 10, a
        // multiple of five, so the null below shows that the checkbox stopped the request, not the
        // count.
        PrefsHelper.getOrPutInt(context, "numeroAvviiDataBot", 0, true, 9);
        SplashScreen.startupChecked = false;
        ShadowAlertDialog.reset();
        startApp();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void menuEntriesDoWhatTheySay() {
        PrefsHelper.getOrPutBoolean(context, "AccettazionePrivacy", false, true, true);
        MainActivity main = startApp();

        // Entries open either an app screen, compared by class name, or a market or web address,
        // compared by data string.
        assertEquals(PageInfo.class.getName(), pick(main, R.id.voceInfo).getComponent().getClassName());
        assertEquals("market://details?id=com.talbeto.medibot", pick(main, R.id.voceVotoSupporto).getDataString());
        assertEquals(PageFreeXP.class.getName(), pick(main, R.id.voceFreeXP).getComponent().getClassName());
        assertEquals("market://dev?id=1234567890123456789", pick(main, R.id.voceRoboBot).getDataString());
        assertEquals(PageXP.class.getName(), pick(main, R.id.voceEsperienza).getComponent().getClassName());
        assertEquals(PagePotenziamenti.class.getName(), pick(main, R.id.vocePotenziamenti).getComponent().getClassName());
        assertEquals(configurazione.class.getName(), pick(main, R.id.voceConfigurazione).getComponent().getClassName());
        assertEquals(AppConstants.getPrivacyPolicyUrl(), pick(main, R.id.vocePolicy).getDataString());

        // Help shows a dialog whose message begins with the main-screen help text; startsWith
        // allows more text after it.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.voceAiuto));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith(context.getString(R.string.msg_aiuto_schermata_iniziale)));

        // The promo dialog: download opens the advertised game's store page and closes the dialog;
        // No only closes it.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.voceMessaggio));
        Dialog promo = ShadowDialog.getLatestDialog();
        assertEquals("Galactic Emperor", ((TextView) promo.findViewById(R.id.lblTitolo)).getText().toString());
        promo.findViewById(R.id.bttnDownload).performClick();
        assertEquals("market://details?id=com.talbeto.galacticemperor", shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(promo.isShowing());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.voceMessaggio));
        promo = ShadowDialog.getLatestDialog();
        promo.findViewById(R.id.bttnNo).performClick();
        assertFalse(promo.isShowing());
        // null shows that No started nothing, because getNextStartedActivity already took the
        // download's intent above.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void mainButtonsUnderLevelTwo() {
        PrefsHelper.getOrPutBoolean(context, "AccettazionePrivacy", false, true, true);
        MainActivity main = startApp();

        // The handlers are called with a null View. At level 1 quick game first shows the game
        // help and starts PageGame only once it is confirmed.
        main.bttnPartitaRapida_Click(null);
        AlertDialog tutorial = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.msg_aiuto_schermata_gioco), shadowOf(tutorial).getMessage().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
        press(tutorial, DialogInterface.BUTTON_POSITIVE);
        assertEquals(PageGame.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Below level two, ranked game only shows a tip and starts nothing.
        main.bttnPartitaClassificata_Click(null);
        assertEquals(context.getString(R.string.tip_10), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(main).getNextStartedActivity());

        // With no player name stored, the leaderboard refuses with a toast and opens nothing.
        main.bttnClassifica_Click(null);
        assertEquals("The leaderboard needs a player name: set it in Settings.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void statisticsShowTheStoredFigures() {
        // The expected figures mirror the seeded keys, except the bar position 49, which
        // PageStatistiche works out from level 3 and its 1500 points.
        PrefsHelper.getOrPutInt(context, "livello", 1, true, 3);
        PrefsHelper.getOrPutInt(context, "livelloPunteggio", 0, true, 1500);
        PrefsHelper.getOrPutInt(context, "dossierEsatti", 0, true, 7);
        PrefsHelper.getOrPutInt(context, "partiteRapide", 0, true, 4);
        PrefsHelper.getOrPutInt(context, "puntiXP", 0, true, 120);
        MainActivity main = startApp();
        main.bttnStatistiche_Click(null);
        PageStatistiche stats = next(main, PageStatistiche.class);

        assertEquals("3/13", text(stats, R.id.txtLivello));
        assertEquals("7", text(stats, R.id.txtNumCorretti));
        assertEquals("4", text(stats, R.id.txtNumPartiteRapide));
        assertEquals("120", text(stats, R.id.txtXP));
        assertEquals(49, ((ProgressBar) stats.findViewById(R.id.progressBarAvanzamentoLivello)).getProgress());
        // Only checks that a description is present, not its wording.
        assertNotEquals("", text(stats, R.id.lblDescrizioneLivello));
    }

    /**
     * Returns null if the item started nothing, and the caller's getComponent or getDataString
     * would then throw NullPointerException.
     */
    private static Intent pick(MainActivity main, int item) {
        main.onOptionsItemSelected(new RoboMenuItem(item));
        return shadowOf(main).getNextStartedActivity();
    }
}
