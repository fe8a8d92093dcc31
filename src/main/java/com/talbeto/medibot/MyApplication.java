package com.talbeto.medibot;

import android.app.Application;
import android.content.Context;

import b.b.a.f;

public class MyApplication extends Application {
    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // Called after super, so this application already has its base context when passed on.
        a.l.a_2.d(this);
    }

    @Override
    public void onCreate() {
        // Configured once per process, before any activity is created.
        super.onCreate();
        b.b.a.b_2.a_2 flurryConfig = new b.b.a.b_2.a_2();

        flurryConfig.b(false);
        flurryConfig.a(true);
        flurryConfig.c(true);
        flurryConfig.a(2);
        flurryConfig.b(f.d);

        flurryConfig.a(this, getString(R.string.id_flurry));
    }
}
