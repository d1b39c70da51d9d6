package com.garmerex.storm.viewbuilder.lib.view.sview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmerex.storm.viewbuilder.R;
import com.garmerex.storm.viewbuilder.model.property.TextProperty;

/**
 * List item whose hidden description opens and closes when tapped
 */
public class ToggleableListItemView extends ListItemView {

    private TextProperty description;

    private transient boolean expanded = false;

    @Override
    public String toString() {
        return "ToggleableListItemView(description=" + this.getDescription() + ")";
    }

    public TextProperty getDescription() {
        return description;
    }

    public static class ViewHolder extends ListItemView.ViewHolder {

        TextView description;

        public ViewHolder(View layout) {
            super(layout);
            description = (TextView)layout.findViewById(R.id.description);
        }

    }

    @Override
    public View createView(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.s_toggleable_list_item_view, null);

        ToggleableListItemView.ViewHolder holder = new ToggleableListItemView.ViewHolder(v);
        v.setTag(R.id.TAG_VIEW_HOLDER, holder);
        return v;

    }

    @Override
    public void populate(View view) {

        super.populate(view);

        ToggleableListItemView.ViewHolder holder = (ToggleableListItemView.ViewHolder)view.getTag(R.id.TAG_VIEW_HOLDER);
        holder.description.setText(this.getDescription() == null ? "" : this.getDescription().getContent());
        holder.description.setVisibility(expanded ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onClick(View v) {

        expanded = !expanded;
        populate(v);

    }

}
