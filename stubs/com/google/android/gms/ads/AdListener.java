// Stand-in for Google Mobile Ads' AdListener: only the close event is used.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {}
}
