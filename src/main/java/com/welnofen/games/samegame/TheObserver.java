package com.welnofen.games.samegame;

/**
 * Observer through which SameGameView notifies the hosting activity about game events.
 */
public interface TheObserver {
	/**
	 * Receives the score once when the game is over.
	 */
	public void callback(int points);
	
	/**
	 * callback2: menu button; callback3: leaderboard button.
	 */
	public void callback2();
	public void callback3();
}
