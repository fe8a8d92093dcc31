/*
 * Binds each RankingItem of the list it was given to a lista_classifica row showing position,
 * name, country and score. Recycled rows are reused through a ScoreViewHolder stored as the row's
 * tag, so the four labels are looked up only once per inflated row. getCount and getView both read
 * the list kept here.
 */
package com.talbeto.medibot;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the leaderboard's rows: position, name, country and score.
 */
public class ScoreAdapter extends ArrayAdapter<RankingItem> {
    private ArrayList<RankingItem> items;
    /**
     * Static and reassigned by every constructor, so all instances use the inflater of the last
     * activity that built one.
     */
    private static LayoutInflater inflater = null;

    public ScoreAdapter(Activity activity, int textViewResourceId, ArrayList<RankingItem> items) {
        super(activity, textViewResourceId, items);
        this.items = items;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes if the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ScoreViewHolder holder;
        // A row is inflated only when no recycled view is offered, and its labels are found once
        // and kept in the holder.
        if (convertView == null) {
            // With a null root, the layout's root layout parameters are not applied.
            vi = inflater.inflate(R.layout.lista_classifica, null);
            holder = new ScoreViewHolder();
            holder.position = (TextView) vi.findViewById(R.id.lblPosizione);
            holder.name = (TextView) vi.findViewById(R.id.lblNome);
            holder.country = (TextView) vi.findViewById(R.id.lblPaese);
            holder.score = (TextView) vi.findViewById(R.id.lblPunteggio);
            vi.setTag(holder);
        } else
            holder = (ScoreViewHolder) vi.getTag();

        RankingItem item = items.get(position);
        holder.position.setText(String.valueOf(item.position));
        holder.name.setText(item.userName);
        holder.country.setText(item.country);
        // String.valueOf on the Integer score writes null for a row that has no score.
        holder.score.setText(String.valueOf(item.score));
        return vi;
    }

    public static class ScoreViewHolder {
        public TextView position;
        public TextView name;
        public TextView country;
        public TextView score;
    }
}
