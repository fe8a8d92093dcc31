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

    final SyncRunnable outer;
    final MobileServiceTable<UserAccount> table;

    SyncListCallback(SyncRunnable _sync, MobileServiceTable<UserAccount> _table)
    {
        this.outer = _sync;
        this.table = _table;
    }

    @Override
    public void onCompleted(List<UserAccount> result, int count, Exception exception, ServiceFilterResponse response) {
        if (exception == null)
        {
            if(result.size()!=0){
                for (UserAccount ua : result) {
                    String puntiAttuali ="";
                    String puntiUsati = "";
                    String puntiAcquistati = "";
                    String listaPU = "";

                    if ((ua.appName.equals(SplashScreen.appName.toLowerCase())) && ua.password.equals(outer.password)) {
                        puntiAttuali = ua.currentXp;
                        puntiUsati = ua.usedXp;
                        puntiAcquistati = ua.purchasedXp;
                        listaPU = ua.boosts;

                        if (outer.applyServer) {
                            //Aggiorna i dati locali con quelli del server
                            PowerUpManager.applyServerData(puntiAttuali, puntiAcquistati, puntiUsati, listaPU, outer.context);

                        } else {
                            //Viene eseguito il controllo ma senza che ci sia nessun lock
                            UserAccount user = new UserAccount();

                            user.userId = outer.userAccount;
                            if (!outer.password.equals("")) user.password = outer.password;

                            //Questa è la lista di tutti i potenziamenti
                            ArrayList<WeightedVirus> describingWeightedVirusIds = PowerUpManager.parsePowerUps(outer.powerUpList);

                            //Qui va il codice per verificare e aggiungere i singoli potenziamenti su quelli del server
                            for (int i = 0; i < describingWeightedVirusIds.size(); i++) {
                                if (listaPU.contains(describingWeightedVirusIds.get(i).name) == false) {
                                    String checkString =
                                            describingWeightedVirusIds.get(i).name + ";" +
                                                    describingWeightedVirusIds.get(i).category + ";" +
                                                    describingWeightedVirusIds.get(i).xp + "|";

                                    listaPU = listaPU + checkString;
                                }
                            }

                            user.boosts = listaPU;

                            //Bisogna verificare sia che hanno più xp
                            int serverPuntiAttuali = Integer.parseInt(puntiAttuali); //Bisogna controllare il valore rispetto al server
                            int serverPuntiUsati = Integer.parseInt(puntiUsati);//Bisogna controllare il valore rispetto al server

                            int puntiAttualiImpostazioni = com.talbeto.medibot.PrefsHelper.getOrPutInt(outer.context, "puntiXP", 0, false, 0);
                            int puntiUsatiImpostazioni = com.talbeto.medibot.PrefsHelper.getOrPutInt(outer.context, "puntiXP_Usati", 0, false, 0);
                            int puntiAcquistitiImpostazioni = com.talbeto.medibot.PrefsHelper.getOrPutInt(outer.context, "puntiXP_Comprati", 0, false, 0);

                            if ((serverPuntiAttuali + serverPuntiUsati) < (puntiAttualiImpostazioni + puntiUsatiImpostazioni)) {
                                serverPuntiAttuali = puntiAttualiImpostazioni;
                                serverPuntiUsati = puntiUsatiImpostazioni;
                            }

                            int serverPuntiComprati = Integer.parseInt(puntiAcquistati);//Bisogna controllare il valore rispetto al server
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

                            user.appName = SplashScreen.appName.toLowerCase();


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
