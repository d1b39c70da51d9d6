package com.garmerex.storm.viewbuilder.lib.view.sview;

import android.view.View;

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
