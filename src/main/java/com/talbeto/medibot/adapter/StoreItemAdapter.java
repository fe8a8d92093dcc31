/*
 * Fills rows of lista_elementi_store from a list of CardItem entries: text goes to the title, code
 * to the description, and image names the icon drawable. getView inflates a row only when no
 * recycled view is offered, caching its three child views in a StoreItemViewHolder stored as the
 * tag. It then rebinds the item at that position on every call. Item ids are the positions
 * themselves.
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
import com.talbeto.medibot.model.droid.CardItem;

import java.util.ArrayList;

public class StoreItemAdapter extends ArrayAdapter<CardItem> {
    private ArrayList<CardItem> items;
    private Activity activity;
    private static LayoutInflater inflater = null;

    public StoreItemAdapter(Activity activity, int textViewResourceId, ArrayList<CardItem> items) {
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
            StoreItemViewHolder holder;
            // A null convertView means nothing to recycle, so a row is inflated and its views
            // looked up once.
            if (convertView == null) {
                vi = inflater.inflate(R.layout.lista_elementi_store, null);
                holder = new StoreItemViewHolder();
                holder.title = (TextView) vi.findViewById(R.id.titoloElemento);
                holder.description = (TextView) vi.findViewById(R.id.descrizioneElemento);
                holder.icon = (ImageView) vi.findViewById(R.id.iconaElemento);
                vi.setTag(holder);
            } else
                holder = (StoreItemViewHolder) vi.getTag();

            holder.title.setText(items.get(position).text);
            holder.description.setText(items.get(position).code);

            // getIdentifier returns 0 when no drawable in this package has that name.
            int id = activity.getResources().getIdentifier(items.get(position).image, "drawable", activity.getPackageName());
            holder.icon.setImageResource(id);


        } catch (Exception e) {
            e.getMessage();
        }

        return vi;
    }

    /**
     * Cached child views of one row, reached again through the row's tag.
     */
    public static class StoreItemViewHolder {
        public TextView title;
        public TextView description;
        public ImageView icon;
    }
}
