// Stand-in for androidx.fragment's FragmentPagerAdapter: one fragment per position, made once, its view
// inflated with the activity's inflater.
package androidx.fragment.app;

import android.view.ViewGroup;
import java.util.HashMap;
import java.util.Map;

public abstract class FragmentPagerAdapter {
    private final FragmentManager manager;
    private final Map<Integer, Fragment> fragments = new HashMap<>();

    public FragmentPagerAdapter(FragmentManager manager) { this.manager = manager; }

    public abstract Fragment getItem(int position);
    public abstract int getCount();
    public CharSequence getPageTitle(int position) { return null; }

    /**
     * Fragments stay in this map for good, whereas androidx attaches and detaches them with
     * fragment transactions.
     */
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            fragment = getItem(position);
            fragments.put(position, fragment);
            fragment.activity = manager.activity;
            fragment.view = fragment.onCreateView(manager.activity.getLayoutInflater(), container, null);
        }
        return fragment;
    }
}
