package com.garmerex.storm.viewbuilder.lib.view.sview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.garmerex.storm.lib.view.ViewClickable;
import com.garmerex.storm.viewbuilder.R;
import com.google.gson.annotations.SerializedName;

/**
 * List item with a checkbox whose state is kept in shared preferences under "checkbox_" plus the
 * id, e.g. id 7 is stored as "checkbox_7".
 */
public class CheckableListItemView extends ListItemView implements ViewClickable {

    private int id;

    /**
     * JSON key "volatile" maps here because volatile is a reserved word in Java.
     */
    @SerializedName("volatile")
    private boolean isVolatile;
    private boolean isChecked = false;

    @Override
    public String toString() {
        return "CheckableListItemView(id=" + this.getId() + ", isVolatile=" + this.isVolatile() + ", isChecked=" + this.isChecked + ")";
    }

    public int getId() {
        return id;
    }
    public boolean isVolatile() { return isVolatile; }

    public static class ViewHolder extends ListItemView.ViewHolder {

        CheckBox checkbox;

        public ViewHolder(View layout) {
            super(layout);
            checkbox = (CheckBox)layout.findViewById(R.id.checkbox);
        }

    }

    @Override
    public View createView(Context context) {

        // Get the inflater and raw inflate
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.s_checkable_list_item_view, null);

        // Build the view holder
        ViewHolder holder = new ViewHolder(v);
        v.setTag(R.id.TAG_VIEW_HOLDER, holder);

        // Get the shared preferences
        SharedPreferences p = v.getContext().getSharedPreferences(v.getContext().getPackageName(), Context.MODE_PRIVATE);

        // Set the default check status
        isChecked = p.getBoolean("checkbox_" + this.getId(), false);

        return v;

    }

    @Override
    public void populate(View view) {

        super.populate(view);

        // Populate the data, with the check stored for this item, as the view may have been
        // created for another
        ViewHolder holder = (ViewHolder)view.getTag(R.id.TAG_VIEW_HOLDER);
        isChecked = view.getContext().getSharedPreferences(view.getContext().getPackageName(), Context.MODE_PRIVATE).getBoolean("checkbox_" + this.getId(), false);
        holder.checkbox.setChecked(isChecked);

    }

    @Override
    public void onClick(View v) {

        // Perform click (button)
        if (v.getId() == R.id.button) {
            super.onClick(v);
        }
        else { // Perform click (general)

            // Retrieve the view holder
            CheckableListItemView.ViewHolder holder = (CheckableListItemView.ViewHolder)v.getTag(R.id.TAG_VIEW_HOLDER);

            // Toggle the checkbox value
            holder.checkbox.toggle();
            // The field is kept in step so that a later populate redraws the new state.
            isChecked = holder.checkbox.isChecked();

            // Get the shared preferences
            SharedPreferences p = v.getContext().getSharedPreferences(v.getContext().getPackageName(), Context.MODE_PRIVATE);

            // Store the new value
            p.edit().putBoolean("checkbox_" + this.getId(), holder.checkbox.isChecked()).apply();

        }

    }

}
