/*
 * Shows a list row of one paragraph of description text, with no tap handling. createView inflates
 * the row and tags it with a holder of the description view; populate reads that holder back and
 * fills it.
 */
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
 * List item showing a paragraph of text
 */
public class TextListItemView extends ListItem {

    /**
     * May be null; populate then shows empty text.
     */
    private TextProperty description;

    @Override
    public String toString() {
        return "TextListItemView(description=" + this.getDescription() + ")";
    }

    public TextProperty getDescription() {
        return description;
    }

    public static class ViewHolder {

        TextView description;

        public ViewHolder(View layout) {
            description = (TextView)layout.findViewById(R.id.description);
        }

    }

    /**
     * Inflates without a parent, so the root's layout parameters from the layout file are not
     * applied here.
     */
    @Override
    public View createView(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.s_text_list_item_view, null);

        TextListItemView.ViewHolder holder = new TextListItemView.ViewHolder(v);
        // populate finds the holder only through this tag, so it needs a view made here.
        v.setTag(R.id.TAG_VIEW_HOLDER, holder);
        return v;

    }

    @Override
    public void populate(View view) {

        // Populate the data
        TextListItemView.ViewHolder holder = (TextListItemView.ViewHolder)view.getTag(R.id.TAG_VIEW_HOLDER);
        holder.description.setText(this.getDescription() == null ? "" : this.getDescription().getContent());

    }

}
