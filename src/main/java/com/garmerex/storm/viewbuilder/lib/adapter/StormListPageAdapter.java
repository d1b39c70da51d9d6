/*
 * Flattens a page's items into rows for a list AdapterView: each group becomes an optional header
 * row (the group itself), its non-null children, and an optional footer row wrapping its footer.
 * Any other item is a row of its own. setContent also records each row's class in first-seen
 * order, and that order gives the view-type numbers. getView creates a view only when none is
 * recycled, populates it with the item, and shows or hides the row's divider depending on whether
 * the next row is a group header.
 */
package com.garmerex.storm.viewbuilder.lib.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garmerex.storm.lib.view.ViewClickable;
import com.garmerex.storm.viewbuilder.R;
import com.garmerex.storm.viewbuilder.lib.view.sview.BaseView;
import com.garmerex.storm.viewbuilder.lib.view.sview.GroupFooterView;
import com.garmerex.storm.viewbuilder.lib.view.sview.GroupView;
import com.garmerex.storm.viewbuilder.lib.view.sview.ListItem;
import com.garmerex.storm.viewbuilder.model.Page;

import java.util.ArrayList;
import java.util.Collection;

public class StormListPageAdapter<T extends BaseView> extends BaseAdapter {

    private final Context context;

    private ArrayList<T> views;

    /**
     * Hash codes of row classes, each stored once, in the order first met; a class's index is its
     * view type, and getView relies on it to recognise header rows.
     */
    private ArrayList<Integer> viewHash;

    private Page page;

    public ArrayList<T> getViews() {
        return views;
    }

    public StormListPageAdapter(Context context, Page page, T[] items) {
        this.context = context;

        setContent(page, items);
    }

    public void setContent(Page page, T[] items) {
        this.page = page;

        views = new ArrayList<T>();

        viewHash = new ArrayList<Integer>();

        if (items != null) {
            for (T item : items) {
                if (item != null) {
                    // A group with header "A", two children and footer "B", followed by a plain
                    // item, becomes five rows: group, child, child, footer wrapper, plain item.
                    if (item instanceof GroupView) {
                        /**
                         * The group itself acts as the header row when its header has content
                         */
                        if (((GroupView) item).getHeader() != null
                                && !TextUtils.isEmpty(((GroupView) item).getHeader().getContent())) {
                            views.add(item);

                            if (!viewHash.contains(item.getClass().hashCode())) {
                                viewHash.add(item.getClass().hashCode());
                            }
                        }
                        /**
                         * Add the group's children
                         */
                        if (((GroupView) item).getChildren() != null) {
                            for (ListItem child : ((GroupView) item).getChildren()) {
                                if (child != null) {
                                    //noinspection unchecked
                                    views.add((T) child);

                                    if (!viewHash.contains(child.getClass().hashCode())) {
                                        viewHash.add(child.getClass().hashCode());
                                    }
                                }
                            }
                        }
                        /**
                         * Add a footer row when the footer has content
                         */
                        if (((GroupView) item).getFooter() != null
                                && !TextUtils.isEmpty(((GroupView) item).getFooter().getContent())) {
                            // A new wrapper is built on each setContent, so every footer row
                            // shares the GroupFooterView view type.
                            GroupFooterView textFooter = new GroupFooterView(((GroupView) item).getFooter());

                            //noinspection unchecked
                            views.add((T) textFooter);

                            if (!viewHash.contains(textFooter.getClass().hashCode())) {
                                viewHash.add(textFooter.getClass().hashCode());
                            }
                        }
                    } else {
                        views.add(item);
                    }

                    // Runs for every non-null item, so a group's class gets a type even when its
                    // header is empty and the group adds no row of its own.
                    if (!viewHash.contains(item.getClass().hashCode())) {
                        viewHash.add(item.getClass().hashCode());
                    }
                }
            }
        }
    }

    public void setViews(Collection<T> views) {
        // Replaces only the row list; the type table built by setContent is kept.
        this.views = new ArrayList<T>(views);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public int getViewTypeCount() {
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
        Object item = getItem(position);

        return item instanceof ViewClickable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseView item = getItem(position);
        item.setPageName(page.getTitle());

        if (convertView == null) {
            convertView = item.createView(context);
        }

        if (convertView != null) {
            convertView.setId(R.id.root_view);

            item.populate(convertView);

            // The divider is looked up in whatever layout the item created; rows without one are
            // left unchanged.
            View dividerView = convertView.findViewById(R.id.divider);

            int nextViewType;

            // The last row has no successor; -1 is not taken for the group type, which is -1 too on
            // a page without groups, so its divider stays visible.
            if (position + 1 >= getCount()) {
                nextViewType = -1;
            } else {
                nextViewType = getItemViewType(position + 1);
            }

            // A row directly before a group header loses its divider; in rows [group, child,
            // footer, group, child], only the footer at position 2 hides it, because position 3 is
            // a group, while positions 0, 1, 3 and 4 keep theirs.
            if (nextViewType != -1 && nextViewType == getViewTypeIndex(GroupView.class)) {
                if (dividerView != null) {
                    // Visibility is set in both branches because a recycled view may still carry
                    // the hidden divider of an earlier row.
                    dividerView.setVisibility(View.GONE);
                }
            } else {
                if (dividerView != null) {
                    dividerView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // When the item builds no view, an empty placeholder is returned, so the list always
            // receives a view.
            convertView = new View(context);
        }

        return convertView;
    }
}
