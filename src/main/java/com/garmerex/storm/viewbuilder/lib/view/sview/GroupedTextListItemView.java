package com.garmerex.storm.viewbuilder.lib.view.sview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garmerex.storm.viewbuilder.R;
import com.garmerex.storm.viewbuilder.model.property.LinkProperty;
import com.garmerex.storm.viewbuilder.model.property.TimerLinkProperty;

import java.util.Arrays;

/**
 * Text item followed by a row of buttons, one per embedded link.
 */
public class GroupedTextListItemView extends TextListItemView {

    private LinkProperty[] embeddedLinks;

    @Override
    public String toString() {
        return "GroupedTextListItemView(embeddedLinks=" + Arrays.deepToString(this.getEmbeddedLinks()) + ")";
    }

    public LinkProperty[] getEmbeddedLinks() {
        return embeddedLinks;
    }

    public static class ViewHolder extends TextListItemView.ViewHolder {

        ViewGroup embeddedLinksContainer;

        public ViewHolder(View layout) {
            super(layout);
            embeddedLinksContainer = (ViewGroup) layout.findViewById(R.id.embedded_links);
        }

    }

    @Override
    public View createView(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.s_grouped_text_list_item_view, null);

        GroupedTextListItemView.ViewHolder holder = new GroupedTextListItemView.ViewHolder(v);
        v.setTag(R.id.TAG_VIEW_HOLDER, holder);
        return v;

    }

    @Override
    public void populate(View view) {

        super.populate(view);

        // Populate the data
        ViewHolder holder = (ViewHolder)view.getTag(R.id.TAG_VIEW_HOLDER);

        // Cleared and hidden on every populate so a recycled view keeps no buttons of earlier
        // items, even for an item without links.
        holder.embeddedLinksContainer.removeAllViews();
        holder.embeddedLinksContainer.setVisibility(View.GONE);

        if (this.getEmbeddedLinks() != null) {

            int index = 0;
            for (LinkProperty link : this.getEmbeddedLinks()) {

                // A link of a kind this version doesn't know is null and gets no button
                if (link == null) {
                    index++;
                    continue;
                }

                // Inflate the embedded link button and get the button reference from this
                View embeddedLinkView = LayoutInflater.from(view.getContext()).inflate(R.layout.stub_embedded_link, holder.embeddedLinksContainer, false);
                Button linkButton = (Button)embeddedLinkView.findViewById(R.id.button);

                // Set the title of the embedded link button
                if (link.getTitle() != null && link.getTitle().getContent() != null) {
                    linkButton.setText(link.getTitle().getContent());
                }

                // Set the on click event to the embedded buttons (we handle the click ourselves to dispatch the link)
                linkButton.setTag(index++);
                linkButton.setOnClickListener(this);

                // Add the inflated button to the layout
                holder.embeddedLinksContainer.addView(embeddedLinkView);

                // Init the timer
                if (link instanceof TimerLinkProperty) {
                    ((TimerLinkProperty) link).initTimer(linkButton);
                }

            }

            // Set the visibility if need be
            if (this.getEmbeddedLinks().length > 0) {
                holder.embeddedLinksContainer.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public void onClick(View v) {

        // Handle the click
        if (v.getId() == R.id.button) {

            // The tag set in populate is the array index; a button whose tag is not an Integer
            // would fail this cast.
            int index = (Integer)v.getTag();

            // Perform the click on the timer if a timer object is present
            if (this.getEmbeddedLinks()[index] instanceof TimerLinkProperty) {
                ((TimerLinkProperty)this.getEmbeddedLinks()[index]).toggleTimer(v);
            }
            else { // Handle a normal click
                this.getEmbeddedLinks()[index].handleClick(v.getContext());
            }

        }

    }

}
