// Stand-in for Flurry's FlurryAgent: the builder takes the settings and build starts nothing (no analytics here).
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    private FlurryAgent() {}

    public static class Builder {
        private boolean logEnabled;
        private boolean captureUncaughtExceptions;
        private boolean includeBackgroundSessionsInMetrics;
        private int logLevel;
        private int performanceMetrics;

        public Builder withLogEnabled(boolean enabled) { logEnabled = enabled; return this; }
        public Builder withCaptureUncaughtExceptions(boolean capture) { captureUncaughtExceptions = capture; return this; }
        public Builder withIncludeBackgroundSessionsInMetrics(boolean include) { includeBackgroundSessionsInMetrics = include; return this; }
        public Builder withLogLevel(int level) { logLevel = level; return this; }
        public Builder withPerformanceMetrics(int metrics) { performanceMetrics = metrics; return this; }
        public void build(Context context, String apiKey) {}
    }
}
