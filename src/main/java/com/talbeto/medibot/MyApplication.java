/*
 * Sets up the process-wide application object: multidex support is installed as the base context
 * attaches, and Flurry analytics starts in onCreate with crash capture, background-session metrics
 * and all performance metrics turned on.
 */
package com.talbeto.medibot;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryPerformance;

public class MyApplication extends Application {
    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // Installed in attachBaseContext, before onCreate, so classes in secondary dex files can
        // load.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FlurryAgent.Builder flurryConfig = new FlurryAgent.Builder();

        flurryConfig.withLogEnabled(false);
        flurryConfig.withCaptureUncaughtExceptions(true);
        flurryConfig.withIncludeBackgroundSessionsInMetrics(true);
        flurryConfig.withLogLevel(Log.VERBOSE);
        flurryConfig.withPerformanceMetrics(FlurryPerformance.ALL);

        // Starts the agent with the key from the id_flurry string resource.
        flurryConfig.build(this, getString(R.string.id_flurry));
    }
}
