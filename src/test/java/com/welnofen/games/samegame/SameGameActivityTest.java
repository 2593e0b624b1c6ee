/*
 * Plays SameGameActivity under Robolectric the way a user would: touch events go to the game view
 * at pixels worked out from its board metrics, and fixed boards are loaded through
 * SameGameTest.table. Settings are written to the default SharedPreferences that onCreate and
 * onResume read. setUp only prepares media, so a test can pick the board size before start()
 * builds and resumes the activity.
 */
package com.welnofen.games.samegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SameGameActivityTest {

	private ActivityController<SameGameActivity> controller;
	private SameGameActivity activity;

	@Before
	public void setUp() {
		// Same media info as in the other tests, so the game's sounds can be created.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
	}

	private void start() {
		controller = Robolectric.buildActivity(SameGameActivity.class).setup();
		activity = controller.get();
	}

	private static SharedPreferences settings() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** An ACTION_DOWN, ACTION_UP pair at a pixel. */
	private void tap(float x, float y) {
		// The arguments are obtain(downTime, eventTime, action, x, y, metaState); the view gets
		// both events as one tap.
		activity.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Taps the middle of a board cell, 1-based. */
	private void tapCell(int x, int y) {
		SameGameView view = activity.view;
		// For cell (1, 20): metricBoardXStart + mDstWidth / 2 across, and metricBoardYStart + 19 *
		// mDstHeight + mDstHeight / 2 down.
		tap(view.metricBoardXStart + (x - 1) * view.mDstWidth + view.mDstWidth / 2,
				view.metricBoardYStart + (y - 1) * view.mDstHeight + view.mDstHeight / 2);
	}

	@Test
	public void startShowsTheBackgroundUnderABoardOfFiveColours() {
		start();

		// The content view's only child is the FrameLayout built in onCreate; the background was
		// added first, so it lies under the game view.
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(layout.getChildAt(0) instanceof BackgroundView);
		assertSame(activity.view, layout.getChildAt(1));
		// No board_size is set, so the default of 1 gives 10 x 20, which is 200 blocks.
		assertEquals(10, activity.game.dimantionMaxX);
		assertEquals(20, activity.game.dimantionMaxY);
		for (int x = 1; x <= 10; x++)
			for (int y = 1; y <= 20; y++)
				assertTrue(activity.game.getColor(x, y) >= 1 && activity.game.getColor(x, y) <= 5);
		assertEquals("Points: 0", activity.view.textPoints2Show);
		assertEquals("Blocks:200", activity.view.textBlocks2Show);
	}

	@Test
	public void tapsSelectThenRemoveAGroupWithAChime() throws Exception {
		start();
		// No two neighbours alike, but for the group of 2s at the bottom left.
		String[] rows = new String[20];
		for (int y = 0; y < 20; y++) {
			StringBuilder row = new StringBuilder();
			// Each step right adds 1 and each step down adds 2, modulo 5, so no two neighbours
			// match: row 1 reads 1234512345 and row 2 reads 3451234512.
			for (int x = 0; x < 10; x++) row.append((x + 2 * y) % 5 + 1);
			rows[y] = row.toString();
		}
		rows[18] = "2" + rows[18].substring(1);
		// Rows 19 and 20 now start with 2 and 22, giving the only group: (1,19), (1,20) and
		// (2,20); (1,18) is 5 and (3,20) is 1.
		rows[19] = "22" + rows[19].substring(2);
		activity.game.fill(SameGameTest.table(rows));
		SameGameView view = activity.view;

		// Just left of the board, and a lone tile: nothing.
		tap(view.metricBoardXStart - 2, view.metricBoardYStart + 19 * view.mDstHeight + 2);
		tapCell(5, 5);
		assertEquals(0, activity.game.dim[1][20]);

		// The first tap marks the group in dim and scores nothing.
		tapCell(1, 20);
		assertEquals(1, activity.game.dim[1][20]);
		assertEquals(1, activity.game.dim[2][20]);
		assertEquals("Points: 0", view.textPoints2Show);

		// A second tap on the marked group removes it: n = 3 gives 9 - 9 + 4 = 4 points and leaves
		// 197 blocks. Column 1 drops its 5 from row 18, and column 2 drops its 3 from row 19.
		tapCell(2, 20);
		assertEquals(5, activity.game.getColor(1, 20));
		assertEquals(3, activity.game.getColor(2, 20));
		assertEquals("Points: 4", view.textPoints2Show);
		assertEquals("Blocks:197", view.textBlocks2Show);
		assertTrue(view.gameSounds.mediaPlayerDzyn[0].isPlaying());

		// Sounds pause when the game leaves the screen.
		controller.pause();
		// onPause calls pauseAll on the game's sounds.
		assertFalse(view.gameSounds.mediaPlayerDzyn[0].isPlaying());
	}

	/** The 5 x 10 board, empty above the two bottom rows given. */
	private static String[] board(String row9, String row10) {
		// Rows are given top to bottom, so row10 is the bottom one.
		String[] rows = {"00000", "00000", "00000", "00000", "00000", "00000", "00000", "00000", row9, row10};
		return rows;
	}

	@Test
	public void gameOverKeepsTheBestScoreQueuesItAndStartsANewGame() throws Exception {
		// Set before start(), so onCreate builds the 5 x 10 board of 50 blocks.
		settings().edit().putString("board_size", "3").commit();
		start();
		SharedPreferences storage = activity.getSharedPreferences("GameStorage", Context.MODE_PRIVATE);
		// The 1s at (4,9), (4,10) and (5,10) are the only tiles: removing them gives 4 points,
		// clears the board and ends the game, since there is no reserve.
		activity.game.fill(SameGameTest.table(board("00010", "00011")));

		tapCell(4, 10);
		tapCell(4, 10);

		// callback stores 4 because the stored 0 is lower, and it queues the score in the small
		// slot because no sign-in has happened yet.
		assertEquals(4, storage.getInt("gameState_3", 0));
		assertEquals(4, activity.mOutbox.mScoreSmall);
		// A cleared board counts as won, so mediaPlayerBrawo plays instead of mediaPlayerPlum.
		assertTrue(activity.view.gameSounds.mediaPlayerBrawo.isPlaying());
		// The final points are drawn on the board, after the two score texts.
		Canvas canvas = new Canvas();
		activity.view.draw(canvas);
		assertEquals("4 Points", shadowOf(canvas).getDrawnTextEvent(2).text);

		// After the alert: a new board of 50, and the delayed sign-in has sent the score.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// Idling for 3 seconds runs the newGame posted for 2100 ms and also the delayed sign-in,
		// which sends the pending score and clears it.
		assertEquals(50, activity.game.getBlocksOnBoard());
		assertEquals("Points: 0", activity.view.textPoints2Show);
		assertEquals(-1, activity.mOutbox.mScoreSmall);

		// A lower score leaves the best one; the board is not cleared, so plum plays.
		activity.game.fill(SameGameTest.table(board("00000", "30011")));
		tapCell(4, 10);
		tapCell(4, 10);
		assertEquals(4, storage.getInt("gameState_3", 0));
		assertTrue(activity.view.gameSounds.mediaPlayerPlum[0].isPlaying());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(50, activity.game.getBlocksOnBoard());
	}

	@Test
	public void buttonsOpenSettingsAndLeaderboards() {
		start();

		// The top-left corner is the settings button, which starts Preferences.
		tap(10, 10);
		assertEquals(Preferences.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// The leaderboard button sits under the gear, about one board margin down.
		int leaderboardY = activity.view.metricBoardYStart + 10;
		// Not connected yet, so the leaderboard button asks the user to sign in and starts
		// nothing.
		tap(10, leaderboardY);
		assertEquals(activity.getString(R.string.google_play_activity_please_sign_in),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());

		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Once the delayed sign-in has connected, the same tap opens the leaderboards intent.
		tap(10, leaderboardY);
		assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS",
				shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void settingsGiveTheNextGameItsSizeAndSound() {
		start();
		// The Preferences screen writes size 2 and sound off to the default preferences.
		Preferences preferences = Robolectric.buildActivity(Preferences.class).setup().get();
		((ListPreference) preferences.findPreference("board_size")).setValue("2");
		((CheckBoxPreference) preferences.findPreference("sound")).setChecked(false);

		// onResume reads both settings: size 2 differs from 1, so newGame(2) rebuilds the board at
		// 7 x 15 and resizes the view.
		controller.pause().resume();

		assertEquals(7, activity.game.dimantionMaxX);
		assertEquals(15, activity.game.dimantionMaxY);
		assertEquals(105, activity.game.getBlocksOnBoard());
		// The cell width is recomputed as the board width split over 7 columns, using integer
		// division.
		assertEquals(activity.view.metricBoardWidth / 7, activity.view.mDstWidth);
		assertFalse(activity.view.isSoundOn);
	}
}
