/*
 * Holds a tab's title text and image. It doesn't extend Property, so it isn't Serializable through
 * it.
 */
package com.garmerex.storm.viewbuilder.model.property;

public class TabBarItem
{
    private TextProperty title;
    private ImageProperty image;

    public TextProperty getTitle()
    {
        return this.title;
    }

    public ImageProperty getImage()
    {
        return this.image;
    }
}
