package com.garmerex.storm.viewbuilder.lib.view.sview;

/**
 * Represents a cell the GridView
 */
public abstract class GridCell extends BaseView {

    @Override
    public String toString() {
        return "GridCell()";
    }

}
