// Stand-in for androidx.viewpager's ViewPager: a FrameLayout showing the current fragment's view.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

public class ViewPager extends FrameLayout {
    private FragmentPagerAdapter adapter;
    private OnPageChangeListener listener;
    private int currentItem;

    public ViewPager(Context context) { super(context); }
    public ViewPager(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        show(0);
    }

    /**
     * The index is never clamped: an item outside the adapter is stored and reported to the
     * listener while show leaves the pager empty, whereas ViewPager clamps it into the adapter's
     * range.
     */
    public void setCurrentItem(int item) {
        if (item == currentItem) return;
        currentItem = item;
        show(item);
        if (listener != null) listener.onPageSelected(item);
    }

    public int getCurrentItem() { return currentItem; }

    public void setOnPageChangeListener(OnPageChangeListener listener) { this.listener = listener; }

    private void show(int item) {
        removeAllViews();
        if (adapter == null || item < 0 || item >= adapter.getCount()) return;
        View page = ((Fragment) adapter.instantiateItem(this, item)).getView();
        if (page != null) addView(page);
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override public void onPageSelected(int position) {}
    }
}
