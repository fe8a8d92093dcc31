// Stand-in for Google Mobile Ads' AdView: an empty banner, its calls do nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) { super(context); }
    public AdView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void loadAd(AdRequest request) {}
    public void destroy() {}
    public void pause() {}
    public void resume() {}
    /**
     * Dropped: no ad event ever reaches this listener.
     */
    public void setAdListener(AdListener listener) {}
}
