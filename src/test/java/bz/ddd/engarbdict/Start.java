package bz.ddd.engarbdict;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app in its host, Robolectric, as a user does: the launcher screen, a word typed into
 * the search box and the button pressed, then the results screen. It prints what the screens show
 * and asserts nothing. Run it with: mvn -q test -Dtest=Start -Dword=cat
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() {
		PausedExecutorService background = new PausedExecutorService();
		// Holding the search tasks back lets the proverb print before the matches load.
		ShadowPausedAsyncTask.overrideExecutor(background);

		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		((EditText) main.findViewById(R.id.searchtxt)).setText(System.getProperty("word", ""));
		main.findViewById(R.id.butsearch).performClick();

		// Robolectric only records the started intent, so the results screen is built from it
		// here.
		Results results = Robolectric.buildActivity(Results.class, shadowOf(main).getNextStartedActivity()).setup().get();
		System.out.println(((TextView) results.findViewById(R.id.textproverb)).getText());
		System.out.println();
		// Run the tasks, then idle the main looper so their results reach the list.
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = results.findViewById(R.id.srListView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			SearchResults row = (SearchResults) list.getAdapter().getItem(i);
			// Ordinary rows have an empty f_4; the link row carries "Show More Results" there.
			System.out.println(row.getf_1() + " " + row.getf_2() + " " + row.getf_4());
		}
	}
}
