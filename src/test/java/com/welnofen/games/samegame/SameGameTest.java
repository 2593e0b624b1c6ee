/*
 * Unit tests of the SameGame board on fixed layouts. table() turns digit rows into the
 * column-major array that fill(int[][]) takes, game() sets the reserve to 0 as the activity does,
 * and rows() reads the board back in the same form. The tests cover the two-click select and
 * remove, falling tiles and closing columns, lone and off-board clicks, the end and win checks,
 * and refilling from the reserve.
 */
package com.welnofen.games.samegame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SameGameTest {

	/**
	 * A table for fill(int[][]) from rows given top to bottom, one digit a column, 0 empty.
	 */
	static int[][] table(String... rows) {
		// Indexed [x][y] from 0: table("12", "30") gives [0][0] = 1, [1][0] = 2 and [0][1] = 3;
		// digits missing from a short row stay 0.
		int[][] table = new int[rows[0].length()][rows.length];
		for (int y = 0; y < rows.length; y++)
			for (int x = 0; x < rows[y].length(); x++)
				table[x][y] = rows[y].charAt(x) - '0';
		return table;
	}

	private static SameGame game(String... rows) throws Exception {
		SameGame game = new SameGame(rows[0].length(), rows.length);
		game.fill(table(rows));
		// With no reserve, a board without groups ends the game.
		game.setAvailableBlocks(0);
		return game;
	}

	private static String[] rows(SameGame game) {
		String[] rows = new String[game.dimantionMaxY];
		for (int y = 1; y <= game.dimantionMaxY; y++) {
			StringBuilder row = new StringBuilder();
			// getColor is 1-based, so column 1 is table index 0.
			for (int x = 1; x <= game.dimantionMaxX; x++) row.append(game.getColor(x, y));
			rows[y - 1] = row.toString();
		}
		return rows;
	}

	@Test
	public void firstClickSelectsTheGroupSecondRemovesItAndScores() throws Exception {
		SameGame game = game("123", "113", "221");

		// Clicking (1, 1) marks the 1s at (1,1), (1,2) and (2,2) in dim without removing anything;
		// (2,1) is a 2 and stays unmarked.
		assertEquals(0, game.onClickEvent(1, 1));
		assertEquals(1, game.dim[1][1]);
		assertEquals(1, game.dim[1][2]);
		assertEquals(1, game.dim[2][2]);
		assertEquals(0, game.dim[2][1]);
		assertArrayEquals(new String[] {"123", "113", "221"}, rows(game));

		// n*n - 3n + 4 for n = 3; the tiles above fall into the gaps.
		assertEquals(4, game.onClickEvent(2, 2));
		assertEquals(4, game.points);
		// tura counts removals.
		assertEquals(1, game.tura);
		assertArrayEquals(new String[] {"003", "023", "221"}, rows(game));
	}

	@Test
	public void loneTilesAndClicksOffTheBoardDoNothing() throws Exception {
		SameGame game = game("123", "113", "221");
		game.onClickEvent(1, 1);

		// (3, 3) is a 1 between a 2 and a 3, so nothing happens; column 0, column 4 and row 4 lie
		// outside the 1-based 3 x 3 board.
		assertEquals(0, game.onClickEvent(3, 3));
		assertEquals(0, game.onClickEvent(0, 1));
		assertEquals(0, game.onClickEvent(4, 1));
		assertEquals(0, game.onClickEvent(1, 4));
		assertEquals(0, game.tura);
		assertArrayEquals(new String[] {"123", "113", "221"}, rows(game));

		// The lone tile left the selection as it was.
		assertEquals(4, game.onClickEvent(1, 2));
	}

	@Test
	public void emptyColumnsCloseToTheLeft() throws Exception {
		SameGame game = game("1123", "1123");
		game.onClickEvent(1, 1);

		// Four 1s score 16 - 12 + 4 = 8; columns 1 and 2 become empty, so columns 3 and 4 move
		// left.
		assertEquals(8, game.onClickEvent(2, 2));
		assertArrayEquals(new String[] {"2300", "2300"}, rows(game));
	}

	@Test
	public void gameIsOverWithoutGroupsAndWonWhenCleared() throws Exception {
		SameGame game = game("12", "21");
		// No two neighbours match, so the game is over, and it is not won because tiles remain.
		assertTrue(game.checkIfThisGameIsOver());
		assertFalse(game.checkIfThisGameWonPuzzleMode());

		game = game("11", "23");
		assertFalse(game.checkIfThisGameIsOver());
		game.onClickEvent(1, 1);
		game.onClickEvent(2, 1);
		// Removing the top 1s leaves a 2 and a 3 side by side, so the click sets isThisGameOver.
		assertEquals(1, game.isThisGameOver);
		assertFalse(game.checkIfThisGameWonPuzzleMode());

		game = game("11", "00");
		game.onClickEvent(1, 1);
		game.onClickEvent(1, 1);
		// Clearing every tile makes the game both over and won.
		assertTrue(game.checkIfThisGameIsOver());
		assertTrue(game.checkIfThisGameWonPuzzleMode());

		// With blocks in reserve an empty field can still be refilled.
		game.setAvailableBlocks(5);
		assertFalse(game.checkIfThisGameIsOver());
		assertFalse(game.checkIfThisGameWonPuzzleMode());
	}

	@Test
	public void addSomeBlocksRefillsTheTopFromTheReserveUntilItIsEmpty() throws Exception {
		SameGame game = new SameGame(2, 3);
		game.fill(5);
		// The table then replaces the filled board, leaving 1 and 2 along the bottom row and the
		// rest empty.
		game.fill(table("00", "00", "12"));
		game.setAvailableBlocks(3);
		assertFalse(game.isFilledUpToTheTop());
		assertFalse(game.isBoardSorted());

		// Three tiles come in from the top at (1,1), (1,2) and (2,1), leaving (2,2) empty and the
		// reserve at 0.
		game.addSomeBlocks(3);

		assertEquals(0, game.getAvailableBlocks());
		assertEquals(5, game.getBlocksOnBoard());
		assertTrue(game.getColor(1, 1) >= 1 && game.getColor(1, 1) <= 5);
		assertTrue(game.getColor(1, 2) >= 1 && game.getColor(2, 1) >= 1);
		assertEquals(0, game.getColor(2, 2));
		// Nothing is left to fill it with, but the tile above floats over the gap.
		assertTrue(game.isFilledUpToTheTop());
		assertFalse(game.isBoardSorted());
		game.boardSort();
		assertTrue(game.isBoardSorted());
		// After boardSort the tile no longer sits in (2,1).
		assertEquals(0, game.getColor(2, 1));
	}
}
