/*
 * Runs one sync attempt when posted by scheduleSync. It opens a mobile service client, queries the
 * bots table for the row whose id and password match the stored credentials, and hands the rows to
 * SyncListCallback together with itself and the table. The final fields are the whole state that
 * callback reads, fixed when the run is created.
 */
package com.talbeto.medibot;

import android.content.Context;

import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.MobileServiceQuery;
import com.microsoft.windowsazure.mobileservices.MobileServiceTable;

import com.talbeto.medibot.model.droid.UserAccount;

import java.net.MalformedURLException;

final class SyncRunnable implements Runnable {

    final Context context;
    final String userAccount;
    final String password;
    /**
     * True copies server values to local storage (login); false merges local values up to the
     * server.
     */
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
        // If the URL is malformed, the inner catch only logs, syncClient stays null, getTable
        // below throws, and the later catch ends the run with no request.
        MobileServiceClient syncClient = null;

        try {
            try {
                syncClient = new MobileServiceClient(com.talbeto.medibot.AppConstants.getServiceUrl()
                        , com.talbeto.medibot.AppConstants.getApiKey(),context);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
            return;
        }

        try {
            MobileServiceTable<UserAccount> mBotsTable = syncClient.getTable("tb_bots", UserAccount.class);

            MobileServiceQuery<UserAccount> tquery = mBotsTable.where();

            tquery.field("id");
            tquery.eq(userAccount);
            // Both conditions are sent as one query, so only a row with this id and password can
            // come back.
            tquery.and().field("password").eq(password);

            tquery.execute(new SyncListCallback(this, mBotsTable));
        }
        catch(Exception e) {

        }
    }
}
