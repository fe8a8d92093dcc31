package com.talbeto.medibot;

import b.d.a.a.c0;
import b.d.a.a.i0;

import com.talbeto.medibot.model.droid.UserAccount;

class SyncSaveCallback implements i0<UserAccount> {

    SyncSaveCallback(SyncListCallback _syncList) { }

    @Override
    public void a(UserAccount entity, Exception exception, c0 response)
    {
        if (exception == null) {
            String risposta = entity.userId;
        }
    }
}
