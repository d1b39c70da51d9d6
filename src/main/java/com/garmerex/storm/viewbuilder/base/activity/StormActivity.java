/*
 * Shows one page in a single fragment. The page file named by the "file_name" extra is read as
 * JSON and parsed with the view parser's Gson into a Page. The fragment class that the
 * application's intent helper picks for the page's class name is then added to the fragment
 * holder, with the page as its "payload" argument.
 */
package com.garmerex.storm.viewbuilder.base.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import com.garmerex.storm.lib.manager.BundleManager;
import com.garmerex.storm.viewbuilder.R;
import com.garmerex.storm.viewbuilder.base.application.StormApplication;
import com.garmerex.storm.viewbuilder.lib.helper.IntentHelper;
import com.garmerex.storm.viewbuilder.lib.parser.ViewParser;
import com.garmerex.storm.viewbuilder.model.Page;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class StormActivity extends ActionBarActivity
{
    private Context context;
    private Page page;
    /**
     * Holds the file name from the intent, which is parsed as a URI when the page is read.
     */
    private String loadedPage = "";

    public Context getContext() {
        return context;
    }

    public Page getPage() {
        return page;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.single_fragment_activity);

        // With no extras, the second test is never evaluated, so loadedPage keeps its empty value.
        // Either failure shows a toast and closes the activity.
        if(getIntent().getExtras() == null || TextUtils.isEmpty(loadedPage = getIntent().getExtras().getString("file_name"))){
            Toast.makeText(this, "Could not load page - empty filename", Toast.LENGTH_LONG).show();
            finish();
        }
        else {
            JsonObject appObject = BundleManager.getInstance().readFileAsJson(getApplicationContext(), Uri.parse(loadedPage)).getAsJsonObject();
            Gson builder = ViewParser.getGsonBuilder();

            page = builder.fromJson(appObject, Page.class);

            // Both the title property and its content are checked, so a page without a title keeps
            // the default activity title.
            if (page.getTitle() != null && page.getTitle().getContent() != null) {
                setTitle(page.getTitle().getContent());
            }

            Class fragment = ((StormApplication)getApplication()).getIntentHelper().getFragmentForPage(this, page.getClassName());
            Bundle args = new Bundle();
            args.putSerializable("payload", page);
            FragmentManager manager = getSupportFragmentManager();

            // After recreation the fragment manager already holds the restored fragment, so a new
            // one is added only on first creation.
            if (manager.findFragmentById(R.id.fragment_holder) == null) {
                FragmentTransaction trans = manager.beginTransaction();
                Fragment f = Fragment.instantiate(this, fragment.getName(), args);

                trans.add(R.id.fragment_holder, f);
                trans.commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The up button closes this activity, and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    public IntentHelper getIntentHelper()
    {
        return ((StormApplication) getApplication()).getIntentHelper();
    }
}
