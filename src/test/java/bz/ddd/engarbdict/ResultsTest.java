/*
 * Drives the results screen through the intents that reach it: a search box search, a framework
 * search, a picked suggestion and a new intent to the open screen. Background lookups run on a
 * held executor, so a test can look at the screen before and after they finish; rows() reduces the
 * list to one string per row. Paging, the entry dialog, Up, the ad setup with its timed
 * interstitial and the analytics start and stop are checked as well.
 */
package bz.ddd.engarbdict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;


import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {
	/**
	 * Holds the tasks given to AsyncTask until runAll is called, so work that setup starts does
	 * not finish on its own.
	 */
	private final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void holdBackground() {
		// Each test instance has its own executor, so it is installed again before each test.
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	private static Intent search(String searchTXT, String page) {
		return new Intent(RuntimeEnvironment.getApplication(), Results.class)
				.putExtra("searchTXT", searchTXT).putExtra("searchTXTsrc", "MainActivity").putExtra("page", page);
	}

	/**
	 * Runs the held tasks, then idles the main looper so the results they post to the UI thread
	 * are delivered before the list is read.
	 */
	private Results finish(ActivityController<Results> controller) {
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	private Results open(Intent intent) {
		return finish(Robolectric.buildActivity(Results.class, intent).setup());
	}

	private static List<String> rows(Results results) {
		ListView list = results.findViewById(R.id.srListView);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			SearchResults row = (SearchResults) list.getAdapter().getItem(i);
			// A row that sets field 4, such as the no-results notice or the more-results link,
			// stands for itself; any other row is its English and Arabic fields joined by a space.
			rows.add(row.getf_4().length() > 0 ? row.getf_4() : row.getf_1() + " " + row.getf_2());
		}
		return rows;
	}

	@Test
	public void searchShowsTheProverbThenTheMatchesPrefixFirst() {
		ActivityController<Results> controller = Robolectric.buildActivity(Results.class, search("%cat", "0")).setup();
		TextView proverb = controller.get().findViewById(R.id.textproverb);
		// The proverb is already shown right after setup, before any held task has run.
		assertEquals("الصبر مفتاح الفرج\n\n\n-------\n\n\nPatience is the key to relief.", proverb.getText().toString());

		Results results = finish(controller);
		// The prefix matches catch and cat come first, then the words that only contain the text.
		assertEquals(Arrays.asList(":catch :يمسك", ":cat :قطة", ":bobcat :وشق", ":education :تعليم"), rows(results));

		// the results screen's own search box searches again, with Enter as with the button
		EditText box = results.findViewById(R.id.searchtxt);
		box.setText(" dog ");
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// A search from this box closes the screen and opens a new one with the same extras that
		// MainActivity sends.
		assertTrue(results.isFinishing());
		Intent next = shadowOf(results).getNextStartedActivity();
		assertEquals("%dog", next.getStringExtra("searchTXT"));
		assertEquals("MainActivity", next.getStringExtra("searchTXTsrc"));
		assertEquals("0", next.getStringExtra("page"));
	}

	@Test
	public void noMatchGivesOneRow() {
		assertEquals(Arrays.asList("No Results Found"), rows(open(search("%xyz", "0"))));
	}

	@Test
	public void moreThanAPageLinksToTheNextPage() {
		Context context = RuntimeEnvironment.getApplication();
		// The database is built before rows are added, so Results finds the file already there and
		// does not build it again, and the 150 extra rows stay.
		new testAdapter(context).createDatabase();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("dict.db").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		for (int i = 0; i < 150; i++) {
			// Adds the words zz0 to zz149, all starting with zz.
			db.execSQL("INSERT INTO dict VALUES (?, 'ز', 'z', 'ز')", new Object[] {"zz" + i});
		}
		db.close();

		Results results = open(search("%zz", "0"));
		List<String> rows = rows(results);
		// 150 matches give 100 entries on page 0 and the more-results link as row 101, at position
		// 100.
		assertEquals(101, rows.size());
		assertEquals("Show More Results", rows.get(100));

		ListView list = results.findViewById(R.id.srListView);
		list.performItemClick(null, 100, 100);
		assertTrue(results.isFinishing());
		Intent next = shadowOf(results).getNextStartedActivity();
		// Clicking the link closes this screen and asks for page 1 of the same search.
		assertEquals("1", next.getStringExtra("page"));
		assertEquals("%zz", next.getStringExtra("searchTXT"));
		// Page 1 holds the other 150 − 100 = 50 entries and no link row.
		assertEquals(50, rows(open(next)).size());
	}

	@Test
	public void tappingAnEntryShowsItsDetails() {
		Results results = open(search("%cat", "0"));
		ListView list = results.findViewById(R.id.srListView);
		// Position 1 of the cat search is cat itself, by the order shown above.
		list.performItemClick(null, 1, 1);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("More Info", shadowOf(dialog).getTitle());
		// The dialog labels each field, and the stored values keep their leading colon, so
		// "English" is followed directly by ":cat".
		assertEquals("\nEnglish:cat\nArabic:قطة\n", shadowOf(dialog).getMessage());
	}

	@Test
	public void actionBarSearchListsTheMatches() {
		// A framework search carries its text in SearchManager.QUERY, with no leading %.
		Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "ook");
		Results results = open(intent.setClass(RuntimeEnvironment.getApplication(), Results.class));
		Menu menu = new RoboMenu(results);
		results.onCreateOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.search).getActionView() instanceof SearchView);
		assertEquals(Arrays.asList(":book :كتاب", ":look :ينظر", ":cook :طباخ"), rows(results));
	}

	@Test
	public void aNewSearchReachingTheOpenScreenStartsAtItsFirstPage() {
		ActivityController<Results> controller = Robolectric.buildActivity(Results.class, search("%cat", "1")).setup();
		// Page 1 of the cat search is empty because cat has only four matches.
		assertEquals(Arrays.asList("No Results Found"), rows(finish(controller)));
		// The new search goes back to the first page instead of keeping page 1, so book is found.
		controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "book"));
		assertEquals(Arrays.asList(":book :كتاب"), rows(finish(controller)));
	}

	@Test
	public void pickedSuggestionListsTheEntryThenThoseContainingIt() {
		// The data URI ends in id 1, which is cat; that entry comes first, then the words that
		// contain it.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DictionaryProvider.CONTENT_URI + "/1"));
		Results results = open(intent.setClass(RuntimeEnvironment.getApplication(), Results.class));
		assertEquals(Arrays.asList(":cat :قطة", ":bobcat :وشق", ":catch :يمسك", ":education :تعليم"),
				rows(results));
	}

	@Test
	public void upOpensMainActivity() {
		Results results = open(search("%cat", "0"));
		shadowOf(results).clickMenuItem(android.R.id.home);
		assertTrue(results.isFinishing());
		assertEquals(MainActivity.class.getName(),
				shadowOf(results).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void adsLoadAndTheTimedInterstitialWaitsItsMinutes() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences(Results.PREFS_NAME, Context.MODE_PRIVATE);
		Results results = open(search("%cat", "0"));
		// The banner is the first child of bannarlayout, each ad has a request, and both
		// interstitials have listeners.
		View banner = ((LinearLayout) results.findViewById(R.id.bannarlayout)).getChildAt(0);
		assertTrue(banner instanceof AdView);
		assertNotNull(ReflectionHelpers.getField(banner, "request"));
		Object interstitial = ReflectionHelpers.getField(results, "interstitial");
		assertNotNull(ReflectionHelpers.getField(interstitial, "request"));
		assertNotNull(ReflectionHelpers.getField(interstitial, "listener"));
		Object dfp = ReflectionHelpers.getField(results, "interstitial_dfp");
		assertNotNull(ReflectionHelpers.getField(dfp, "request"));
		assertNotNull(ReflectionHelpers.getField(dfp, "listener"));
		// The first open records the session time in the shared preferences.
		assertNotNull(prefs.getString("sessionTime", null));

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", new Locale("en"));
		// A session time five minutes old is kept as it is, and no listener is set on the
		// interstitial.
		String recent = sdf.format(new Date(System.currentTimeMillis() - 5 * 60000));
		prefs.edit().putString("sessionTime", recent).commit();
		results = open(search("%cat", "0"));
		assertEquals(recent, prefs.getString("sessionTime", null));
		assertNull(ReflectionHelpers.getField(ReflectionHelpers.getField(results, "interstitial"), "listener"));

		// At 31 minutes old the time is replaced and the listener is set again, so the wait lies
		// between 5 and 31 minutes.
		String old = sdf.format(new Date(System.currentTimeMillis() - 31 * 60000));
		prefs.edit().putString("sessionTime", old).commit();
		results = open(search("%cat", "0"));
		assertNotEquals(old, prefs.getString("sessionTime", null));
		assertNotNull(ReflectionHelpers.getField(ReflectionHelpers.getField(results, "interstitial"), "listener"));
	}

	@Test
	public void analyticsFollowsStartAndStop() {
		ActivityController<Results> controller = Robolectric.buildActivity(Results.class, search("%cat", "0")).setup();
		// Starting the screen makes it the tracked activity, and pausing then stopping clears it.
		assertEquals(controller.get(), ReflectionHelpers.getField(EasyTracker.getInstance(), "current"));
		controller.pause().stop();
		assertNull(ReflectionHelpers.getField(EasyTracker.getInstance(), "current"));
	}
}
