// Stand-in for androidx.appcompat's ActionBar: hands every call to the framework's android.app.ActionBar.
package androidx.appcompat.app;

import android.graphics.drawable.Drawable;
import androidx.fragment.app.FragmentTransaction;

@SuppressWarnings("deprecation") // the framework's tab API is deprecated but is what this wraps
public class ActionBar {
    public static final int NAVIGATION_MODE_TABS = android.app.ActionBar.NAVIGATION_MODE_TABS;

    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) { this.bar = bar; }

    public void setBackgroundDrawable(Drawable d) { bar.setBackgroundDrawable(d); }
    public void setStackedBackgroundDrawable(Drawable d) { bar.setStackedBackgroundDrawable(d); }
    public void setTitle(CharSequence title) { bar.setTitle(title); }
    public void setDisplayHomeAsUpEnabled(boolean up) { bar.setDisplayHomeAsUpEnabled(up); }
    public void setIcon(int resId) { bar.setIcon(resId); }
    public void hide() { bar.hide(); }
    public void setNavigationMode(int mode) { bar.setNavigationMode(mode); }
    public void setSelectedNavigationItem(int position) { bar.setSelectedNavigationItem(position); }
    public Tab newTab() { return new Tab(bar.newTab()); }
    public void addTab(Tab tab) { bar.addTab(tab.tab); }

    public static class Tab {
        private final android.app.ActionBar.Tab tab;

        Tab(android.app.ActionBar.Tab tab) { this.tab = tab; }

        public Tab setText(CharSequence text) { tab.setText(text); return this; }

        /**
         * The app's listener always gets null for the transaction, whereas AppCompat passes one
         * from the support fragment manager when the activity is a FragmentActivity.
         */
        public Tab setTabListener(TabListener listener) {
            tab.setTabListener(new android.app.ActionBar.TabListener() {
                @Override public void onTabSelected(android.app.ActionBar.Tab t, android.app.FragmentTransaction ft) {
                    listener.onTabSelected(Tab.this, null);
                }
                @Override public void onTabUnselected(android.app.ActionBar.Tab t, android.app.FragmentTransaction ft) {
                    listener.onTabUnselected(Tab.this, null);
                }
                @Override public void onTabReselected(android.app.ActionBar.Tab t, android.app.FragmentTransaction ft) {
                    listener.onTabReselected(Tab.this, null);
                }
            });
            return this;
        }

        public int getPosition() { return tab.getPosition(); }
    }

    public interface TabListener {
        void onTabSelected(Tab tab, FragmentTransaction ft);
        void onTabUnselected(Tab tab, FragmentTransaction ft);
        void onTabReselected(Tab tab, FragmentTransaction ft);
    }
}
