// Stand-in for androidx.fragment's FragmentManager: only holds the activity its fragments belong to.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentManager {
    final Activity activity;

    public FragmentManager(Activity activity) { this.activity = activity; }
}
