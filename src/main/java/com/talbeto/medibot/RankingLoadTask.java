/*
 * Runs PageClassifica.loadRankings on a background thread with the application context, then calls
 * the page's onLoadComplete on the main thread.
 */
package com.talbeto.medibot;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Loads the hall table off the main thread, then tells the leaderboard on the main thread.
 */
public class RankingLoadTask extends AsyncTask<Void, Void, Void> {

    public interface OnLoadCompleteListener {
        void onLoadComplete();
    }

    private final Context context;
    private final OnLoadCompleteListener listener;

    /**
     * The page supplies both the context and the listener, so PageClassifica must implement
     * OnLoadCompleteListener, and the task keeps it referenced until done.
     */
    public RankingLoadTask(PageClassifica page) {
        context = page.getApplicationContext();
        listener = page;
    }

    @Override
    protected Void doInBackground(Void... params) {
        PageClassifica.loadRankings(context);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        listener.onLoadComplete();
    }
}
