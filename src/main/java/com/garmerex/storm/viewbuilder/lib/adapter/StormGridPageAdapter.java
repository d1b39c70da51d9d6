/*
 * Flattens a page's top-level views into one list for a grid-style AdapterView: a grid item
 * contributes its non-null cells in its place, and any other item contributes itself. Alongside,
 * setContent builds a table of view classes in first-seen order, and each class's position in that
 * table serves as its view-type number for row recycling. getView creates a view only when none is
 * recycled, then populates it with the item.
 */
package com.garmerex.storm.viewbuilder.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garmerex.storm.lib.view.ViewClickable;
import com.garmerex.storm.viewbuilder.R;
import com.garmerex.storm.viewbuilder.lib.view.sview.BaseView;
import com.garmerex.storm.viewbuilder.lib.view.sview.GridCell;
import com.garmerex.storm.viewbuilder.lib.view.sview.GridView;
import com.garmerex.storm.viewbuilder.model.Page;

import java.util.ArrayList;
import java.util.Collection;

public class StormGridPageAdapter<T extends BaseView> extends BaseAdapter {

    private ArrayList<T> views;

    private final Context context;

    private Page page;

    /**
     * Hash codes of item classes, each stored once, in the order first met; a class's index in
     * this list is its view type.
     */
    private ArrayList<Integer> viewHash;

    public Context getContext() {
        return context;
    }

    public ArrayList<T> getViews() {
        return views;
    }

    public StormGridPageAdapter(Context context, Page page, T[] items) {
        this.context = context;

        setContent(page, items);
    }

    public void setContent(Page page, T[] items) {
        this.page = page;

        // Both lists are rebuilt from scratch, so a second setContent call drops all earlier rows
        // and types.
        views = new ArrayList<T>();
        viewHash = new ArrayList<Integer>();

        if (items != null) {
            for (T item : items) {
                if (item != null) {
                    if (item instanceof GridView) {
                        if (((GridView) item).getChildren() != null) {
                            for (GridCell cell : ((GridView) item).getChildren()) {
                                if (cell != null) {
                                    //noinspection unchecked
                                    views.add((T) cell);

                                    if (!viewHash.contains(cell.getClass().hashCode())) {
                                        viewHash.add(cell.getClass().hashCode());
                                    }
                                }
                            }
                        }
                    } else {
                        views.add(item);
                    }

                    // Runs for every non-null item, so the grid's own class also takes a type slot
                    // even though only its cells become rows; an item of one class followed by a
                    // grid whose two cells share a second class gives types 0, 1 and 2, with only
                    // 0 and 1 used by rows.
                    if (!viewHash.contains(item.getClass().hashCode())) {
                        viewHash.add(item.getClass().hashCode());
                    }
                }
            }
        }
    }

    public void setViews(Collection<T> views) {
        // Replaces only the row list; the type table from the last setContent stays as it was.
        this.views = new ArrayList<T>(views);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public int getViewTypeCount() {
        // At least one type is reported, because an AdapterView needs a view-type count of one or
        // more even when there are no items.
        return Math.max(viewHash.size(), 1);
    }

    @Override
    public BaseView getItem(int position) {
        return views.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        T item = views.get(position);

        return getViewTypeIndex(item.getClass());
    }

    public int getViewTypeIndex(Class className) {
        return viewHash.indexOf(className.hashCode());
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only rows whose item implements ViewClickable can be selected or clicked;
        // areAllItemsEnabled returning false makes the list ask about each row.
        Object item = getItem(position);

        return item instanceof ViewClickable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseView item = getItem(position);
        // Page name is set on every bind, so items shown in recycled views get it too.
        item.setPageName(page.getTitle());

        if (convertView == null) {
            // A recycled view is reused as it is; the framework only passes one built for a row of
            // the same view type, which here means the same item class.
            convertView = item.createView(context);
        }

        if (convertView != null) {
            convertView.setId(R.id.root_view);

            item.populate(convertView);
        }

        return convertView;
    }
}
