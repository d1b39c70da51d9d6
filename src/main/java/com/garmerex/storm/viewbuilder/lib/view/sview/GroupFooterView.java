/*
 * Shows footer text as a bold, upper-case label. The text is fixed at construction. createView
 * inflates the footer layout and tags a holder with its label, and populate sets that label or
 * hides it when there is no text.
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
import android.widget.TextView;

import com.garmerex.storm.viewbuilder.R;
import com.garmerex.storm.viewbuilder.model.property.TextProperty;

public class GroupFooterView extends ListItem {

    private final TextProperty content;

    /**
     * content has to be non-null, since populate calls getContent on it without a check.
     */
    public GroupFooterView(TextProperty content) {
        this.content = content;
    }

    public static class ViewHolder {

        TextView title;

    }

    @Override
    public View createView(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.s_footer_text_view, null);

        ViewHolder holder = new ViewHolder();
        holder.title = (TextView)v.findViewById(R.id.label);

        v.setTag(R.id.TAG_VIEW_HOLDER, holder);
        return v;

    }

    @Override
    public void populate(View view) {

        // Populate the data
        ViewHolder holder = (ViewHolder)view.getTag(R.id.TAG_VIEW_HOLDER);
        // Hidden first so a reused view never keeps the earlier footer.
        holder.title.setVisibility(View.GONE);

        if (content.getContent() != null && !TextUtils.isEmpty(content.getContent().toString())) {
            Spannable span = new SpannableStringBuilder(content.getContent().toString().toUpperCase());
            // The bold span runs from 0 to the length of the original content: for "Notes" the
            // label reads "NOTES" with characters 0 to 5 bold.
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, content.getContent().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.title.setText(span);
            holder.title.setVisibility(View.VISIBLE);
        }

    }

}
