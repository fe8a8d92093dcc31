// Stand-in for Google Mobile Ads' InterstitialAd: no ad network; loading makes it ready a moment later
// (posted on the main looper) and showing uses it up and then closes it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {}
    public void setAdListener(AdListener listener) { this.listener = listener; }
    /**
     * Becomes ready without calling onAdLoaded, which the SDK calls on the listener after a
     * successful load.
     */
    public void loadAd(AdRequest request) { handler.post(() -> loaded = true); }
    public boolean isLoaded() { return loaded; }

    public void show() {
        if (!loaded) return;
        loaded = false;
        handler.post(() -> { if (listener != null) listener.onAdClosed(); });
    }
}
