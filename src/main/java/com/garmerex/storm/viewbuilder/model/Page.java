package com.garmerex.storm.viewbuilder.model;

import com.garmerex.storm.viewbuilder.lib.view.sview.BaseView;
import com.garmerex.storm.viewbuilder.model.property.TextProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A page of the bundle; its "class" names the kind of page
 */
public class Page implements Serializable
{
	private int id;

	private TextProperty title;

	@SerializedName("class")
	private String className;

	public int getId()
	{
		return id;
	}

	public TextProperty getTitle()
	{
		return title;
	}

	public String getClassName()
	{
		return className;
	}

	/**
	 * The views of the page; a page kind without views has none
	 */
	public BaseView[] getChildren()
	{
		return null;
	}
}
