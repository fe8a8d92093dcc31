/*
 * Completion callback for the update SyncListCallback sends. Neither outcome changes local state
 * or shows anything to the user, and the constructor keeps no reference to its argument.
 */
package com.talbeto.medibot;

import com.microsoft.windowsazure.mobileservices.ServiceFilterResponse;
import com.microsoft.windowsazure.mobileservices.TableOperationCallback;

import com.talbeto.medibot.model.droid.UserAccount;

class SyncSaveCallback implements TableOperationCallback<UserAccount> {

    SyncSaveCallback(SyncListCallback _syncList) { }

    @Override
    public void onCompleted(UserAccount entity, Exception exception, ServiceFilterResponse response)
    {
        if (exception == null) {
            String risposta = entity.userId;
        }
    }
}
