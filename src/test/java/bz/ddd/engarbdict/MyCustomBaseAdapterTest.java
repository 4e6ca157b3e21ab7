/*
 * Checks that a row shows each text field, with its icon, only when the entry sets that field, and
 * that a row view passed back for reuse is updated to the new entry.
 */
package bz.ddd.engarbdict;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyCustomBaseAdapterTest {

	@Test
	public void emptyFieldsHideWithTheirIconsAndShowWhenSet() {
		// The first entry sets only field 1 and the second only fields 2 and 4, so each of the
		// three checked fields is shown once and hidden once.
		SearchResults english = new SearchResults();
		english.setf_1(":cat");
		SearchResults more = new SearchResults();
		more.setf_2(":قطة");
		more.setf_4("Show More Results");
		MyCustomBaseAdapter adapter = new MyCustomBaseAdapter(RuntimeEnvironment.getApplication(),
				new ArrayList<>(Arrays.asList(english, more)), R.layout.custom_row_view);

		View row = adapter.getView(0, null, null);
		assertEquals(View.VISIBLE, row.findViewById(R.id.f_1).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.imageView1).getVisibility());
		for (int id : new int[] {R.id.f_2, R.id.imageView2, R.id.f_4, R.id.imageView4}) {
			assertEquals(View.GONE, row.findViewById(id).getVisibility());
		}

		// the recycled row shows what the next entry sets
		row = adapter.getView(1, row, null);
		// The first row is passed back as convertView, so this shows that field 1 and its icon are
		// hidden again rather than left visible from entry 0.
		assertEquals(View.GONE, row.findViewById(R.id.f_1).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.imageView1).getVisibility());
		for (int id : new int[] {R.id.f_2, R.id.imageView2, R.id.f_4, R.id.imageView4}) {
			assertEquals(View.VISIBLE, row.findViewById(id).getVisibility());
		}
	}
}
