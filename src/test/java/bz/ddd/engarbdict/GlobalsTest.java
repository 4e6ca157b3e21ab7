/*
 * Checks two helpers of the application class: the device id, which is the telephony id when one
 * is set and otherwise "PC" plus a date and time, and the free external storage, which is counted
 * in a long.
 */
package bz.ddd.engarbdict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class GlobalsTest {
	private final Globals globals = (Globals) RuntimeEnvironment.getApplication();

	@Test
	public void deviceIdFallsBackToTheTime() {
		assertEquals("de", globals.getcurlang());
		// With no id set, the result is PC, eight date digits, an underscore and six time digits;
		// an empty id gives the same form.
		assertTrue(globals.findDeviceID().matches("PC\\d{8}_\\d{6}"));

		TelephonyManager tm = (TelephonyManager) globals.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("");
		assertTrue(globals.findDeviceID().matches("PC\\d{8}_\\d{6}"));
		shadowOf(tm).setDeviceId("356938035643809");
		assertEquals("356938035643809", globals.findDeviceID());
	}

	@Test
	public void availableSpaceDoesNotOverflow() {
		// 1,000,000 blocks of 4096 bytes are more bytes than an int holds
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 1000000, 1000000);
		assertEquals(4096000000L, Globals.getAvailableSpaceInBytes());
		// 4,096,000,000 / 1,073,741,824 is about 3.8, and whole-number division gives 3.
		assertEquals(3L, Globals.getAvailableSpaceInGB());
	}
}
