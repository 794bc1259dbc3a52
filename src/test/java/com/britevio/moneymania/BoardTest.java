/*
 * Plays levels through the real GameScreen on the headless setup: play starts a level, lay writes
 * coin types into cells, touch and drag feed finger positions, frames and settle advance time, and
 * each test asserts on GameScreen's fields and on saved preferences. Cells are addressed as (i,j)
 * with row 0 at the bottom, while lay takes strings top row first. Every test starts from a
 * freshly booted Main over cleared preferences; restart disposes and boots again to check what
 * survives in saved state.
 */
package com.britevio.moneymania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

/**
 * The game board (jobs 8-16) through GameScreen as LevelScreen opens it, on Euro levels: 2 normal
 * (6x5), 3 timed, 7 sack, 59 boss (7x7); 0, 1, 4 and 29 carry the tutorial.
 */
public class BoardTest extends GdxTest
{
	/** Rows from the top, each cell a coin index 0-4 of level 2; (1,2) down makes a line. */
	static final String[] LINE = {"012340", "234012", "401234", "124401", "440123"};
	/** No swap makes a line: cell (i,j) holds (3 + 3i + j) % 5. */
	static final String[] STUCK = {"012340", "234012", "401234", "123401", "340123"};

	/**
	 * Both change on every play and restart; helpers such as card and lay always act on the
	 * current g.
	 */
	Main main;
	GameScreen g;

	@Before
	public void bootMain()
	{
		// Each test gets its own Main, booted past loading over the preferences GdxTest cleared.
		main = boot(mock(IabInterface.class));
	}

	@After
	public void closeShop()
	{
		// isShop is static, so a shop left open by one test would otherwise carry into the next.
		MainMenuScreen.isShop = false;
	}

	/** Starts level lv of Euro the way LevelScreen's OK does and lets the board settle. */
	GameScreen play(int lv)
	{
		// goStage 0 with changeLvl(lv, 0) picks world 0, the Euro world these tests use, before
		// the screen is built.
		main.goStage = 0;
		main.changeLvl(lv, 0);
		main.setScreen(new GameScreen(main));
		g = screen(main, GameScreen.class);
		// Ten frames let the new board finish its start before a test lays coins on it.
		frames(main, 10);
		return g;
	}

	/** Sets the cards' coin types, top row first; '.' keeps a cell. */
	void lay(String... rows)
	{
		for (int r = 0; r < rows.length; r++)
			for (int j = 0; j < g.wM; j++)
				if (rows[r].charAt(j) != '.')
				{
					// Strings run top row first but row 0 is the bottom: on a 5-row board string 0
					// writes row 4 and string 4 writes row 0.
					Card c = card(g.hM - 1 - r, j);
					// The digit is the index into the level's card images, so '4' gives coin type
					// 4.
					c.type = new CardType(Main.lvl.cardImgs.get(rows[r].charAt(j) - '0'));
					// Clearing five and destroy keeps a cell left over from a past match or
					// upgrade from going off once the new type is laid.
					c.five = c.destroy = false;
				}
	}

	Card card(int i, int j)
	{
		// Cards are row-major with wM columns: on the 6x5 board card(1,2) is g.cards index 8.
		return g.cards.get(i * g.wM + j);
	}

	/** Puts the finger on cell (i,j) for one frame. */
	void touch(int i, int j)
	{
		Card c = card(i, j);
		// Aims at the card's centre; y is flipped because input counts down from the top of the
		// screen while pos.y counts up.
		input.x = (int) (c.pos.x + g.iw / 2);
		input.y = (int) (Main.h - c.pos.y - g.ih / 2);
		input.touched = true;
		main.render();
	}

	/** A finger drag from one cell onto another, then release. */
	void drag(int i1, int j1, int i2, int j2)
	{
		g.combination = 2;
		// Two touched frames, first on the source cell then on the target, and then a released
		// frame make up the swipe.
		touch(i1, j1);
		touch(i2, j2);
		input.touched = false;
		main.render();
	}

	/** Renders until the board has settled, keeping the random refill from making new lines. */
	void settle()
	{
		g.combination = 99;
		// 300 frames are five seconds of game time, long enough here for falls and refills to
		// finish.
		frames(main, 300);
	}

	/** Closes the app as the host does (pause, dispose) and starts it again in a new process. */
	void restart()
	{
		// pause comes before dispose as on a device; saveAndResume relies on this pair writing the
		// save that the new boot reads.
		main.pause();
		main.dispose();
		// a new process: the menu, which builds the shop, has not run
		MainMenuScreen.shop1 = MainMenuScreen.shop2 = null;
		main = boot(mock(IabInterface.class));
		// The cast fails unless the new boot resumed straight into a game.
		g = screen(main, GameScreen.class);
	}

	/** Presses and releases the back key. */
	void back()
	{
		// Held for one frame and released on the next, so the key is seen as pressed once.
		input.keys.add(Keys.BACK);
		main.render();
		input.keys.clear();
		main.render();
	}

	static void fire(Actor a)
	{
		// A bare ChangeEvent runs the actor's change listeners directly, pressing a button without
		// hit-testing its position.
		a.fire(new ChangeEvent());
	}

	static Preferences prefs(String name)
	{
		// The same "Money Mania " prefix that GdxTest clears before each test.
		return Gdx.app.getPreferences("Money Mania " + name);
	}

	/** Job 8: a line of three is destroyed, pays, falls and refills; a swap without a line goes back. */
	@Test
	public void swapAndMatch()
	{
		play(2);
		lay(LINE);
		// Swapping top-row cells 0 and 1 makes no line, so both coins go back to types 0 and 1.
		drag(4, 0, 4, 1);
		frames(main, 60);
		assertEquals(0, card(4, 0).type.index);
		assertEquals(1, card(4, 1).type.index);
		// The failed swap still costs a move: 50 becomes 49.
		assertEquals(49, g.moves);
		// In LINE cell (1,2) holds 4 and the bottom row reads 440123, so this swap makes the
		// bottom row start 4,4,4.
		drag(1, 2, 0, 2);
		assertEquals(48, g.moves);
		for (int j = 0; j < 3; j++)
			assertTrue(card(0, j).destroy);
		settle();
		// three 2-euro coins reached the safe
		assertEquals(6f, g.score, 0.001f);
		assertTrue(g.afterEvent.isEmpty());
		// column 0 fell by one row and the top row was refilled with coins
		assertEquals(1, card(0, 0).type.index);
		assertEquals(4, card(1, 0).type.index);
		assertEquals(0, card(3, 0).type.index);
		for (Card c : g.cards)
		{
			assertFalse(c.destroy);
			// Refills stay within types 0-4, the plain coins of this level.
			assertTrue(c.type.index >= 0 && c.type.index < 5);
		}
	}

	/** Job 9: four in a line make a stack that strikes the nearest equal coin; five make a 'five'. */
	@Test
	public void specialCoins()
	{
		play(2);
		// Bottom row 440423 with a 4 swapped down from (1,2) reads 4,4,4,4,2,3, a line of four.
		lay("012340", "234012", "401234", "124401", "440423");
		drag(1, 2, 0, 2);
		Card stack = card(0, 2);
		// A stack keeps its coin's type shifted by all_coins, so a stack of coin 4 has index 4 +
		// all_coins.
		assertEquals(4 + g.all_coins, stack.type.index);
		assertFalse(stack.destroy);
		assertFalse(stack.five);
		settle();
		assertEquals(4 + g.all_coins, card(0, 2).type.index);
		// a line through the stack: lightning runs to the nearest 2-euro coin at (3,2)
		lay("012340", "234012", "301234", "123421", "24.013");
		drag(1, 3, 0, 3);
		assertTrue(card(0, 2).destroy);
		assertFalse(g.pos_list.isEmpty());
		// it jumps on from there to the next nearest one
		assertTrue(card(3, 2).destroy);
		assertTrue(card(4, 4).destroy);
		// (2,5) also holds a 4, yet the strike leaves it standing after its two jumps.
		assertFalse(card(2, 5).destroy);

		play(2);
		// Here the swap turns the bottom row into 4,4,4,4,4,3, a line of five.
		lay("012340", "231012", "301234", "124321", "440443");
		drag(1, 2, 0, 2);
		Card five = card(0, 2);
		assertTrue(five.five);
		assertEquals(4 + g.all_coins, five.type.index);
		settle();
		// the five goes off with every 2-euro coin on the board
		lay("402314", "231012", "301234", "123421", "24.013");
		drag(1, 3, 0, 3);
		for (int[] c : new int[][] {{4, 0}, {4, 5}, {2, 5}, {3, 1}})
			assertTrue(card(c[0], c[1]).destroy);
		// the blast of (2,5) stops at the right edge: (2,0) on the next row stays
		assertFalse(card(2, 0).destroy);
	}

	/** Lays every coin cell of the board with the pattern (2i + j) % n, which has no line. */
	void layPattern(int n)
	{
		// Neighbours differ by 1 along a row and by 2 up a column, so with n of 5 or 7 no three in
		// a line match; row 1 with n = 7 reads 2,3,4,5,6,0,1. Cells outside the arena or with a
		// negative type are left as they are.
		for (int i = 0; i < g.hM; i++)
			for (int j = 0; j < g.wM; j++)
				if (g.testArena(i, j) && card(i, j).type.index >= 0)
					card(i, j).type = new CardType(Main.lvl.cardImgs.get((2 * i + j) % n));
	}

	/** On boss level 59, swaps a coin into (2,3), beside the artefact, to make a line there. */
	void swapBesideArtefact()
	{
		layPattern(7);
		// On the 7-row board string r writes row 6 - r, so this puts 6 at (2,4), (1,3) and (0,3);
		// the drag moves the 6 into (2,3), completing column 3 from row 0 to 2.
		lay(".......", ".......", ".......", ".......", "....6..", "...6...", "...6...");
		drag(2, 4, 2, 3);
	}

	/** Job 10: one level of each kind. */
	@Test
	public void levelKinds()
	{
		// normal: 50 moves to beat the target
		play(2);
		assertEquals(50, g.moves);
		lay(LINE);
		// Five short of the target, so the 6 the line pays wins the level.
		g.score = Main.lvl.score - 5;
		drag(1, 2, 0, 2);
		settle();
		assertTrue(g.endLevelWin);

		// timed: 120 s, a quarter as fast under slow time, lost when the clock runs out
		Main.powerUps[3] = 1;
		play(3);
		lay(LINE);
		assertEquals(120f, g.max_time, 0);
		float t = g.total_time;
		// Sixty frames are one second, so the clock drops by 1.
		frames(main, 60);
		assertEquals(t - 1, g.total_time, 0.05f);
		fire(g.pwsB[3]);
		frames(main, 60);
		assertEquals(t - 1.25f, g.total_time, 0.05f);
		// Just above zero, so two frames run the clock out.
		g.total_time = 0.001f;
		frames(main, 2);
		assertTrue(g.endLevelLost);

		// sack: the line under each sack clears, the sack drops into its hole and the level is won
		play(7);
		// A sack level gives one move per cell of the board.
		assertEquals(g.wM * g.hM, g.moves);
		assertFalse(g.fish.isEmpty());
		for (int f : g.fish)
			assertEquals(g.fishInd, card(g.hM - 1, f).type.index);
		layPattern(5);
		// Fills each sack's column from row 1 to hM-2 with one type, f % 5, so it clears as a line
		// under the sack while layPattern keeps the rest free of lines.
		for (int f : g.fish)
			for (int i = 1; i < g.hM - 1; i++)
				card(i, f).type = new CardType(Main.lvl.cardImgs.get(f % 5));
		frames(main, 400);
		for (Card c : g.cards)
			assertNotEquals(g.fishInd, c.type.index);
		assertTrue(g.endLevelWin);

		// boss: a line beside the artefact takes one life, three swaps without a hit give it back
		play(59);
		// On the boss level moves count lives, starting at 10.
		assertEquals(10, g.moves);
		swapBesideArtefact();
		assertEquals(9, g.moves);
		settle();
		layPattern(7);
		lay(".....2.");
		for (int k = 0; k < 3; k++)
		{
			// Row 6 reads 5,6,0,1,2,2,4, so this swap makes no line; three such swaps in a row
			// restore the lost life.
			drag(6, 0, 6, 1);
			frames(main, 60);
		}
		assertEquals(10, g.moves);
	}

	/** Job 11: a hint after 4 s idle; a stuck board shows its row arrows, which erase a row. */
	@Test
	public void hintAndStuckBoard()
	{
		play(2);
		lay(LINE);
		// 270 frames are 4.5 s, past the 4 s idle wait before a hint.
		frames(main, 270);
		assertTrue(g.move_show_time > 4);
		assertFalse(g.noMore);
		// The hinted partner lies one step from (combx, comby) in the direction of the signs of
		// combh and combw; validMove confirms that swap reaches combination.
		int i2 = g.combx + Integer.signum(g.combh), j2 = g.comby + Integer.signum(g.combw);
		assertTrue(g.validMove(g.combx, g.comby, i2, j2, false) >= g.combination);

		// STUCK offers no swap that makes a line, so the board sets noMore and hands input to
		// g.stage for the row arrows.
		lay(STUCK);
		frames(main, 200);
		assertTrue(g.noMore);
		assertTrue(g.stopTime > 1.9f);
		assertSame(g.stage, Gdx.input.getInputProcessor());
		fire(g.clicks.get(0));
		fire(g.clicks.get(1));
		for (int j = 0; j < g.wM; j++)
		{
			assertTrue(card(0, j).destroy);
			assertFalse(card(1, j).destroy);
		}
		// A second erase one second later is ignored; after 80 more frames, about 2.3 s after the
		// first, it goes through.
		frames(main, 60);
		fire(g.clicks.get(1));
		assertFalse(card(1, 0).destroy);
		frames(main, 80);
		fire(g.clicks.get(1));
		assertTrue(card(1, 0).destroy);
	}

	/** Job 12: a power-up spends and saves a charge; one without charges opens the shop. */
	@Test
	public void powerUps()
	{
		Main.powerUps[0] = 1;
		Main.powerUps[1] = 1;
		Main.powerUps[4] = 1;
		play(2);
		// Only charges 0, 1 and 4 were given, so the empty slot 3 shows as a buy button.
		assertEquals("buy", g.pwsB[3].getName());
		fire(g.pwsB[0]);
		assertEquals(2, g.multiplier);
		assertEquals(0, Main.powerUps[0]);
		assertEquals(0, prefs("Powerup").getInteger("pw 0", -1));
		// one multiplier at a time
		fire(g.pwsB[1]);
		// A second multiplier while one runs is refused and its charge is kept.
		assertEquals(2, g.multiplier);
		assertEquals(1, Main.powerUps[1]);
		lay(LINE);
		drag(1, 2, 0, 2);
		settle();
		// The three 2-euro coins pay 6, doubled to 12.
		assertEquals(12f, g.score, 0.001f);
		fire(g.pwsB[4]);
		assertTrue(g.diagonalPw);
		assertEquals(0, prefs("Powerup").getInteger("pw 4", -1));
		// Puts the doubler at the edge of running out, so five frames end it and multiplier falls
		// back to 1.
		g.multiplier_time = 29.99f;
		lay(LINE);
		g.combination = 2;
		frames(main, 5);
		assertEquals(1, g.multiplier);

		// Charge 0 was spent above, so this press opens the shop instead.
		fire(g.pwsB[0]);
		assertTrue(MainMenuScreen.isShop);
		frames(main, 1);
		assertSame(MainMenuScreen.shop1, Gdx.input.getInputProcessor());
		// Back closes the shop and returns to the game unpaused.
		back();
		assertFalse(MainMenuScreen.isShop);
		assertFalse(g.pause);
	}

	/** Job 13: pause, sound box, RESUME, RETRY for half the score when affordable, BACK. */
	@Test
	public void pauseMenu()
	{
		play(2);
		Main.goldz.set(0, 100f);
		// The first HUD actor is the pause button; on the paused stage, actors 2, 3 and 4 are
		// RESUME, the sound table and BACK.
		fire(g.hudStage.getActors().get(0));
		frames(main, 1);
		assertTrue(g.pause);
		assertSame(g.paused, Gdx.input.getInputProcessor());
		Table sound = (Table) g.paused.getActors().get(3);
		sound.validate();
		assertTrue(sound.getChildren().get(0).getHeight() > 0); // the SOUND caption shows above the box
		Actor box = sound.getChildren().get(1);
		fire(box);
		assertTrue(Main.mute);
		fire(box);
		assertFalse(Main.mute);
		fire(g.paused.getActors().get(2));
		assertFalse(g.pause);
		back();
		assertTrue(g.pause);
		fire(g.paused.getActors().get(2));
		assertFalse(g.pause);

		// Retry costs half the score: 30 costs 15, so 100 gold drops to 85 and the level restarts
		// at score 0 with 50 moves.
		g.score = 30;
		g.moves = 20;
		fire(g.hudStage.getActors().get(0));
		fire(g.optionsR);
		assertFalse(g.pause);
		assertEquals(0f, g.score, 0);
		assertEquals(50, g.moves);
		assertEquals(85f, Main.goldz.get(0), 0.001f);
		assertEquals(85f, prefs("Euro").getFloat("money", 0), 0.001f);

		// Half of 400 is 200, more than the 85 held, so RETRY does nothing and the pause stays.
		g.score = 400;
		fire(g.hudStage.getActors().get(0));
		fire(g.optionsR);
		assertTrue(g.pause);
		assertEquals(400f, g.score, 0);
		assertEquals(85f, Main.goldz.get(0), 0.001f);

		// BACK goes to LevelScreen and leaves no saved game flagged for resuming.
		fire(g.paused.getActors().get(4));
		assertTrue(main.getScreen() instanceof LevelScreen);
		assertFalse(prefs("SaveGame").getBoolean("load", false));
	}

	/** Job 14: a win pays the score into the world's gold and NEXT unlocks; a loss offers RETRY or BACK. */
	@Test
	public void winAndLose()
	{
		play(2);
		Main.goldz.set(0, 10f);
		// One above the target wins within two frames, and the whole score is paid into world 0's
		// gold.
		float score = Main.lvl.score + 1;
		g.score = score;
		frames(main, 2);
		assertTrue(g.endLevelWin);
		assertSame(g.goNext, Gdx.input.getInputProcessor());
		assertEquals(10 + score, Main.goldz.get(0), 0.01f);
		assertEquals(10 + score, prefs("Euro").getFloat("money", 0), 0.01f);
		// goNext's actor 2 is NEXT, which unlocks level 3 and returns to LevelScreen.
		fire(g.goNext.getActors().get(2));
		assertEquals(3, main.getCurrentLvl(0));
		assertTrue(main.getScreen() instanceof LevelScreen);

		play(2);
		g.score = 30;
		g.moves = 0;
		frames(main, 2);
		assertTrue(g.endLevelLost);
		assertSame(g.goRetry, Gdx.input.getInputProcessor());
		assertTrue(g.lostR.isVisible());
		fire(g.lostR);
		assertFalse(g.endLevelLost);
		assertEquals(50, g.moves);
		// Retrying the lost level cost half of 30: 10 + score - 15 = score - 5.
		assertEquals(score - 5, Main.goldz.get(0), 0.01f);

		// With no gold the retry button hides and only goRetry's BACK remains.
		Main.goldz.set(0, 0f);
		g.score = 30;
		g.moves = 0;
		frames(main, 2);
		assertTrue(g.endLevelLost);
		assertFalse(g.lostR.isVisible());
		fire(g.goRetry.getActors().get(2));
		assertTrue(main.getScreen() instanceof LevelScreen);
	}

	/** Job 15: closing the app mid-level saves the board; the next start resumes it once. */
	@Test
	public void saveAndResume()
	{
		play(2);
		lay(LINE);
		drag(1, 2, 0, 2);
		settle();
		// An unusual time value, checked after restart, shows the clock is saved too.
		g.total_time = 77;
		int[] types = new int[g.cards.size()];
		for (int k = 0; k < types.length; k++)
			types[k] = g.cards.get(k).type.index;
		restart();
		assertEquals(2, g.level);
		assertEquals(6f, g.score, 0.001f);
		assertEquals(49, g.moves);
		assertEquals(77f, g.total_time, 0.001f);
		for (int k = 0; k < types.length; k++)
			assertEquals(types[k], g.cards.get(k).type.index);
		// The load flag is cleared once the save is read, so a later start does not resume it
		// again.
		assertFalse(prefs("SaveGame").getBoolean("load", true));
		// the resumed game opens the shop, and closes again
		fire(g.pwsB[0]);
		frames(main, 1);
		assertSame(MainMenuScreen.shop1, Gdx.input.getInputProcessor());
		MainMenuScreen.isShop = false;
		// Each restart pauses and disposes, which saves the running game again, so two in a row
		// still come back to GameScreen; a boot without that close finds the flag cleared and
		// opens the menu.
		restart();
		restart();
		assertTrue(main.getScreen() instanceof GameScreen);
		assertTrue(boot(mock(IabInterface.class)).getScreen() instanceof MainMenuScreen);
		// a level that has ended is not saved on close
		play(2);
		g.score = Main.lvl.score + 1;
		frames(main, 2);
		assertTrue(g.endLevelWin);
		main.dispose();
		assertFalse(prefs("SaveGame").getBoolean("load", false));
	}

	/** Job 16: the tutorial texts of Euro levels 1, 2, 5 and 30, each ended by a touch. */
	@Test
	public void tutorials()
	{
		String[] texts = {"Swipe to combine 3", "in the allowed time", "in the holes", "Hit the artefact"};
		int[] levels = {0, 1, 4, 29};
		for (int k = 0; k < 4; k++)
		{
			play(levels[k]);
			assertTrue((g.tutorial_text1 + g.tutorial_text2).contains(texts[k]));
			assertTrue(g.tutorial_pause > 0);
			// Any touch, here at (1,1), ends the tutorial pause on that frame.
			input.x = input.y = 1;
			input.touched = true;
			main.render();
			input.touched = false;
			assertTrue(g.tutorial_pause <= 0);
		}
		// on Euro level 1 a later message still shows after a touch ended the first
		play(0);
		input.touched = true;
		main.render();
		input.touched = false;
		// Moving g.time forward over two frames brings up the later tutorial message without
		// playing the level.
		g.time = 400;
		main.render();
		g.time = 600;
		main.render();
		assertEquals("Combine 4 or more to get", g.tutorial_text1);
		assertTrue(g.tutorial_pause > 0);
	}

	/** Lines in rows and columns counted on both sides, diagonals only with the power-up. */
	@Test
	public void lineFinding()
	{
		play(2);
		lay("012303", "234013", "401234", "122401", "320223");
		// validMove gives the same count from either cell of the swap: 3 for this line.
		assertEquals(3, g.validMove(1, 2, 0, 2, false));
		assertEquals(3, g.validMove(0, 2, 1, 2, false));
		assertEquals(2, g.validMove(2, 4, 2, 5, false));
		assertTrue(g.validMove(2, 1, 2, 2, false) < 2);
		// (0,0) and (0,2) are not neighbours, so the swap is rejected with 0.
		assertEquals(0, g.validMove(0, 0, 0, 2, false));
		g.diagonalPw = true;
		assertEquals(2, g.validMove(2, 1, 2, 2, false));
		assertEquals(3, g.validMove(1, 2, 0, 2, false));
		g.diagonalPw = false;
		// With the last argument true, validMove changes the board, marking cells destroyed
		// instead of only counting.
		assertEquals(1, g.validMove(2, 4, 2, 5, true));
		assertTrue(card(2, 4).destroy && card(3, 5).destroy && card(4, 5).destroy);
		assertFalse(card(2, 5).destroy);

		lay(STUCK);
		assertFalse(g.checkPossible());
		// A swap that makes no line, when acted on, marks both cards moveBack.
		assertEquals(2, g.validMove(4, 0, 4, 1, true));
		assertTrue(card(4, 0).moveBack && card(4, 1).moveBack);
		// with diagonal lines on, a straight move still counts
		lay(LINE);
		g.diagonalPw = true;
		lay(".....0");
		assertTrue(g.checkPossible());
	}

	/** Coins fall straight down to a wall, slide in diagonally under it; only the top row refills. */
	@Test
	public void gravityAndRefill()
	{
		play(2);
		lay(STUCK);
		// arena is flat like cards: index 2 * wM is cell (2,0), set to 0 to block column 0 at row
		// 2.
		g.arena.set(2 * g.wM, 0);
		card(1, 0).destroy = true;
		card(3, 1).destroy = true;
		// Straight falls come first: (4,1) drops into the hole at (3,1), bringing type 1 and
		// leaving (4,1) empty, while (1,0) waits under the wall.
		assertTrue(g.applyGravityBottom());
		assertEquals(1, card(3, 1).type.index);
		assertTrue(card(4, 1).destroy);
		assertTrue(card(1, 0).destroy);
		// The diagonal pass fills (1,0) from (2,1), whose type 0 arrives and leaves (2,1) empty.
		assertTrue(g.applyGravity());
		assertEquals(0, card(1, 0).type.index);
		assertTrue(card(2, 1).destroy);
		g.aparition_start = 1;
		// recreate fills only the top row, so (4,1) gets a coin and (2,1) stays empty.
		assertTrue(g.recreate(0));
		assertFalse(card(4, 1).destroy);
		assertTrue(card(4, 1).type.index < 5);
		assertTrue(card(2, 1).destroy);
		// a missing type is the likeliest to come
		lay(STUCK.clone()[0].replace('2', '3'), STUCK[1].replace('2', '3'), STUCK[2].replace('2', '3'), STUCK[3].replace('2', '3'), STUCK[4].replace('2', '3'));
		// With every 2 turned into a 3, type 2 is absent and calcPoss gives it 100, while type 3,
		// now twice as common, gets 1/12.
		float[] p = g.calcPoss(new float[g.total_coins]);
		assertEquals(100f, p[2], 0.01f);
		assertEquals(1 / 12f, p[3], 0.0001f);
	}

	/** Four destroyed make the swapped coin (or in a cascade the first one) a stack, five a 'five'. */
	@Test
	public void upgrades()
	{
		play(2);
		lay(STUCK);
		for (int j = 0; j < 4; j++)
			card(0, j).destroy = true;
		lay("......", "......", "......", "......", "3333..");
		for (int j = 0; j < 4; j++)
			card(0, j).destroy = true;
		// dest1 is the swapped card in the bottom row; with four cells destroyed it becomes a
		// stack of type 3 instead of going.
		g.dest1 = card(0, 1);
		g.dest2 = card(1, 1);
		assertEquals(1, g.generateFour());
		assertEquals(3 + g.all_coins, card(0, 1).type.index);
		assertFalse(card(0, 1).destroy || card(0, 1).five);
		card(0, 1).destroy = true;
		assertEquals(0, g.generateFour());

		lay("......", "......", "......", "......", "33333.");
		for (int j = 0; j < 5; j++)
			card(0, j).destroy = true;
		g.dest1 = card(0, 2);
		assertEquals(1, g.generateFour());
		assertTrue(card(0, 2).five);

		lay("......", "......", "......", "......", "33332.");
		for (int j = 1; j < 4; j++)
			card(0, j).destroy = true;
		// With only three destroyed, generateFourAll makes nothing; the fourth makes the first of
		// them, (0,0), the stack.
		assertEquals(0, g.generateFourAll());
		card(0, 0).destroy = true;
		assertEquals(1, g.generateFourAll());
		assertEquals(3 + g.all_coins, card(0, 0).type.index);
		assertFalse(card(0, 0).destroy);
	}

	/** The nearest undestroyed coin of the same type, or (-1,-1). */
	@Test
	public void nearestCoin()
	{
		play(2);
		lay(STUCK);
		int[][] m = new int[g.hM][g.wM];
		// m is a scratch grid the size of the board. From (0,0), a 3 in STUCK, the nearest other 3
		// is (1,2); once that is destroyed the search finds (3,1).
		Pair<Integer, Integer> p = g.findCoinFrom(0, 0, m);
		assertEquals(1, (int) p.getFirst());
		assertEquals(2, (int) p.getSecond());
		card(1, 2).destroy = true;
		p = g.findCoinFrom(0, 0, m);
		assertEquals(3, (int) p.getFirst());
		assertEquals(1, (int) p.getSecond());
		// Type 5 appears nowhere else on the board, so the search returns -1.
		card(0, 0).type = new CardType(Main.lvl.cardImgs.get(5));
		assertEquals(-1, (int) g.findCoinFrom(0, 0, m).getFirst());
	}

	/** condition() per kind, and when a retry is affordable. */
	@Test
	public void conditionsAndGold()
	{
		for (int lv : new int[] {2, 3})
		{
			play(lv);
			// Reaching the target is not enough; the score must pass it.
			g.score = Main.lvl.score;
			assertFalse(g.condition());
			g.score += 0.01f;
			assertTrue(g.condition());
		}
		Main.goldz.set(0, 0f);
		// A retry costs half of 10, so 0 gold cannot pay and 6 can.
		g.score = 10;
		g.checkGold();
		assertFalse(g.canPay);
		Main.goldz.set(0, 6f);
		g.checkGold();
		assertTrue(g.canPay);

		play(7);
		assertFalse(g.condition());
		for (int f : g.fish)
			card(g.hM - 1, f).type = new CardType(Main.lvl.cardImgs.get(0));
		assertTrue(g.condition());

		Main.goldz.set(0, 0f);
		// canPay holds for Euro level 0 with no gold at all, unlike level 0 of world 1.
		play(0);
		g.score = 10;
		g.checkGold();
		assertTrue(g.canPay);
		// level 0 of another world is paid for like any other level
		main.goStage = 1;
		Main.goldz.set(1, 0f);
		g.checkGold();
		assertFalse(g.canPay);
		play(59);
		g.checkGold();
		assertTrue(g.canPay);
		assertFalse(g.condition());
		// On the boss level the condition holds once lives, kept in moves, reach 0.
		g.moves = 0;
		assertTrue(g.condition());
	}

	/** A destroyed cell beside the artefact costs a life, three swaps without one give it back. */
	@Test
	public void bossLife()
	{
		play(59);
		// The artefact sits at (3,3): a destroyed cell straight beside it, (2,3) or (3,4), costs a
		// life, while (0,0) and the diagonal (2,4) do not.
		g.destroy(2, 3);
		assertEquals(9, g.moves);
		g.destroy(0, 0);
		g.destroy(2, 4);
		assertEquals(9, g.moves);
		g.destroy(3, 4);
		assertEquals(8, g.moves);
		// Three boss_logic calls without a hit give back one life, 8 to 9.
		for (int k = 0; k < 3; k++)
			g.boss_logic();
		assertEquals(9, g.moves);
		settle();
		g.moves = g.total_life;
		frames(main, 2);
		assertTrue(g.endLevelLost);

		// a swap into (2,3) hits, and so does a later cascade through that same cell
		play(59);
		swapBesideArtefact();
		assertEquals(9, g.moves);
		settle();
		layPattern(7);
		// Row hM-1-4 = 2 gets 1 in columns 3 to 5, a line through (2,3) that destroyExtra clears
		// as a cascade.
		lay(".......", ".......", ".......", ".......", "...111.");
		g.combination = 2;
		g.destroyExtra();
		assertEquals(8, g.moves);

		play(59);
		Main.goldz.set(0, 5f);
		// With one life left, destroying (4,3), just above the artefact, wins the level, and the
		// win adds no gold.
		g.moves = 1;
		g.destroy(4, 3);
		settle();
		frames(main, 300);
		assertTrue(g.endLevelWin);
		assertEquals(5f, Main.goldz.get(0), 0);
	}

	/** A five coin, the sacks and their holes, and the boss artefact come back after a restart. */
	@Test
	public void saveLoadRoundTrip()
	{
		play(2);
		card(0, 0).type = new CardType(Main.lvl.cardImgs.get(4 + g.all_coins));
		card(0, 0).five = true;
		restart();
		assertTrue(card(0, 0).five);
		assertEquals(4 + g.all_coins, card(0, 0).type.index);

		play(7);
		String fish = g.fish.toString();
		restart();
		assertEquals(fish, g.fish.toString());
		for (int f : g.fish)
			assertEquals(g.fishInd, card(g.hM - 1, f).type.index);
		// Ten frames after loading check that the restored board keeps running.
		frames(main, 10);

		play(59);
		// The expected artefact type is computed before restart from the level's values and
		// checked as both type and index of (3,3), the board's centre.
		int artefact = g.all_coins * 2 + 1 + Main.lvl.lvv_nor;
		restart();
		assertEquals(artefact, card(3, 3).type.type);
		assertEquals(artefact, card(3, 3).type.index);
		frames(main, 10);
	}
}
