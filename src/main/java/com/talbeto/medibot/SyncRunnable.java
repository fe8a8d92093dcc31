package com.talbeto.medibot;

import android.content.Context;

import b.d.a.a.i;
import b.d.a.a.p;
import b.d.a.a.s;

import com.talbeto.medibot.model.droid.UserAccount;

import java.net.MalformedURLException;

final class SyncRunnable implements Runnable {

    final Context context;
    final String userAccount;
    final String password;
    final Boolean applyServer;
    final String powerUpList;

    SyncRunnable(Context c, String u,String p,Boolean applicaServer,String listaPotenziamenti)
    {
        context = c;
        userAccount = u;
        password = p;
        applyServer = applicaServer;
        powerUpList = listaPotenziamenti;
    }

    @Override
    public void run() {
        i syncClient = null;

        try {
            try {
                syncClient = new i(com.talbeto.medibot.ServiceConfig.getServiceUrl()
                        , com.talbeto.medibot.ServiceConfig.getApiKey(),context);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
            return;
        }

        try {
            s mBotsTable = syncClient.a("tb_bots", UserAccount.class);

            p tquery = mBotsTable.b();

            tquery.b("id");
            tquery.a(userAccount);

            tquery.a(new SyncListCallback(this, mBotsTable));
        }
        catch(Exception e) {

        }
    }
}
