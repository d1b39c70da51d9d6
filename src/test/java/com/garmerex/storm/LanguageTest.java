/*
 * Checks how LanguageManager turns keys into texts under Robolectric: loadLanguage picks a
 * language file from an app code and a locale suffix, and getValue looks a key up in whatever was
 * loaded last. The manager is a shared singleton, so each test loads a language before it asserts
 * anything. A file written into CacheManager's cache path is read before the bundled copy.
 */
package com.garmerex.storm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.garmerex.storm.language.lib.manager.LanguageManager;
import com.garmerex.storm.lib.manager.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest
{
	private final Context app = RuntimeEnvironment.getApplication();
	private final LanguageManager languages = LanguageManager.getInstance();

	@Test
	public void theLocaleFileIsReadElseAnEnglishOneFromTheBundle()
	{
		languages.loadLanguage(app, "chn", "_en");
		assertEquals("Guide", languages.getValue("_TAB_GUIDE"));
		// Text that is no key passes through
		assertEquals("120", languages.getValue("120"));

		// There is no German file here, so the English text comes back again.
		languages.loadLanguage(app, "deu", "_de");
		assertEquals("Guide", languages.getValue(app, "_TAB_GUIDE"));
	}

	@Test
	public void cachedLanguagesWinAndTheFirstOneStandsIn() throws Exception
	{
		// Cached language files are named by code and locale, such as fra_fr.json, inside a
		// languages folder.
		File file = new File(CacheManager.getCachePath(), "languages/fra_fr.json");
		file.getParentFile().mkdirs();
		FileWriter out = new FileWriter(file);
		out.write("{\"_TAB_GUIDE\": \"Guide (fr)\"}");
		out.close();

		languages.loadLanguage(app, "fra", "_fr");
		assertEquals("Guide (fr)", languages.getValue("_TAB_GUIDE"));

		// No English file in the cache: the first cached file is used
		languages.loadLanguage(app, "deu", "_de");
		assertEquals("Guide (fr)", languages.getValue("_TAB_GUIDE"));
	}

	@Test
	public void unknownKeysFallBackToStringResources()
	{
		languages.loadLanguage(app, "chn", "_en");

		// The two-argument getValue falls back to string resources and gives null when neither
		// source has the key, whereas the one-argument form hands an unknown key back as it is,
		// like "120" above.
		assertEquals("1.0", languages.getValue(app, "APP_VERSION"));
		assertNull(languages.getValue(app, "_NO_SUCH_KEY"));
	}
}
