/*
 * Builds a list row with a button beside the ListItemView content. createView inflates the row,
 * sends the button's clicks to this item and tags the holder. populate shows the button only when
 * its title has text, and onClick runs the button's link.
 */
package com.garmerex.storm.viewbuilder.lib.view.sview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garmerex.storm.viewbuilder.R;
import com.garmerex.storm.viewbuilder.model.property.ButtonProperty;

/**
 * Concrete class list item that contains text and a button
 */
public class ButtonListItemView extends ListItemView {

    private ButtonProperty button;

    @Override
    public String toString() {
        return "ButtonListItemView(button=" + this.getButton() + ")";
    }

    public ButtonProperty getButton() {
        return button;
    }

    /**
     * Extends the ListItemView holder so super.populate can cast the same tag to its own type.
     */
    public static class ViewHolder extends ListItemView.ViewHolder {

        Button button;

        public ViewHolder(View layout) {
            super(layout);
            button = (Button)layout.findViewById(R.id.button);
        }

    }

    @Override
    public View createView(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.s_button_list_item_view, null);

        ButtonListItemView.ViewHolder holder = new ButtonListItemView.ViewHolder(v);
        // Clicks reach onClick below with the button as v, whose id is R.id.button.
        holder.button.setOnClickListener(this);
        v.setTag(R.id.TAG_VIEW_HOLDER, holder);
        return v;

    }

    @Override
    public void onClick(View v) {

        Context c = v.getContext();

        // Perform click (button)
        if (v.getId() == R.id.button && this.getButton() != null && this.getButton().getLink() != null) {
            // handleClick gets the button's context. A click from any other view, or on a button
            // without a link, does nothing.
            this.getButton().getLink().handleClick(c);
        }

    }

    @Override
    public void populate(View view) {

        // Runs the ListItemView population on the same view first.
        super.populate(view);

        // Populate the data
        ButtonListItemView.ViewHolder holder = (ButtonListItemView.ViewHolder)view.getTag(R.id.TAG_VIEW_HOLDER);
        // Hidden before the checks so a reused row never keeps the earlier item's button. It needs
        // a button, a title and non-empty content to show.
        holder.button.setVisibility(View.GONE);

        // A button without a title stays hidden.
        if (this.getButton() != null && this.getButton().getTitle() != null && !TextUtils.isEmpty(this.getButton().getTitle().getContent())) {
            holder.button.setText(this.getButton().getTitle().getContent());
            holder.button.setVisibility(View.VISIBLE);
        }

    }

}
