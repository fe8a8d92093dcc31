/*
 * Turns a list of LabelInfo entries into card views. getView inflates a card only when no recycled
 * view is offered, caching its child views in a CardViewHolder kept as the view's tag. It then
 * binds the item at that position and re-splits the card height through resizeCardLayouts. Item
 * ids are simply positions in the list.
 */
package com.talbeto.medibot.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeto.medibot.R;
import com.talbeto.medibot.model.droid.LabelInfo;

import java.util.ArrayList;

/**
 * Shows LabelInfo cards using lista_cartadossier: title goes to the title, value to the
 * description, label to the type, and imageName names the drawable.
 */
public class CardAdapter extends ArrayAdapter<LabelInfo> {
    /**
     * The same list given to the superclass; getCount and getView read it directly.
     */
    private ArrayList<LabelInfo> items;
    private Activity activity;
    /**
     * Static, so all instances share one inflater, set again by each constructor.
     */
    private static LayoutInflater inflater = null;

    public CardAdapter(Activity activity, int textViewResourceId, ArrayList<LabelInfo> items) {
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

    // Splits the card height between the image area (70%) and the text area (30%)
    public void resizeCardLayouts(CardViewHolder holder) {
        // Needs a fixed pixel height: 300 gives 210 and 90, and 155 gives 108 and 46 because the
        // casts truncate. The container is left unchanged, so repeat calls on a recycled card give
        // the same split.
        int oldHeight = holder.container.getLayoutParams().height;
        holder.imageContainer.getLayoutParams().height = (int) (oldHeight * 0.7);
        holder.textContainer.getLayoutParams().height = (int) (oldHeight * 0.3);
        // Editing LayoutParams in place starts no layout pass, so each child requests one.
        holder.imageContainer.requestLayout();
        holder.textContainer.requestLayout();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        try {
            CardViewHolder holder;
            if (convertView == null) {
                vi = inflater.inflate(R.layout.lista_cartadossier, null);
                holder = new CardViewHolder();
                holder.title = (TextView) vi.findViewById(R.id.titolo);
                holder.description = (TextView) vi.findViewById(R.id.descrizione);
                holder.type = (TextView) vi.findViewById(R.id.tipo);
                holder.image = (ImageView) vi.findViewById(R.id.image);
                holder.container = (LinearLayout) vi.findViewById(R.id.gridContenitoreCarta);
                holder.imageContainer = (LinearLayout) vi.findViewById(R.id.gridImmagineCarta);
                holder.textContainer = (LinearLayout) vi.findViewById(R.id.gridTestoCarta);
                // The tag lets recycled cards skip the findViewById lookups.
                vi.setTag(holder);
            } else
                holder = (CardViewHolder) vi.getTag();

            // Binding runs on every call since a recycled card still shows its previous item.
            holder.title.setText(items.get(position).title);
            holder.description.setText(items.get(position).value);
            holder.type.setText(items.get(position).label);
            // Looks up a drawable by name in this app's package; the result is 0 when none
            // matches.
            int id = activity.getResources().getIdentifier(items.get(position).imageName, "drawable", activity.getPackageName());
            holder.image.setImageResource(id);

            resizeCardLayouts(holder);
        } catch (Exception e) {
            e.getMessage();
        }

        return vi;
    }

    public static class CardViewHolder {
        public TextView title;
        public TextView description;
        public TextView type;
        public ImageView image;
        public LinearLayout container;
        public LinearLayout imageContainer;
        public LinearLayout textContainer;
    }
}
