/*
 * Holds a three-entry score array, every entry starting at zero.
 */
package com.welnofen.games.samegame;

public class GameState {
	
	int[] gameScore = new int[3];
	
}
