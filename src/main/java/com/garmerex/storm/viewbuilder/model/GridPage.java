/*
 * A page whose one child is its grid.
 */
package com.garmerex.storm.viewbuilder.model;

import com.garmerex.storm.viewbuilder.lib.view.sview.BaseView;
import com.garmerex.storm.viewbuilder.lib.view.sview.GridView;

/**
 * A page holding one grid of cells
 */
public class GridPage extends Page
{
	private GridView grid;

	public GridView getGrid()
	{
		return grid;
	}

	@Override
	public BaseView[] getChildren()
	{
		// A new one-element array each call; a null grid makes a null element.
		return new BaseView[]{grid};
	}
}
