// Stand-in for Google Mobile Ads' RewardedVideoAd: no ad network; loading makes it ready a moment later
// (posted on the main looper), showing uses it up and then plays the whole video's events at once.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) { this.listener = listener; }

    public void loadAd(String adUnitId, AdRequest request) {
        handler.post(() -> {
            loaded = true;
            if (listener != null) listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isLoaded() { return loaded; }

    public void show() {
        if (!loaded) return;
        loaded = false;
        // All five events run in one posted task, so a single looper idle delivers the whole
        // video, whereas the SDK spreads them over real playback.
        handler.post(() -> {
            if (listener == null) return;
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewardedVideoCompleted();
            listener.onRewarded(new RewardItem() {});
            listener.onRewardedVideoAdClosed();
        });
    }
}
