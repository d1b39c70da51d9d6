/*
 * Holds a group: a header text, a footer text and the list items under them. createView inflates
 * the header row and tags a holder with its divider and label. populate fills only the label from
 * the header, as a bold, upper-case single line, and hides it when the header is empty. The footer
 * and children are only held here and read through their getters.
 */
package com.garmerex.storm.viewbuilder.lib.view.sview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmerex.storm.viewbuilder.R;
import com.garmerex.storm.viewbuilder.model.property.TextProperty;

import java.util.Arrays;

/**
 * Represents a group of component items grouped underneath a header + footer
 */
public class GroupView extends BaseView {

    private TextProperty header;
    private TextProperty footer;
    private ListItem[] children;

    @Override
    public String toString() {
        return "GroupView(header=" + this.getHeader() + ", footer=" + this.getFooter() + ", children=" + Arrays.deepToString(this.getChildren()) + ")";
    }

    /**
     * Holds the views found once in createView, so populate need not search the row again.
     */
    public static class ViewHolder {

        TextView title;
        ImageView divider;

    }

    /**
     * Returns the header text
     *
     * @return TextProperty     The header TextProperty object
     */
    public TextProperty getHeader() {
        return header;
    }

    /**
     * Returns the footer text
     *
     * @return TextProperty     The footer TextProperty object
     */
    public TextProperty getFooter() {
        return footer;
    }

    /**
     * Returns an array of list items
     *
     * @return ListItem[]   An array of list item objects
     */
    public ListItem[] getChildren() {
        return children;
    }

    @Override
    public View createView(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.s_header_text_view, null);

        ViewHolder holder = new ViewHolder();
        holder.divider = (ImageView)v.findViewById(R.id.divider);
        holder.title = (TextView)v.findViewById(R.id.label);

        v.setTag(R.id.TAG_VIEW_HOLDER, holder);
        return v;

    }

    @Override
    public void populate(View view) {

        // Populate the data
        ViewHolder holder = (ViewHolder)view.getTag(R.id.TAG_VIEW_HOLDER);
        // Hidden first so a reused row loses the earlier header. TextUtils.isEmpty treats null and
        // empty content alike.
        holder.title.setVisibility(View.GONE);

        if (this.getHeader() != null && !TextUtils.isEmpty(this.getHeader().getContent())) {

            holder.title.setVisibility(View.VISIBLE);

            Spannable span = new SpannableStringBuilder(header.getContent().toString().toUpperCase());
            // Bold covers the whole text: for "Opening hours" the label shows "OPENING HOURS" with
            // characters 0 to 13 bold.
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, header.getContent().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.title.setText(span);
            holder.title.setMaxLines(1);
            holder.title.setEllipsize(TextUtils.TruncateAt.END);
            // Kept to one line, and text that does not fit is cut at the end with an ellipsis.
            holder.title.setSingleLine();
        }

    }

}
