/*
 * Shows the settings screen from the preferences resource and wires two of its entries: one sets
 * the three stored best scores to zero, the other reads them and shows them in a toast. Both work
 * on the same three keys in the private GameStorage preferences.
 */
package com.welnofen.games.samegame;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

public class Preferences extends PreferenceActivity {

	@Override
	@SuppressLint("ShowToast")
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		
		// findPreference returns null when the key is missing from the XML, so this entry and
		// leaderboards_show must exist there.
		Preference myPref = findPreference("leaderboards_reset");
		myPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {

				resetGameScore();

				Toast t = Toast.makeText(getApplicationContext(), R.string.config_leaderboards_reset_commit, Toast.LENGTH_SHORT);
				t.show();
				return true;
			}
		});
		
		
		Preference myPref3 = findPreference("leaderboards_show");
		myPref3.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {

				SharedPreferences prefs = getSharedPreferences("GameStorage", MODE_PRIVATE);
				GameState gra = new GameState();

				// Each score defaults to 0, both when prefs is null and when a key was never
				// written.
				gra.gameScore[0] = 0;
				gra.gameScore[1] = 0;
				gra.gameScore[2] = 0;

				if (prefs != null) {

					gra.gameScore[0] = prefs.getInt("gameState_1", 0);
					gra.gameScore[1] = prefs.getInt("gameState_2", 0);
					gra.gameScore[2] = prefs.getInt("gameState_3", 0);
				}

				// gameState_1, _2 and _3 are shown as the 200, 105 and 50 block boards.
				Toast t = Toast.makeText(getApplicationContext(), "200 blocks - " + gra.gameScore[0] + " Points\n" 
				+ "105 blocks - " + gra.gameScore[1] + " Points\n" + "50 blocks   - " + gra.gameScore[2] + " Points", Toast.LENGTH_LONG);
				t.show();
				return true;
			}
		});
		
     }


	private void resetGameScore() {
		
		SharedPreferences prefs = getSharedPreferences("GameStorage", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		// Writes 0 rather than removing the keys; reads also default to 0, so the scores show as 0
		// either way.
		editor.putInt("gameState_1", 0);
		editor.putInt("gameState_2", 0);
		editor.putInt("gameState_3", 0);

		editor.commit();

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Adds no items; returning true still enables the menu.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {

		// Item id 0 opens a new copy of this screen; any other id is reported as not handled.
		case 0:
			startActivity(new Intent(this, Preferences.class));
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
}
