/*
 * Robolectric tests drive the app screen by screen: droid settings, account creation, log in and
 * log off, the start-up sync of a signed-in player, and the leaderboard. Accounts and hall rows
 * are written and read directly through a MobileServiceClient built from AppConstants, so the
 * asserts check what reached the server as well as preferences, labels and toasts. Each test
 * writes the preferences it needs before starting the app, and settings() is the shared path to
 * the configuration screen.
 */
package com.talbeto.medibot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.talbeto.medibot.model.droid.UserAccount;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AccountTest extends AppTestBase {

    /**
     * The main screen of the latest start; the tests navigate onwards from it.
     */
    private MainActivity main;

    /**
     * Builds the network state and stores the privacy acceptance, then starts the app and opens
     * the configuration screen through its menu item.
     */
    private configurazione settings() {
        // The host's networks, named as a device names them: Wi-Fi connected, mobile data not.
        ConnectivityManager networks = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is created connected and mobile data available but not connected, so a connection
        // check finds one through Wi-Fi.
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            NetworkInfo network = ShadowNetworkInfo.newInstance(null, type, 0, true, type == ConnectivityManager.TYPE_WIFI);
            ReflectionHelpers.setField(network, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            shadowOf(networks).setNetworkInfo(type, network);
        }
        // Written before the start, as each test here does with the state it needs.
        PrefsHelper.getOrPutBoolean(context, "AccettazionePrivacy", false, true, true);
        main = startApp();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.voceConfigurazione));
        return next(main, configurazione.class);
    }

    /**
     * Fills an EditText of the screen; the value is used only when a button is clicked afterwards.
     */
    private static void type(configurazione screen, int field, String value) {
        ((EditText) screen.findViewById(field)).setText(value);
    }

    /** The account's row on the server, or null. */
    private static UserAccount serverAccount(String id) throws Exception {
        // Queries tb_bots by id, and the callback adds whatever rows come back. An id with no row
        // leaves the list empty and yields null.
        List<UserAccount> found = new ArrayList<>();
        new MobileServiceClient(AppConstants.getServiceUrl(), AppConstants.getApiKey(), null).getTable("tb_bots", UserAccount.class)
                .where().field("id").eq(id).execute((result, count, error, response) -> found.addAll(result));
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Inserts an account row shaped like the app's own, with appName in lower case and purchasedXp
     * at 0. The callback fails the test on any insert error.
     */
    private static void putServerAccount(String id, String password, String xp, String used, String boosts) throws Exception {
        UserAccount account = new UserAccount();
        account.userId = id;
        account.password = password;
        account.appName = "medibot";
        account.currentXp = xp;
        account.usedXp = used;
        account.purchasedXp = "0";
        account.boosts = boosts;
        new MobileServiceClient(AppConstants.getServiceUrl(), AppConstants.getApiKey(), null).getTable("tb_bots", UserAccount.class)
                .insert(account, (entity, error, response) -> assertEquals(null, error));
    }

    @Test
    public void droidSettingsNeedANameOfEightCharacters() {
        configurazione screen = settings();
        // Six characters, two short of the minimum, so the save is refused and the read falls back
        // to its empty default.
        type(screen, R.id.txtNomeDroide, "Shorty");
        click(screen, "Save");
        assertEquals("The droid's name needs at least 8 characters.", ShadowToast.getTextOfLatestToast());
        assertEquals("", PrefsHelper.getOrPutString(context, "BT_nomeGiocatore", "", false, ""));

        CheckBox sound = (CheckBox) screen.findViewById(R.id.chkbxEffettiSonori);
        // One click turns sound effects off, and the checkbox label reflects the new state.
        sound.performClick();
        assertEquals("OFF", sound.getText().toString());
        // Nine characters pass. Saving stores the name and both checkboxes, and because the reads
        // default to true, the false for sound proves it was written.
        type(screen, R.id.txtNomeDroide, "DoctorBot");
        click(screen, "Save");
        assertEquals(context.getString(R.string.Config_SalvataggioEffettuato), ShadowToast.getTextOfLatestToast());
        assertEquals("DoctorBot", PrefsHelper.getOrPutString(context, "BT_nomeGiocatore", "", false, ""));
        assertFalse(PrefsHelper.getOrPutBoolean(context, "CheckBoxDroideEffettiSonori", true, false, null));
        assertTrue(PrefsHelper.getOrPutBoolean(context, "CheckBoxDroideMusica", true, false, null));

        // Tab 1 holds the privacy and account buttons.
        screen.getActionBar().setSelectedNavigationItem(1);
        click(screen, "Privacy");
        // The privacy button starts an activity whose data is the policy address from
        // AppConstants.
        assertEquals(AppConstants.getPrivacyPolicyUrl(), shadowOf(screen).getNextStartedActivity().getDataString());

        // Home starts MainActivity and finishes the configuration screen.
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void createAccountStoresTheLocalProgress() throws Exception {
        // Local progress of 420 XP and one codice power-up, which the new account must carry to
        // the server.
        PrefsHelper.getOrPutInt(context, "puntiXP", 0, true, 420);
        PrefsHelper.getOrPutString(context, "Lista_Potenziamenti", "", true, "summer;codice;500|");
        configurazione screen = settings();
        screen.getActionBar().setSelectedNavigationItem(1);
        click(screen, "Create account");

        // An id with no password is refused.
        type(screen, R.id.txtAccount, "newbie");
        click(screen, "OK");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Invalid account or password"));
        type(screen, R.id.txtAccount, "newbie@mail");
        type(screen, R.id.txtPassword, "secret123");
        // Passwords that differ are refused too, and no row reaches the server.
        type(screen, R.id.txtRepeatPassword, "secret321");
        click(screen, "OK");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Invalid account or password"));
        assertEquals(null, serverAccount("newbie@mail"));

        // Once both passwords match, the account is created and sync turns on. The server row then
        // holds the local 420 XP, the power-up list and the lower-case app name.
        type(screen, R.id.txtRepeatPassword, "secret123");
        click(screen, "OK");
        assertEquals(context.getString(R.string.Config_account_registrazione_msg_accountcreato), ShadowToast.getTextOfLatestToast());
        assertTrue(PrefsHelper.getOrPutBoolean(context, "Utente_Sincronizzazione", false, false, null));
        UserAccount stored = serverAccount("newbie@mail");
        assertEquals("420", stored.currentXp);
        assertEquals("summer;codice;500|", stored.boosts);
        assertEquals("medibot", stored.appName);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bttnLogOFF).getVisibility());

        // After log off, pressing OK on the create form without retyping must be refused as an
        // existing account.
        click(screen, "Log off");
        click(screen, "Create account");
        click(screen, "OK");
        assertEquals(context.getString(R.string.Config_account_registrazione_msg_errore_accountesistente), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logInTakesTheServersProgressAndLogOffForgetsTheAccount() throws Exception {
        // The server holds 900 XP, 100 used and one power-up for this account.
        putServerAccount("veteran@mail", "right-pass", "900", "100", "summer;codice;500|");
        configurazione screen = settings();
        screen.getActionBar().setSelectedNavigationItem(1);
        click(screen, "Log in");
        type(screen, R.id.txtAccount, "veteran@mail");
        // A wrong password shows the error and leaves sync off.
        type(screen, R.id.txtPassword, "wrong-pass");
        click(screen, "OK");
        assertEquals(context.getString(R.string.Config_account_registrazione_msg_utentepassword_errore), ShadowToast.getTextOfLatestToast());
        assertFalse(PrefsHelper.getOrPutBoolean(context, "Utente_Sincronizzazione", false, false, null));

        // The right password turns sync on and copies the server figures over the local ones,
        // including the in-memory list, which parses to one power-up.
        type(screen, R.id.txtPassword, "right-pass");
        click(screen, "OK");
        assertEquals(context.getString(R.string.Config_account_registrazione_msg_sincronizzazioneAvviata), ShadowToast.getTextOfLatestToast());
        assertTrue(PrefsHelper.getOrPutBoolean(context, "Utente_Sincronizzazione", false, false, null));
        assertEquals(900, PrefsHelper.getOrPutInt(context, "puntiXP", 0, false, 0));
        assertEquals(100, PrefsHelper.getOrPutInt(context, "puntiXP_Usati", 0, false, 0));
        assertEquals(1, SplashScreen.powerUps.size());
        // The label shows ACCOUNT: followed by the id.
        assertEquals("ACCOUNT:veteran@mail", text(screen, R.id.lblEtichettaAccount));

        // Log off clears the stored account and the sync flag and shows the log in and create
        // buttons again.
        click(screen, "Log off");
        assertEquals("", PrefsHelper.getOrPutString(context, "Utente_Account", "", false, ""));
        assertFalse(PrefsHelper.getOrPutBoolean(context, "Utente_Sincronizzazione", false, false, null));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bttnLogin).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bttnCreaAccount).getVisibility());
    }

    @Test
    public void startSendsASignedInPlayersProgress() throws Exception {
        // Server and device disagree: the server has 300 XP, 10 used and one comando power-up; the
        // device has 500, 20 and one codice power-up.
        putServerAccount("syncer@mail", "pass-1234", "300", "10", "remote;comando;5|");
        // A signed-in player is the sync flag plus a stored account and password.
        PrefsHelper.getOrPutBoolean(context, "Utente_Sincronizzazione", false, true, true);
        PrefsHelper.getOrPutString(context, "Utente_Account", "", true, "syncer@mail");
        PrefsHelper.getOrPutString(context, "Utente_Password", "", true, "pass-1234");
        PrefsHelper.getOrPutInt(context, "puntiXP", 0, true, 500);
        PrefsHelper.getOrPutInt(context, "puntiXP_Usati", 0, true, 20);
        PrefsHelper.getOrPutString(context, "Lista_Potenziamenti", "", true, "local;codice;100|");
        // Only a start is needed, since SplashScreen schedules the sync.
        startApp();

        UserAccount stored = serverAccount("syncer@mail");
        // The device's XP and used XP replace the server's, while the power-ups are joined, server
        // list first. Here remote;comando;5| followed by local;codice;100| gives both entries.
        assertEquals("500", stored.currentXp);
        assertEquals("20", stored.usedXp);
        assertEquals("remote;comando;5|local;codice;100|", stored.boosts);
    }

    @Test
    public void leaderboardSortsTheHallAndAddsTheBestScoreOnce() throws Exception {
        // Each AsyncTask's work now runs at once on the thread that posts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Rivals at 300, 100 and 200, inserted out of order so that the board must sort them.
        for (int score : new int[] {300, 100, 200}) {
            ScoreEntry entry = new ScoreEntry();
            entry.score = score;
            entry.userName = "rival" + score;
            entry.country = "IT";
            entry.deviceId = "device" + score;
            new MobileServiceClient(AppConstants.getServiceUrl(), AppConstants.getApiKey(), null)
                    .getTable(AppConstants.getHallTableName(), ScoreEntry.class).insert(entry, (e, error, r) -> { });
        }
        // The player has a name, an account that becomes the row's deviceId, and a best score of
        // 250.
        PrefsHelper.getOrPutString(context, "BT_nomeGiocatore", "", true, "DoctorBot");
        PrefsHelper.getOrPutString(context, "Utente_Account", "", true, "leader@mail");
        PrefsHelper.getOrPutInt(context, "BT_IQ_Score", 0, true, 250);
        PrefsHelper.getOrPutBoolean(context, "AccettazionePrivacy", false, true, true);
        // A device set to a language alone: the stored region has no country part.
        Locale device = Locale.getDefault();
        // The default is restored right after the start, once the country has been stored as en.
        Locale.setDefault(Locale.ENGLISH);
        main = startApp();
        Locale.setDefault(device);
        // Opening the leaderboard starts a load; idle lets the load and its completion run.
        main.bttnClassifica_Click(null);
        PageClassifica board = next(main, PageClassifica.class);
        idle(0);

        // The first load adds the player's 250 to the hall and says so in a toast.
        assertEquals(context.getString(R.string.HF_MessaggioEntrataInClassifica), ShadowToast.getTextOfLatestToast());
        ListView list = (ListView) board.findViewById(R.id.lstTorneo);
        // Sorted by score descending, the rows are 300, 250, 200 and 100. The player is second,
        // with position 2, the stored account as deviceId and the bare language as country.
        assertEquals(4, list.getAdapter().getCount());
        RankingItem second = (RankingItem) list.getAdapter().getItem(1);
        assertEquals("DoctorBot", second.userName);
        assertEquals(2, second.position);
        assertEquals("leader@mail", second.deviceId);
        assertEquals("en", second.country);
        // The first row's view shows the top score as text.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("300", ((TextView) row.findViewById(R.id.lblPunteggio)).getText().toString());
        // The summary replaces XXX with the score and YYY with the rank, here 250 and 2.
        assertEquals("2", text(board, R.id.lblRankAttuale));
        assertEquals(context.getString(R.string.HF_MessaggioSeiInClassifica).replace("XXX", "250").replace("YYY", "2"),
                text(board, R.id.lblDescrizioneRank));

        // A second opening must neither add the score again nor show a toast, so there are still
        // four rows.
        ShadowToast.reset();
        main.bttnClassifica_Click(null);
        board = next(main, PageClassifica.class);
        idle(0);
        assertEquals(4, ((ListView) board.findViewById(R.id.lstTorneo)).getAdapter().getCount());
        assertEquals(0, ShadowToast.shownToastCount());

        // A load that fails, here on a row the client can't read, shows the failure and uploads nothing.
        JsonObject unreadable = new JsonObject();
        // score holds text where ScoreEntry expects an Integer.
        unreadable.addProperty("score", "lots");
        new MobileServiceClient(AppConstants.getServiceUrl(), AppConstants.getApiKey(), null)
                .getTable(AppConstants.getHallTableName(), JsonObject.class).insert(unreadable, (e, error, r) -> { });
        // The host runs two loads at most, so reloading after each failure would show as toasts, not a hang.
        int[] loads = {0};
        // Counts the loads and runs only the first two; any later ones are dropped.
        ShadowPausedAsyncTask.overrideExecutor(load -> { if (++loads[0] <= 2) load.run(); });
        main.bttnClassifica_Click(null);
        board = next(main, PageClassifica.class);
        idle(0);
        // The failed load shows the no-connection text and no toast.
        assertEquals(context.getString(R.string.HF_MessaggioNessunaConnessione), text(board, R.id.lblDescrizioneRank));
        assertEquals(0, ShadowToast.shownToastCount());

        // With no active network, the message is already there as soon as the screen opens, with
        // no idle.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.bttnClassifica_Click(null);
        board = next(main, PageClassifica.class);
        assertEquals(context.getString(R.string.HF_MessaggioNessunaConnessione), text(board, R.id.lblDescrizioneRank));
    }
}
