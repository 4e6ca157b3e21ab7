/*
 * Starts the app from its launcher intent and checks that the search box and button open Results
 * with three extras: the search text, its source and page "0".
 */
package bz.ddd.engarbdict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherOpensTheSearchBoxThatStartsResults() {
		Context context = RuntimeEnvironment.getApplication();
		// Robolectric builds the application class named in the manifest, so this checks that the
		// class is Globals.
		assertTrue(context instanceof Globals);
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());

		EditText box = main.findViewById(R.id.searchtxt);
		Button button = main.findViewById(R.id.butsearch);
		assertEquals("Search", button.getText().toString());
		// The spaces are trimmed and a % is put in front, giving "%cat".
		box.setText(" cat ");
		button.performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(Results.class.getName(), next.getComponent().getClassName());
		assertEquals("%cat", next.getStringExtra("searchTXT"));
		assertEquals("MainActivity", next.getStringExtra("searchTXTsrc"));
		assertEquals("0", next.getStringExtra("page"));

		// An empty box sent with Enter searches for "a", so the extra becomes "%a".
		box.setText("");
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("%a", shadowOf(main).getNextStartedActivity().getStringExtra("searchTXT"));
	}
}
