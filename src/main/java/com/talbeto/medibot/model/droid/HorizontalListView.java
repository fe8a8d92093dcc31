/*
 * Lays out one child view per adapter item in a horizontal LinearLayout inside the scroll view.
 * Each child gets its own click handler, which forwards the item's position and id to the listener
 * set by setOnItemClickListener.
 */
package com.talbeto.medibot.model.droid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A scrolling horizontal row with one view per adapter item; a tap on an item reaches the item
 * click listener with its position.
 */
public class HorizontalListView extends HorizontalScrollView {

	private LinearLayout row;
	private AdapterView.OnItemClickListener listener;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// LinearLayout is horizontal by default, so items sit side by side and scroll sideways.
		row = new LinearLayout(context);
		addView(row);
	}

	/**
	 * Each call clears the row and asks for a fresh view per item with no convertView, so nothing
	 * is recycled. Later changes to the adapter show only after setAdapter is called again.
	 */
	public void setAdapter(final ListAdapter adapter) {
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			final View item = adapter.getView(i, null, row);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so it may be set before or after
					// setAdapter. The parent argument is always null.
					if (listener != null)
						listener.onItemClick(null, item, position, adapter.getItemId(position));
				}
			});
			row.addView(item);
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.listener = listener;
	}

}
