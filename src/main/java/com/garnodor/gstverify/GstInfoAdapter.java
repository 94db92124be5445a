/*
 * Shows GST information as a RecyclerView list of heading and description cards. Headings come by
 * position from a string-array resource and descriptions from the items list. One extra row, at
 * position 8, joins the notes list into a single description.
 */
package com.garnodor.gstverify;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class GstInfoAdapter extends RecyclerView.Adapter {
    Context context;
    ArrayList<String> items;
    ArrayList<String> notes;
    private String[] infoItems;

    public GstInfoAdapter(Context context, ArrayList<String> items,ArrayList<String> notes) {
        this.context = context;
        this.items = items;
        this.notes=notes;
        // Headings are looked up by row position, so this array needs at least getItemCount()
        // entries.
        infoItems = context.getResources().getStringArray(R.array.gst_info_item);
    }

    @Override
    public int getItemCount() {

        // The extra row holds the notes; with eight items, rows 0 to 7 come from items and row 8
        // from notes.
        return items.size()+1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindHolder((GstInfoHolder)holder,position);
    }

    public GstInfoHolder  createHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gst_item, parent, false);
        GstInfoHolder gstInfoHolder = new GstInfoHolder(view);
        return gstInfoHolder;
    }

    public void bindHolder(final GstInfoHolder holder,int position){
        if(position==8) {

            StringBuilder noteLists = new StringBuilder();
            for (String note : notes) {
                // Each note gets a trailing newline, so notes a and b give a, newline, b, newline;
                // an empty list leaves the description empty.
                noteLists.append(note + "\n");
            }
            holder.heading.setText(infoItems[position]);
            holder.description.setText(noteLists.toString());
        }
        else {
            holder.heading.setText(infoItems[position]);
            holder.description.setText(items.get(position));
        }

    }
    public class GstInfoHolder extends RecyclerView.ViewHolder  {
        public TextView heading;
        public TextView description;

        public GstInfoHolder(View convertView) {
            super(convertView);
            // Both views are looked up once per holder, so binding only sets text.
            heading = (TextView) convertView.findViewById(R.id.heading);
            description = (TextView) convertView.findViewById(R.id.desc);

        }

    }
}
