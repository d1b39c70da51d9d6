/*
 * Shows a list row with an optional description text under the ListItemView content. createView
 * inflates the row and tags a holder that finds the R.id.description view. populate runs the
 * parent population first and then fills the description. AnnotatedListItemView builds on this
 * class and relies on its holder cast.
 */
package com.garmerex.storm.viewbuilder.lib.view.sview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmerex.storm.viewbuilder.R;
import com.garmerex.storm.viewbuilder.model.property.TextProperty;

public class DescriptionListItemView extends ListItemView implements View.OnClickListener {

    private TextProperty description;

    @Override
    public String toString() {
        return "DescriptionListItemView(description=" + this.getDescription() + ")";
    }

    public TextProperty getDescription() {
        return description;
    }

    /**
     * Subclasses' holders extend this one, so the cast in populate also works for their rows.
     */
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
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.s_description_list_item_view, null);

        DescriptionListItemView.ViewHolder holder = new DescriptionListItemView.ViewHolder(v);
        v.setTag(R.id.TAG_VIEW_HOLDER, holder);
        return v;

    }

    @Override
    public void populate(View view) {

        super.populate(view);

        // Populate the data
        DescriptionListItemView.ViewHolder holder = (DescriptionListItemView.ViewHolder)view.getTag(R.id.TAG_VIEW_HOLDER);
        // Hidden first so a reused row loses the earlier item's text. A null description, or null
        // or empty content, leaves it hidden.
        holder.description.setVisibility(View.GONE);

        if (this.getDescription() != null && !TextUtils.isEmpty(this.getDescription().getContent())) {
            holder.description.setText(this.getDescription().getContent());
            holder.description.setVisibility(View.VISIBLE);
        }

    }

}
