/*
 * Deserializes pages by the name in their "class" property and builds a ListPage in two steps. The
 * "children" array is removed from a copy of the JSON, so Gson builds the page without it. Each
 * child is then built on its own, by the type its class name selects, and the array is set on the
 * page.
 */
package com.garmerex.storm.viewbuilder.lib.helper;

import com.garmerex.storm.viewbuilder.lib.view.sview.BaseView;
import com.garmerex.storm.viewbuilder.lib.view.sview.GridView;
import com.garmerex.storm.viewbuilder.lib.view.sview.GroupView;
import com.garmerex.storm.viewbuilder.lib.view.sview.ListItem;
import com.garmerex.storm.viewbuilder.model.ListPage;
import com.garmerex.storm.viewbuilder.model.Page;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Builds the page class that a JSON object's "class" names. The rows of a list page are groups,
 * grids or list items, each built by its own type.
 */
public class PageHelper extends ClassHelper<Page>
{
	public PageHelper()
	{
		super(Page.class, "com.garmerex.storm.viewbuilder.model");
	}

	@Override
	public Page deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException
	{
		// getClass returns null for an unknown name, which is not ListPage, so the base path
		// handles that case and returns null.
		if (getClass(json) != ListPage.class)
		{
			return super.deserialize(json, type, context);
		}

		// A deep copy, so removing the children leaves the caller's JSON unchanged.
		JsonObject page = json.getAsJsonObject().deepCopy();
		JsonArray children = (JsonArray) page.remove("children");
		ListPage listPage = context.deserialize(page, ListPage.class);

		if (children != null)
		{
			BaseView[] views = new BaseView[children.size()];

			for (int i = 0; i < views.length; i++)
			{
				String name = children.get(i).getAsJsonObject().get("class").getAsString();
				// A "GroupView" child is built as GroupView, a "GridView" child as GridView, and a
				// child with any other class name as ListItem.
				Class<? extends BaseView> viewType = name.equals("GroupView") ? GroupView.class : name.equals("GridView") ? GridView.class : ListItem.class;
				views[i] = context.deserialize(children.get(i), viewType);
			}

			listPage.setChildren(views);
		}

		return listPage;
	}
}
