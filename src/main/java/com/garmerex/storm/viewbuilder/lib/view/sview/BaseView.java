package com.garmerex.storm.viewbuilder.lib.view.sview;

import android.content.Context;
import android.view.View;

import com.garmerex.storm.viewbuilder.model.property.TextProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Base class for any JSON configured view
 */
public abstract class BaseView implements Serializable, View.OnClickListener {

    /**
     * JSON key "class" maps here because class is a reserved word in Java.
     */
    @SerializedName("class")
    protected String cls;

    private TextProperty pageName;

    private int pageId;

    /**
     * Retrieves the page name
     *
     * @return  TextProperty    The page name
     */
    public TextProperty getPageName() {
        return pageName;
    }

    /**
     * Sets the page name
     *
     * @param pageName  TextProperty    The page name
     */
    public void setPageName(TextProperty pageName) {
        this.pageName = pageName;
    }

    /**
     * Retrieves the page id
     *
     * @return  int     The page id
     */
    public int getPageId() {
        return pageId;
    }

    /**
     * Sets the page id
     *
     * @param pageId        int     The page id
     */
    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    /**
     * Returns an view object that represents the component
     *
     * @param context Android context
     * @return view         The concrete view for the component
     */
    public abstract View createView(Context context);

    /**
     * Populates the given view with data
     *
     * @param view     The view to populate
     */
    public abstract void populate(View view);

    /**
     * Subclasses register themselves as the click listener; the default ignores clicks.
     */
    public void onClick(View v) {
        // Default
    }

    /**
     * This message is sent to a top level view class after all it's children have inflated
     * Override this to have the top level class perform post-inflation processing
     * on the entire set of views at one time.
     */
    public void finishedInflate() {
        // default
    }

}
