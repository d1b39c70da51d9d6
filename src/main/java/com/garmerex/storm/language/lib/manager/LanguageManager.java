/*
 * Process-wide singleton that holds the currently loaded Language and looks strings up in it.
 * loadLanguage must run before any getValue call, because both lookups read currentLanguage. The
 * device locale becomes a file name made of the country and then an underscore and the language,
 * such as usa_en.json. If that file is missing, the first listed file containing "_en.json" is
 * used, and failing that the first file listed. getValue(Context, String) falls back from the
 * loaded language to an Android string resource named by the lowercased key.
 */
package com.garmerex.storm.language.lib.manager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.garmerex.storm.language.model.Language;
import com.garmerex.storm.lib.manager.BundleManager;
import com.garmerex.storm.lib.manager.CacheManager;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Language manager
 * Manages the applications strings
 *
 */
public class LanguageManager
{
    /**
     * The instance
     */
    private static LanguageManager instance;
	/**
	 * Currently loaded language
	 */
	private Language currentLanguage;

    /**
	 * Gets a value from the language using the provided key
	 *
	 * @param key The language key
	 *
	 * @return The language value
	 */
	public String getValue(String key)
	{
        return currentLanguage.getValue(key);
	}

    public String getValue(Context context, String identifier)
    {
        String value = null;

        if (currentLanguage.hasValue(identifier))
        {
            value = getValue(identifier);
        }
        else
        {
            // Resource names are lowercase, so the key is lowercased with a fixed English locale
            // to avoid locale-specific case rules such as the Turkish dotless i.
            int id = context.getResources().getIdentifier(identifier.toLowerCase(Locale.ENGLISH), "string", context.getPackageName());

            // getIdentifier returns 0 when no such resource exists, and in that case null is
            // returned.
            if (id > 0)
            {
                value = context.getString(id);
            }
        }

        return value;
    }

	/**
	 * (Re)loads the language file to use
	 *
	 * @param c The context
	 */
	public void loadLanguage(Context c)
	{
		String country = c.getResources().getConfiguration().locale.getISO3Country().toLowerCase();
		String language = c.getResources().getConfiguration().locale.getLanguage();

		// For example, an en_US locale gives the ISO3 country "USA", lowercased to "usa", and the
		// language "_en", which loads languages/usa_en.json.
		loadLanguage(c, country, TextUtils.isEmpty(language) ? "_en" : "_" + language.toLowerCase());
	}

	/**
	 * (Re)loads a specific language
	 *
	 * @param c The context
	 * @param countryCode  The country code
	 * @param languageCode The language code
	 */
	public void loadLanguage(Context c, String countryCode, String languageCode)
	{
        // Java's Locale reports the legacy codes iw, in and ji for Hebrew, Indonesian and Yiddish,
        // and these are mapped to he, id and yi, so "_iw" becomes "_he". Each check is a substring
        // test on the whole code, and only the first match is applied.
        if (languageCode.toLowerCase().contains("iw")) {
            languageCode = languageCode.replace("iw", "he");
        }
        else if (languageCode.toLowerCase().contains("in")) {
            languageCode = languageCode.replace("in", "id");
        }
        else if (languageCode.toLowerCase().contains("ji")) {
            languageCode = languageCode.replace("ji", "yi");
        }

		Uri filePath = Uri.parse("cache://languages/" + countryCode + languageCode + ".json");
        JsonElement jsonElement = null;
        if (!BundleManager.getInstance().fileExists(c, filePath)) {

            boolean found = false;
            String[] filesList = new String[0];

            // The downloaded languages folder in the cache takes precedence; the bundled assets
            // are listed only when that folder does not exist.
            File cache = new File(CacheManager.getCachePath() + "languages" + "/");

            if (cache.exists()) {//from content
                filesList = cache.list();
            } else{// from bundle
                try {
                    filesList = c.getAssets().list("languages");
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            for (String s : filesList ) {
                if (s.contains("_en.json")) {
                    filePath = Uri.parse("cache://languages/" + s);
                    jsonElement = BundleManager.getInstance().readFileAsJson(c, filePath);
                    found = true;
                    break;
                }
            }
            // When no English file is present, the first listed file is used; an empty listing
            // leaves jsonElement null, and that null is passed to Language.parse.
            if (!found && filesList.length > 0) {
                filePath = Uri.parse("cache://languages/" + filesList[0]);
                jsonElement = BundleManager.getInstance().readFileAsJson(c, filePath);
            }
        } else{
            jsonElement = BundleManager.getInstance().readFileAsJson(c, filePath);
        }

        // The language that was found replaces the previous one, so calling this again after a
        // locale change reloads the strings.
        currentLanguage = Language.parse(jsonElement);
    }

    /**
     * Double-checked lazy creation: the first caller on any thread creates the single instance,
     * and later callers get that same instance.
     */
    public static LanguageManager getInstance()
    {
        // Safe & lazy thread-safe singleton
        if (instance == null)
        {
            synchronized (LanguageManager.class)
            {
                if (instance == null)
                {
                    instance = new LanguageManager();
                }
            }
        }

        return instance;
    }
}
