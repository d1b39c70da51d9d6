package com.garmerex.storm.viewbuilder;

import com.garmerex.storm.language.lib.manager.LanguageManager;
import com.garmerex.storm.viewbuilder.lib.helper.AttributeHelper;
import com.garmerex.storm.viewbuilder.lib.helper.GridCellHelper;
import com.garmerex.storm.viewbuilder.lib.helper.LinkHelper;
import com.garmerex.storm.viewbuilder.lib.helper.ListItemHelper;
import com.garmerex.storm.viewbuilder.lib.helper.PageHelper;
import com.garmerex.storm.viewbuilder.lib.helper.QuizHelper;
import com.garmerex.storm.viewbuilder.lib.helper.TextHelper;
import com.garmerex.storm.viewbuilder.lib.view.squiz.QuizQuestion;
import com.garmerex.storm.viewbuilder.lib.view.sview.GridCell;
import com.garmerex.storm.viewbuilder.lib.view.sview.ListItem;
import com.garmerex.storm.viewbuilder.model.JsonTypeAdapter;
import com.garmerex.storm.viewbuilder.model.Page;
import com.garmerex.storm.viewbuilder.model.property.LinkProperty;
import com.garmerex.storm.viewbuilder.model.property.TextProperty;
import com.garmerex.storm.viewbuilder.model.property.TextStyleProperty;

/**
 * This class will provide settings and options for this module.
 */
public class ModuleSettings
{
	/**
	 * Version of this module
	 */
	public static final String VERSION = "v1.5";

	/**
	 * Enable the language module functionality
	 * @see #MODULE_LANGUAGE_MANAGER
	 */
	public static boolean MODULE_LANGUAGE_ENABLED = false;

	/**
	 * Instance of the language module
	 * @see #MODULE_LANGUAGE_ENABLED
	 */
	public static LanguageManager MODULE_LANGUAGE_MANAGER;

	/**
	 * View adapters required to build base view models
	 */
	public static JsonTypeAdapter[] MODULE_VIEW_ADAPTERS =
	{
		new JsonTypeAdapter<Page>(Page.class, new PageHelper()),
		new JsonTypeAdapter<QuizQuestion>(QuizQuestion.class, new QuizHelper()),
		new JsonTypeAdapter<ListItem>(ListItem.class, new ListItemHelper()),
		new JsonTypeAdapter<GridCell>(GridCell.class, new GridCellHelper()),
		new JsonTypeAdapter<LinkProperty>(LinkProperty.class, new LinkHelper()),
		new JsonTypeAdapter<TextProperty>(TextProperty.class, new TextHelper()),
		new JsonTypeAdapter<TextStyleProperty>(TextStyleProperty.class, new AttributeHelper())
	};
}
