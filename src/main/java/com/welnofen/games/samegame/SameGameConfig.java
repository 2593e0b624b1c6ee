package com.welnofen.games.samegame;

/**
 * Tuning of the move animation. Discarded tiles are thrown up and sideways, spin, and fall back
 * under gravity.
 */
public class SameGameConfig {
	int xSpeed = 6; // sideways launch speed, px per frame
	int ySpeed = 20; // upward launch speed, px per frame
	float speedYMax = 40; // gravity stops adding once the fall speed reaches this
	float grawitacja = 1.5f; // added to speedY each frame
	int rotation = 12; // degrees a flying tile turns per frame
}
