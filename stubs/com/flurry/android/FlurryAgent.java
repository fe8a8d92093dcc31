// Stand-in for Flurry's FlurryAgent: the builder takes the settings and keeps none; build starts nothing (no analytics here).
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    private FlurryAgent() {}

    public static class Builder {
        public Builder withLogEnabled(boolean enabled) { return this; }
        public Builder withCaptureUncaughtExceptions(boolean capture) { return this; }
        public Builder withIncludeBackgroundSessionsInMetrics(boolean include) { return this; }
        public Builder withLogLevel(int level) { return this; }
        public Builder withPerformanceMetrics(int metrics) { return this; }
        public void build(Context context, String apiKey) {}
    }
}
