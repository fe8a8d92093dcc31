// Stand-in for androidx.multidex's MultiDex: nothing to install on this platform.
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {}

    public static void install(Context context) {}
}
