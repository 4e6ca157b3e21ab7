/*
 * Checks the dictionary content provider through the application's ContentResolver. The suggestion
 * path and the word path each take the search text as the one selection argument, and the tests
 * read back the suggestion columns in order. Single entries by id, the MIME type of each path, and
 * the failures for unknown paths, missing arguments and writes are checked too.
 */
package bz.ddd.engarbdict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DictionaryProviderTest {
	private static final String BASE = "content://" + DictionaryProvider.AUTHORITY + "/";
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	/**
	 * Returns the suggest_text_1 value of each row in cursor order, so a test can compare the
	 * whole ordered list; the selection string is passed as it stands and the text goes in as its
	 * only argument.
	 */
	private List<String> english(Uri uri, String text) {
		Cursor c = resolver.query(uri, null, " ?", new String[] {text}, null);
		List<String> words = new ArrayList<>();
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			words.add(c.getString(c.getColumnIndexOrThrow("suggest_text_1")));
		}
		return words;
	}

	@Test
	public void suggestionsArePrefixMatchesElseContainsMatches() {
		Uri suggest = Uri.parse(BASE + SearchManager.SUGGEST_URI_PATH_QUERY);
		// "Ca" matches by prefix whatever the case, and bobcat, which only contains the text, is
		// left out because prefix matches exist; no word starts with "ook", so the words that
		// contain it are given instead.
		assertEquals(Arrays.asList("cat", "catch", "car"), english(suggest, "Ca"));
		assertEquals(Arrays.asList("book", "look", "cook"), english(suggest, "ook"));

		Cursor c = resolver.query(suggest, null, " ?", new String[] {"قط"}, null);
		assertEquals(1, c.getCount());
		assertEquals("cat", c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
		assertEquals("قطة", c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_2)));
		assertEquals(1, c.getLong(c.getColumnIndexOrThrow("_id")));
		assertEquals("1", c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)));

		// With no selection arguments there is no text to search, and the query throws
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> resolver.query(suggest, null, null, null, null));
	}

	@Test
	public void providerServesWordsAnEntryAndItsTypes() {
		assertEquals(Arrays.asList("bobcat", "book"), english(DictionaryProvider.CONTENT_URI, "bo"));
		// Text holding an apostrophe gives an empty list, not an error.
		assertEquals(Arrays.asList(), english(DictionaryProvider.CONTENT_URI, "don't"));
		// A path ending in an id returns just that entry; id 5 is book.
		Cursor c = resolver.query(Uri.parse(BASE + "dictionary/5"), null, null, null, null);
		assertEquals(1, c.getCount());
		assertEquals("book", c.getString(c.getColumnIndexOrThrow("suggest_text_1")));
		// The shortcut path answers with null rather than a cursor.
		assertNull(resolver.query(Uri.parse(BASE + "search_suggest_shortcut"), null, null, null, null));

		assertEquals(DictionaryProvider.WORDS_MIME_TYPE, resolver.getType(DictionaryProvider.CONTENT_URI));
		assertEquals(DictionaryProvider.DEFINITION_MIME_TYPE, resolver.getType(Uri.parse(BASE + "dictionary/5")));
		assertEquals(SearchManager.SUGGEST_MIME_TYPE, resolver.getType(Uri.parse(BASE + "search_suggest_query/ca")));
		assertEquals(SearchManager.SHORTCUT_MIME_TYPE, resolver.getType(Uri.parse(BASE + "search_suggest_shortcut")));

		// A path the provider does not match, here "words", is rejected by both query and getType.
		Uri unknown = Uri.parse(BASE + "words");
		assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
		assertThrows(IllegalArgumentException.class, () -> resolver.getType(unknown));
		assertThrows(UnsupportedOperationException.class, () -> resolver.insert(DictionaryProvider.CONTENT_URI, new ContentValues()));
		assertThrows(UnsupportedOperationException.class, () -> resolver.update(DictionaryProvider.CONTENT_URI, new ContentValues(), null, null));
		assertThrows(UnsupportedOperationException.class, () -> resolver.delete(DictionaryProvider.CONTENT_URI, null, null));
	}
}
