// Stand-in for androidx.appcompat's AppCompatActivity: a plain framework Activity whose support action bar
// wraps the framework's own action bar.
package androidx.appcompat.app;

import android.app.Activity;
import androidx.fragment.app.FragmentManager;

public class AppCompatActivity extends Activity {
    private ActionBar supportActionBar;
    private FragmentManager fragmentManager;

    /**
     * Wraps the framework bar and is null when there is none; AppCompat builds its own bar.
     */
    public ActionBar getSupportActionBar() {
        if (supportActionBar == null) {
            android.app.ActionBar bar = getActionBar();
            if (bar != null) supportActionBar = new ActionBar(bar);
        }
        return supportActionBar;
    }

    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) fragmentManager = new FragmentManager(this);
        return fragmentManager;
    }
}
