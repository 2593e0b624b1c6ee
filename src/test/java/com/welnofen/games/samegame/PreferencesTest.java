/*
 * Checks that the Preferences screen shows the best score of each board size from GameStorage in a
 * toast, and that it can reset them all.
 */
package com.welnofen.games.samegame;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	/**
	 * Calls the click listener directly; a preference without one would throw
	 * NullPointerException.
	 */
	private static void click(Preferences preferences, String key) {
		Preference preference = preferences.findPreference(key);
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
	}

	@Test
	public void bestScoresAreShownAndReset() {
		Preferences preferences = Robolectric.buildActivity(Preferences.class).setup().get();
		SharedPreferences storage = preferences.getSharedPreferences("GameStorage", Context.MODE_PRIVATE);
		storage.edit().putInt("gameState_1", 120).putInt("gameState_3", 35).commit();

		click(preferences, "leaderboards_show");
		// Slot 2 was never written and shows 0; the lines follow sizes 1 to 3, which are boards of
		// 10 x 20, 7 x 15 and 5 x 10.
		assertEquals("200 blocks - 120 Points\n105 blocks - 0 Points\n50 blocks   - 35 Points",
				ShadowToast.getTextOfLatestToast());

		click(preferences, "leaderboards_reset");
		assertEquals("Best scores reset", ShadowToast.getTextOfLatestToast());
		// The default is -1, so getting 0 back means the reset writes 0 into every slot, even the
		// one that was never written.
		for (int slot = 1; slot <= 3; slot++)
			assertEquals(0, storage.getInt("gameState_" + slot, -1));
	}
}
