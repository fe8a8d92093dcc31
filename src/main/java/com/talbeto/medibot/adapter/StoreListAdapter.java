/*
 * Fills rows of lista_elementi_store from a list of ToolHint entries: title and description go to
 * the matching text views, and imageName names the icon drawable. It uses the same layout and view
 * ids as StoreItemAdapter, recycling rows through a StoreListViewHolder kept as the view's tag. It
 * rebinds the item at that position on every getView call. Item ids are the positions themselves.
 */
package com.talbeto.medibot.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbeto.medibot.R;
import com.talbeto.medibot.model.droid.ToolHint;

import java.util.ArrayList;

public class StoreListAdapter extends ArrayAdapter<ToolHint> {
    private ArrayList<ToolHint> items;
    private Activity activity;
    /**
     * Static, so all instances share one inflater, set again by each constructor.
     */
    private static LayoutInflater inflater = null;

    public StoreListAdapter(Activity activity, int textViewResourceId, ArrayList<ToolHint> items) {
        super(activity, textViewResourceId, items);
        try {
            this.activity = activity;
            this.items = items;
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        } catch (Exception e) {
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        try {
            StoreListViewHolder holder;
            if (convertView == null) {
                vi = inflater.inflate(R.layout.lista_elementi_store, null);
                holder = new StoreListViewHolder();
                holder.title = (TextView) vi.findViewById(R.id.titoloElemento);
                holder.description = (TextView) vi.findViewById(R.id.descrizioneElemento);
                holder.icon = (ImageView) vi.findViewById(R.id.iconaElemento);
                vi.setTag(holder);
            } else
                holder = (StoreListViewHolder) vi.getTag();

            // Set on each call because a recycled row still shows the item it last held.
            holder.title.setText(items.get(position).title);
            holder.description.setText(items.get(position).description);

            // Resolves the drawable by name in this app's package, giving 0 when none matches.
            int id = activity.getResources().getIdentifier(items.get(position).imageName, "drawable", activity.getPackageName());
            holder.icon.setImageResource(id);


        } catch (Exception e) {
            e.getMessage();
        }

        return vi;
    }

    public static class StoreListViewHolder {
        public TextView title;
        public TextView description;
        public ImageView icon;
    }
}
