package com.garmerex.storm.viewbuilder.lib.helper;

import com.garmerex.storm.viewbuilder.lib.view.sview.GridCell;

/**
 * Builds the grid cell class that a JSON object's "class" names
 */
public class GridCellHelper extends ClassHelper<GridCell>
{
	public GridCellHelper()
	{
		super(GridCell.class, "com.garmerex.storm.viewbuilder.lib.view.sview");
	}
}
