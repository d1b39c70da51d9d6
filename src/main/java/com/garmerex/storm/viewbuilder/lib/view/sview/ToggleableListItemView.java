package com.garmerex.storm.viewbuilder.lib.view.sview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmerex.storm.viewbuilder.R;

/**
 * Description item whose description stays hidden until the row is tapped, and closes on the next tap
 */
public class ToggleableListItemView extends DescriptionListItemView {

    private transient boolean expanded = false;

    @Override
    public String toString() {
        return "ToggleableListItemView(expanded=" + this.expanded + ")";
    }

    @Override
    public View createView(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.s_toggleable_list_item_view, null);

        DescriptionListItemView.ViewHolder holder = new DescriptionListItemView.ViewHolder(v);
        v.setTag(R.id.TAG_VIEW_HOLDER, holder);
        return v;

    }

    @Override
    public void populate(View view) {

        super.populate(view);

        if (!expanded) {
            ((DescriptionListItemView.ViewHolder)view.getTag(R.id.TAG_VIEW_HOLDER)).description.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {

        expanded = !expanded;
        populate(v);

    }

}
