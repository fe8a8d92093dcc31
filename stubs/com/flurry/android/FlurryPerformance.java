// Stand-in for Flurry's FlurryPerformance: the "all metrics" flag.
package com.flurry.android;

public final class FlurryPerformance {
    public static final int ALL = ~0;

    private FlurryPerformance() {}
}
