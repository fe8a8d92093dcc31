/*
 * Covers the experience side of the app: the XP screen and its promo-code tab, and the free-XP
 * page with follow buttons, store listings and rewarded videos. It also covers the power-up list,
 * the info page, and PowerUpManager's parsing and capped XP adding. fromMenu seeds privacy
 * acceptance, starts the app, picks a menu entry and builds the screen it opened, keeping
 * MainActivity in main for later picks. Rewards are read back from the puntiXP preference, and
 * video flows rely on the ad stubs posting their events to the main looper, which idle(0) drains.
 */
package com.talbeto.medibot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class XpTest extends AppTestBase {

    /**
     * Set by fromMenu, so it is null in a test that never calls it.
     */
    private MainActivity main;

    private <T extends android.app.Activity> T fromMenu(int item, Class<T> screen) {
        // Accepted in advance so the privacy notice does not come up over the menu.
        PrefsHelper.getOrPutBoolean(context, "AccettazionePrivacy", false, true, true);
        main = startApp();
        main.onOptionsItemSelected(new RoboMenuItem(item));
        return next(main, screen);
    }

    @Test
    public void experienceScreenShowsTheDroidsXp() {
        // 340 held, 150 used, and three stored entries of which two have the category codice; the
        // screen is expected to show 2 promotions.
        PrefsHelper.getOrPutInt(context, "puntiXP", 0, true, 340);
        PrefsHelper.getOrPutInt(context, "puntiXP_Usati", 0, true, 150);
        PrefsHelper.getOrPutString(context, "Lista_Potenziamenti", "", true, "summer;codice;500|turbo;comando;5|winter;codice;1000|");
        PageXP xp = fromMenu(R.id.voceEsperienza, PageXP.class);

        assertEquals("MediBot", text(xp, R.id.lblNomeDroide));
        assertEquals("340", text(xp, R.id.lblXPPuntiAttuali));
        assertEquals("150", text(xp, R.id.lblPuntiUsati));
        assertEquals("2", text(xp, R.id.lblNumPromozioni));

        click(xp, "Instructions");
        // The instructions must mention SplashScreen.maxXp, the cap that addXpCapped enforces
        // below.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(String.valueOf(SplashScreen.maxXp)));
        click(xp, "Free XP");
        assertEquals(PageFreeXP.class.getName(), shadowOf(xp).getNextStartedActivity().getComponent().getClassName());
        click(xp, "Store");
        assertEquals(PagePotenziamenti.class.getName(), shadowOf(xp).getNextStartedActivity().getComponent().getClassName());

        // The tab goes through the ActionBar stub's wrapped listener, which must move the pager to
        // page 1.
        xp.getActionBar().setSelectedNavigationItem(1);
        assertEquals(1, xp.pager.getCurrentItem());
        xp.bttnGetCodice_Click(null);
        assertEquals(SplashScreen.facebookUrl, shadowOf(xp).getNextStartedActivity().getDataString());
    }

    private void redeem(PageXP xp, String code) {
        // Reset first, so a null latest toast means this code produced none, not that an earlier
        // code's toast remains.
        ShadowToast.reset();
        ((EditText) xp.findViewById(R.id.txtCodiceChiave)).setText(code);
        xp.bttnRiscattaCodice_Click(null);
    }

    @Test
    public void promoCodesAreCheckedForPatternAndMonth() {
        PageXP xp = fromMenu(R.id.voceEsperienza, PageXP.class);
        xp.getActionBar().setSelectedNavigationItem(1);

        // Blank input gives no toast at all, while text in the wrong shape gets the invalid-code
        // message.
        redeem(xp, "   ");
        assertNull(ShadowToast.getLatestToast());
        redeem(xp, "HELLO-WORLD");
        assertEquals(context.getString(R.string.Messaggio_Promo_ChiaveCodiceNonValidi), ShadowToast.getTextOfLatestToast());
        // The M500 pattern, dated another month than this one: it neither pays nor removes the ads.
        String otherMonth = String.format("%02d", (Calendar.getInstance().get(Calendar.MONTH) + 1) % 12 + 1);
        // otherMonth is always next month in two digits, never the current one. In March MONTH is
        // 2, and (2+1)%12+1 = 4 gives 04; in December (11+1)%12+1 = 1 gives 01.
        redeem(xp, "A" + otherMonth + "5-PXX4-KXX3-21AD");
        assertEquals(context.getString(R.string.Messaggio_Promo_Scaduta), ShadowToast.getTextOfLatestToast());
        // The expired code changes nothing: XP stays 0, no power-up entry is added, the static
        // adRemovalFlag stays null and the ad-removal preference stays false.
        assertEquals(0, PrefsHelper.getOrPutInt(context, "puntiXP", 0, false, 0));
        assertEquals("", PrefsHelper.getOrPutString(context, "Lista_Potenziamenti", "", false, ""));
        assertNull(SplashScreen.adRemovalFlag);
        assertFalse(PrefsHelper.getOrPutBoolean(context, "rimuoviPubblicita", false, false, null));
    }

    @Test
    public void followButtonsPayOnceAndStoreListingsPayFifty() {
        ActivityController<PageFreeXP> controller;
        PageFreeXP free = fromMenu(R.id.voceFreeXP, PageFreeXP.class);
        // The first follow pays 70 XP, opens the page and shows the boosted message.
        free.findViewById(R.id.bttnFacebook).performClick();
        assertEquals(70, PrefsHelper.getOrPutInt(context, "puntiXP", 0, false, 0));
        assertEquals(SplashScreen.facebookUrl, shadowOf(free).getNextStartedActivity().getDataString());
        assertEquals(context.getString(R.string.Messaggio_Promo_DroidePotenziato), ShadowToast.getTextOfLatestToast());

        // A second, freshly built PageFreeXP reads the stored state: the used Facebook button is
        // disabled and struck through, while Twitter, not yet used, stays enabled.
        controller = Robolectric.buildActivity(PageFreeXP.class).setup();
        Button facebook = (Button) controller.get().findViewById(R.id.bttnFacebook);
        assertFalse(facebook.isEnabled());
        assertTrue((facebook.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertTrue(controller.get().findViewById(R.id.bttnTwitter).isEnabled());

        // A store listing adds 50, taking 70 to 120, and opens that app's market page.
        click(controller.get(), "FitBot");
        assertEquals(120, PrefsHelper.getOrPutInt(context, "puntiXP", 0, false, 0));
        assertEquals("market://details?id=com.example.fitbot", shadowOf(controller.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void videoAdsPayTwentyUpToTheDailyLimit() {
        PageFreeXP free = fromMenu(R.id.voceFreeXP, PageFreeXP.class);
        // The first click shows the video the page loaded. The stub clears its loaded flag at once
        // and posts the events, so the second click finds nothing ready.
        free.bttnVideo_Click(null);
        // The ad is on screen: no other is ready until it closes.
        free.bttnVideo_Click(null);
        assertEquals("No videos actually available for reward", ShadowToast.getTextOfLatestToast());
        // idle(0) delivers the posted video events, which pay 20 XP; the next click then finds a
        // video ready again.
        idle(0);
        assertEquals(20, PrefsHelper.getOrPutInt(context, "puntiXP", 0, false, 0));

        free.bttnVideo_Click(null);
        idle(0);
        assertEquals(40, PrefsHelper.getOrPutInt(context, "puntiXP", 0, false, 0));

        // With the static counter already at dailyVideoLimit − 20, the click is refused with a
        // toast and XP stays at 40.
        PageFreeXP.videoXp = PageFreeXP.dailyVideoLimit - 20;
        free.bttnVideo_Click(null);
        idle(0);
        assertEquals("No more videos available today", ShadowToast.getTextOfLatestToast());
        assertEquals(40, PrefsHelper.getOrPutInt(context, "puntiXP", 0, false, 0));
    }

    @Test
    public void powerUpsAndInfoScreensShowTheirDetails() {
        // One stored power-up and 75 XP; the list shows one row, with the name upper-cased.
        PrefsHelper.getOrPutString(context, "Lista_Potenziamenti", "", true, "summer;codice;500|");
        PrefsHelper.getOrPutInt(context, "puntiXP", 0, true, 75);
        PagePotenziamenti powerUps = fromMenu(R.id.vocePotenziamenti, PagePotenziamenti.class);
        assertEquals("75", text(powerUps, R.id.lblXP));
        ListView list = (ListView) powerUps.findViewById(R.id.lstPotenziamenti);
        assertEquals(1, list.getAdapter().getCount());
        TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.titoloElemento);
        assertEquals("SUMMER", row.getText().toString());

        // main is the activity that fromMenu kept, so its menu can still be used after the
        // power-up screen opened.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.voceInfo));
        PageInfo info = next(main, PageInfo.class);
        assertEquals(context.getString(R.string.app_name), text(info, R.id.lblNomeApp));
        // Only the endings are fixed: the version label ends in 1.0 and the device label in
        // Build.MODEL.
        assertTrue(text(info, R.id.lblVersione).endsWith("1.0"));
        assertTrue(text(info, R.id.lblDispositivo).endsWith(android.os.Build.MODEL));
    }

    @Test
    public void storedPowerUpListRules() {
        // An empty string gives an empty list. Entries are name;category;number ending in |, and
        // the category text maps to SkillCategory, here grafica for the second entry.
        assertEquals(0, PowerUpManager.parsePowerUps("").size());
        assertEquals(com.talbeto.medibot.model.droid.SkillCategory.grafica, PowerUpManager.parsePowerUps("a;codice;1|skin;grafica;20|").get(1).category);
        // Starting 100 below maxXp, adding 500 stops at maxXp. Starting 100 above it, adding 500
        // leaves the value unchanged: nothing is added and the cap never lowers XP already past
        // it.
        PrefsHelper.getOrPutInt(context, "puntiXP", 0, true, SplashScreen.maxXp - 100);
        PowerUpManager.addXpCapped(500, context);
        assertEquals(SplashScreen.maxXp, PrefsHelper.getOrPutInt(context, "puntiXP", 0, false, 0));
        PrefsHelper.getOrPutInt(context, "puntiXP", 0, true, SplashScreen.maxXp + 100);
        PowerUpManager.addXpCapped(500, context);
        assertEquals(SplashScreen.maxXp + 100, PrefsHelper.getOrPutInt(context, "puntiXP", 0, false, 0));
    }
}
