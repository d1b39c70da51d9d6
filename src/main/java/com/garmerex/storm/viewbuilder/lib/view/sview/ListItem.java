package com.garmerex.storm.viewbuilder.lib.view.sview;

/**
 * Represents an item in a list of other list items
 */
public abstract class ListItem extends BaseView {

    @Override
    public String toString() {
        return "ListItem()";
    }

}
