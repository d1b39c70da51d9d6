/*
 * Adds a short annotation label to a description row. Its ViewHolder extends the
 * DescriptionListItemView holder, so super.populate can cast the same tag and fill its parts
 * before this class fills the label found at R.id.number_label.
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

public class AnnotatedListItemView extends DescriptionListItemView {

    private String annotation;

    @Override
    public String toString() {
        return "AnnotatedListItemView(annotation=" + this.getAnnotation() + ")";
    }

    public String getAnnotation() {
        return annotation;
    }

    public static class ViewHolder extends DescriptionListItemView.ViewHolder {

        TextView label;

        public ViewHolder(View layout) {
            super(layout);
            label = (TextView)layout.findViewById(R.id.number_label);
        }

    }

    @Override
    public View createView(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.s_annotated_list_item_view, null);

        // Stored under the same tag key the parent class reads, so both populate methods find this
        // one holder.
        AnnotatedListItemView.ViewHolder holder = new AnnotatedListItemView.ViewHolder(v);
        v.setTag(R.id.TAG_VIEW_HOLDER, holder);
        return v;

    }

    @Override
    public void populate(View view) {

        super.populate(view);

        // Populate the data
        AnnotatedListItemView.ViewHolder holder = (AnnotatedListItemView.ViewHolder)view.getTag(R.id.TAG_VIEW_HOLDER);
        // Hidden first so a reused row loses the previous item's label. TextUtils.isEmpty counts
        // both null and "" as empty, so only a non-empty annotation shows it.
        holder.label.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(this.getAnnotation())) {
            holder.label.setText(this.getAnnotation());
            holder.label.setVisibility(View.VISIBLE);
        }

    }

}
