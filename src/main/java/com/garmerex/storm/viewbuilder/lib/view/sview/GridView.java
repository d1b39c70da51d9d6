package com.garmerex.storm.viewbuilder.lib.view.sview;

import android.content.Context;
import android.view.View;

import java.util.Arrays;

/**
 * Represents a grid of component items (GridCell)
 */
public class GridView extends BaseView {

    /**
     * A grid has one column unless the JSON sets another value.
     */
    private int columns = 1;
    private GridCell[] children;

    @Override
    public String toString() {
        return "GridView(columns=" + this.getColumns() + ", children=" + Arrays.deepToString(this.getChildren()) + ")";
    }

    public static class ViewHolder {

    }

    /**
     * Returns the number of columns in the grid
     *
     * @return int          Number of columns in the grid
     */
    public int getColumns() {
        return columns;
    }

    /**
     * Returns the array of GridCell children
     *
     * @return      GridCell[]      The children in the grid
     */
    public GridCell[] getChildren() {
        return children;
    }

    /**
     * Returns null, so callers get no view for a grid.
     */
    @Override
    public View createView(Context context) {
        // TODO: implement this
        return null;
    }

    @Override
    public void populate(View view) {
        // TODO: implement this
    }

}
