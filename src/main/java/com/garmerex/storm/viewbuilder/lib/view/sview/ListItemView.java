/*
 * Shows a list row with a title and, on a tap, passes the row's page name to its link before
 * running it. createView and populate share a holder stored in the view's tag under
 * TAG_VIEW_HOLDER.
 */
package com.garmerex.storm.viewbuilder.lib.view.sview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmerex.storm.lib.view.ViewClickable;
import com.garmerex.storm.viewbuilder.R;
import com.garmerex.storm.viewbuilder.model.property.LinkProperty;
import com.garmerex.storm.viewbuilder.model.property.TextProperty;

/**
 * Concrete class list item with a title that follows its link when tapped
 */
public class ListItemView extends ListItem implements ViewClickable {

    private TextProperty title;

    private LinkProperty link;

    @Override
    public String toString() {
        return "ListItemView(title=" + this.getTitle() + ", link=" + this.getLink() + ")";
    }

    public TextProperty getTitle() {
        return title;
    }

    public LinkProperty getLink() {
        return link;
    }

    public static class ViewHolder {

        TextView title;

        public ViewHolder(View layout) {
            title = (TextView)layout.findViewById(R.id.title);
        }

    }

    @Override
    public View createView(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.s_list_item_view, null);

        ListItemView.ViewHolder holder = new ListItemView.ViewHolder(v);
        v.setTag(R.id.TAG_VIEW_HOLDER, holder);
        return v;

    }

    @Override
    public void populate(View view) {

        // Populate the data
        ListItemView.ViewHolder holder = (ListItemView.ViewHolder)view.getTag(R.id.TAG_VIEW_HOLDER);
        // A null title shows as empty text.
        holder.title.setText(this.getTitle() == null ? "" : this.getTitle().getContent());

    }

    @Override
    public void onClick(View v) {

        // Without a link a tap does nothing.
        if (this.getLink() != null) {
            // Stats events name the page the link was tapped on
            if (this.getPageName() != null) {
                // The name is written onto the link object itself, so it stays set after this tap;
                // with no page name the link keeps whatever name it already held.
                this.getLink().setPageName(this.getPageName().getContent().toString());
            }

            // Runs after the page name is set, so the link sees it while it handles the tap.
            this.getLink().handleClick(v.getContext());
        }

    }

}
