package com.welnofen.games.samegame;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;

/**
 * Launcher: joins the game, its view, the sounds and the background, and keeps the best score of
 * each board size.
 */
public class SameGameActivity extends PlayActivity implements TheObserver {

	/**
	 * Board size 1, 2, 3 = 200, 105, 50 blocks; index 0 is unused.
	 */
	static final int[] COLUMNS = {0, 10, 7, 5};
	static final int[] ROWS = {0, 20, 15, 10};

	SameGame game;
	SameGameView view;
	int size;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		size = chosenSize();
		game = new SameGame(COLUMNS[size], ROWS[size]);
		fillNewGame();
		view = new SameGameView(this, getWindowManager(), game);
		view.setObserver(this);
		view.gameSounds = new GameSounds(this);

		FrameLayout layout = new FrameLayout(this);
		layout.addView(new BackgroundView(this, getWindowManager(), R.drawable.background));
		layout.addView(view);
		setContentView(layout);

		setmAutoStartSignInFlowTrue();
	}

	@Override
	protected void onResume() {
		super.onResume();
		view.isSoundOn = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("sound", true);
		int chosen = chosenSize();
		if (chosen != size) newGame(chosen);
	}

	@Override
	protected void onPause() {
		super.onPause();
		view.gameSounds.pauseAll();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		view.gameSounds.release();
	}

	private int chosenSize() {
		return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("board_size", "1"));
	}

	private void fillNewGame() {
		try {
			game.fill(5);
		} catch (Exception e) {
			// onCreate(x, y) has run, so the map is initialized.
		}
		// No reserve: refills never come, and a board without groups ends the game.
		game.setAvailableBlocks(0);
	}

	void newGame(int newSize) {
		boolean resized = newSize != size;
		size = newSize;
		game.onCreate(COLUMNS[size], ROWS[size]);
		fillNewGame();
		if (resized) view.resizeAll();
		view.reset();
		view.invalidate();
	}

	/**
	 * Game over. The new game is posted for when the points alert ends: the view marks the
	 * callback as sent after this returns, so a reset() made here would be undone.
	 */
	@Override
	public void callback(int points) {
		SharedPreferences prefs = getSharedPreferences("GameStorage", MODE_PRIVATE);
		if (prefs.getInt("gameState_" + size, 0) < points)
			prefs.edit().putInt("gameState_" + size, points).commit();
		onEnteredScore(size, points);

		if (view.isSoundOn) {
			MediaPlayer clip = game.checkIfThisGameWonPuzzleMode() ? view.gameSounds.mediaPlayerBrawo
					: view.gameSounds.mediaPlayerPlum[0];
			clip.seekTo(0);
			clip.start();
		}

		view.alertSystem.addAlert(getString(R.string.game_over_points, points), 2000);
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				newGame(size);
			}
		}, 2100);
	}

	@Override
	public void callback2() {
		startActivity(new Intent(this, Preferences.class));
	}

	@Override
	public void callback3() {
		onShowLeaderboardsRequested();
	}
}
