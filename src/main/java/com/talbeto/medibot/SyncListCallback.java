/*
 * Handles the rows returned by one sync query, working in one of two directions. For each row of
 * this app whose password matches the password the run carried, it either passes the row's XP
 * values and boost list to PowerUpManager.applyServerData, or merges local preferences and boosts
 * into a new object and sends it with table.update. SyncRunnable builds the query and passes in
 * itself and the table, so the run's fields (context, account, password, direction flag, local
 * boost list) steer every choice made here. A query error leaves both sides untouched.
 */
package com.talbeto.medibot;

import com.microsoft.windowsazure.mobileservices.MobileServiceTable;
import com.microsoft.windowsazure.mobileservices.ServiceFilterResponse;
import com.microsoft.windowsazure.mobileservices.TableQueryCallback;

import com.talbeto.medibot.model.droid.UserAccount;
import com.talbeto.medibot.model.droid.WeightedVirus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class SyncListCallback implements TableQueryCallback<UserAccount> {

    /**
     * The run that issued the query: applyServer picks the direction, password filters rows a
     * second time, and context reaches preferences.
     */
    final SyncRunnable sync;
    /**
     * The table the rows came from, reused for the write-back so the update goes to the same table
     * that was queried.
     */
    final MobileServiceTable<UserAccount> table;

    SyncListCallback(SyncRunnable _sync, MobileServiceTable<UserAccount> _table)
    {
        this.sync = _sync;
        this.table = _table;
    }

    @Override
    public void onCompleted(List<UserAccount> result, int count, Exception exception, ServiceFilterResponse response) {
        if (exception == null)
        {
            // An empty result, meaning no row has this id and password, means nothing is synced in
            // either direction.
            if(result.size()!=0){
                for (UserAccount ua : result) {
                    // The four values are filled only from a matching row. In merge mode the XP
                    // fields must hold numeric text, or Integer.parseInt below throws before any
                    // update is sent.
                    String puntiAttuali ="";
                    String puntiUsati = "";
                    String puntiAcquistati = "";
                    String listaPU = "";

                    // Rows of other apps sharing the same id are skipped. appName is compared with
                    // the lower-cased app name because registerAccount stores it lower-cased.
                    if ((ua.appName.equals(SplashScreen.appName.toLowerCase())) && ua.password.equals(sync.password)) {
                        puntiAttuali = ua.currentXp;
                        puntiUsati = ua.usedXp;
                        puntiAcquistati = ua.purchasedXp;
                        listaPU = ua.boosts;

                        // applyServer is true on the login path (scheduleSync(true, ...)), so the
                        // row's values go to applyServerData. False means local data are merged up
                        // into the server row.
                        if (sync.applyServer) {
                            //Aggiorna i dati locali con quelli del server
                            PowerUpManager.applyServerData(puntiAttuali, puntiAcquistati, puntiUsati, listaPU, sync.context);

                        } else {
                            //Viene eseguito il controllo ma senza che ci sia nessun lock
                            UserAccount user = new UserAccount();

                            // userId gets the run's account, the same value the query matched
                            // against the id column.
                            user.userId = sync.userAccount;
                            // The password is set only when non-empty, so an empty stored password
                            // is never sent in the update.
                            if (!sync.password.equals("")) user.password = sync.password;

                            //Questa è la lista di tutti i potenziamenti
                            ArrayList<WeightedVirus> potenziamentiLocali = PowerUpManager.parsePowerUps(sync.powerUpList);

                            //Qui va il codice per verificare e aggiungere i singoli potenziamenti su quelli del server
                            for (int i = 0; i < potenziamentiLocali.size(); i++) {
                                // A local boost is appended only if its name occurs nowhere in the
                                // server string; the test is a plain substring search. Example:
                                // server "shield;def;10|" with local boosts shield and laser keeps
                                // shield and appends "laser;<category>;<xp>|".
                                if (listaPU.contains(potenziamentiLocali.get(i).name) == false) {
                                    // Each entry is name;category;xp ended by "|", so the list
                                    // stays one concatenated string.
                                    String nuovoPotenziamento =
                                            potenziamentiLocali.get(i).name + ";" +
                                                    potenziamentiLocali.get(i).category + ";" +
                                                    potenziamentiLocali.get(i).xp + "|";

                                    listaPU = listaPU + nuovoPotenziamento;
                                }
                            }

                            user.boosts = listaPU;

                            //Bisogna verificare sia che hanno più xp
                            int serverPuntiAttuali = Integer.parseInt(puntiAttuali); //Bisogna controllare il valore rispetto al server
                            int serverPuntiUsati = Integer.parseInt(puntiUsati);//Bisogna controllare il valore rispetto al server

                            // Local counters are read from the same preference keys that
                            // registerAccount uploads at registration.
                            int puntiAttualiImpostazioni = com.talbeto.medibot.PrefsHelper.getOrPutInt(sync.context, "puntiXP", 0, false, 0);
                            int puntiUsatiImpostazioni = com.talbeto.medibot.PrefsHelper.getOrPutInt(sync.context, "puntiXP_Usati", 0, false, 0);
                            int puntiAcquistitiImpostazioni = com.talbeto.medibot.PrefsHelper.getOrPutInt(sync.context, "puntiXP_Comprati", 0, false, 0);

                            // Current and used XP move as a pair: the side with the larger total
                            // supplies both, so the two are never mixed across sources. Example:
                            // server 10+5=15 and local 12+6=18 sends 12 and 6. On a tie the server
                            // pair is kept.
                            if ((serverPuntiAttuali + serverPuntiUsati) < (puntiAttualiImpostazioni + puntiUsatiImpostazioni)) {
                                serverPuntiAttuali = puntiAttualiImpostazioni;
                                serverPuntiUsati = puntiUsatiImpostazioni;
                            }

                            int serverPuntiComprati = Integer.parseInt(puntiAcquistati);//Bisogna controllare il valore rispetto al server
                            // Purchased XP is merged on its own as the larger value. Example:
                            // server 3 and local 7 sends 7.
                            if (serverPuntiComprati < puntiAcquistitiImpostazioni) {
                                serverPuntiComprati = puntiAcquistitiImpostazioni;
                            }

                            user.currentXp = Integer.toString(serverPuntiAttuali);
                            user.purchasedXp = Integer.toString(serverPuntiComprati);
                            user.usedXp = Integer.toString(serverPuntiUsati);


                            Date date = new Date();
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date);
                            int month = cal.get(Calendar.MONTH) + 1;
                            int day = cal.get(Calendar.DAY_OF_MONTH);

                            String lastModificationDate = Integer.toString(cal.get(Calendar.YEAR)) +
                                    String.format("%02d", month) +
                                    String.format("%02d", day);

                            // Lower-cased, the same form the row filter above compares against.
                            user.appName = SplashScreen.appName.toLowerCase();


                            // The result arrives in SyncSaveCallback. An exception thrown while
                            // starting the update is caught here and not reported, and the server
                            // row stays as it was.
                            try {
                                table.update(user, new SyncSaveCallback(this));
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }
        else {
            String message = exception.getMessage();
        }
    }
}
