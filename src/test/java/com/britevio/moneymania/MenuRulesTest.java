/*
 * Checks the rules the menu's jobs rest on against a Main booted through MenuTestBase. Each test
 * seeds preferences before start(), reaches the bank or level screen by tapping menu actors, then
 * reads the results back from labels, screen fields and Main's per-world gold and level store.
 * Level loading is checked straight through the shared Main.lvl.
 */
package com.britevio.moneymania;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/** The rules the menu jobs rest on: bank steps and text, the pay rule, gold and progress, levels. */
public class MenuRulesTest extends MenuTestBase
{
	@Test
	public void bankStepsClampRoundTripTheirTextAndSumTheExchange()
	{
		save("Euro", "money", 1600);
		save("Dollar", "money", 2500000);
		Main main = start();
		MainMenuScreen m = menu(main);
		// The first child of the menu's first table opens the bank, where labels 0 and 1 show the
		// seeded Euro and Dollar balances: 2,500,000 reads 2.5KK with getK counting two
		// thousand-steps, while getText gives back the full amount.
		tap(((Table) m.stage2.getActors().get(0)).getChild(0));
		assertEquals("2.5KK", MenuJobsTest.text(m.labels.get(1)));
		assertEquals(2, m.getK(m.labels.get(1)));
		assertEquals(2500000, m.getText(m.labels.get(1)), 0);
		assertEquals("1.6K", MenuJobsTest.text(m.labels.get(0)));
		// Label 9 picks the currency that later becomes 3.74 Bitcoin, and 0.00340 is its rate per
		// Euro, since 1100 Euro × 0.00340 = 3.74.
		tap(m.labels.get(9));
		assertEquals("0.00340", MenuJobsTest.text(m.price));
		// Minus at 0 is refused: the amount stays 0 and the error click plays once.
		tap(m.minus);
		assertEquals(0, m.ammountI, 0);
		verify(main.clickErr).play(1);
		for (int i = 0; i < 101; i++)
			tap(m.plus);
		assertEquals("1.0K", MenuJobsTest.text(m.ammount));
		// One more plus gives 1510, so past 1K a tap adds 500.
		tap(m.plus);
		assertEquals(1510, m.ammountI, 0);
		// 1510 + 500 would pass the 1600 Euro held, so the amount clamps to 1600 and the error
		// click plays a second time.
		tap(m.plus);
		assertEquals(1600, m.ammountI, 0);
		verify(main.clickErr, times(2)).play(1);
		// Minus takes one 500 step back: 1600 → 1100.
		tap(m.minus);
		assertEquals(1100, m.ammountI, 0);
		frames(main, 1);
		tap(m.exchange);
		// Exchanging 1100 of 1600 Euro leaves 500, adds 3.74 Bitcoin, shown rounded as 3.7, and
		// leaves the Dollar balance as it was.
		assertEquals(500, main.getGold("Euro"), 0);
		assertEquals(3.74f, main.getGold("Bitcoin"), 1e-4);
		assertEquals("3.7", MenuJobsTest.text(m.labels.get(9)));
		assertEquals(2500000, main.getGold("Dollar"), 0);
	}

	@Test
	public void levelsCostHalfTheirTargetButTheFirstEuroLevelAndBossesAreFree()
	{
		level("Euro", 29);
		Main main = start();
		tap(((Table) menu(main).stage2.getActors().get(4)).getChild(0));
		LevelScreen ls = screen(main, LevelScreen.class);
		// Levels 0 and 29 show a price of 0.00 and can be paid with no gold, while level 1 costs
		// 38.00, which the empty balance can't cover.
		for (int k : new int[] {0, 29, 1})
		{
			tap(ls.but[k]);
			frames(main, 1);
			assertEquals(k != 1, ls.canPay);
			assertEquals(k == 1 ? "38.00" : "0.00", MenuJobsTest.text(ls.lb3));
		}
		// At exactly score / 2, canPay is still false; with 0.01 more the level opens and only
		// that 0.01 is left, so starting takes score / 2.
		main.addGold(ls.score / 2);
		tap(ls.but[1]);
		assertFalse(ls.canPay);
		main.addGold(0.01f);
		tap(ls.but[1]);
		tap(ls.ok);
		screen(main, GameScreen.class);
		assertEquals(0.01f, main.getGold("Euro"), 1e-4);
	}

	@Test
	public void goldAndProgressAreKeptPerWorld()
	{
		Main main = start();
		assertEquals(0, main.getCurrentLvl(-1));
		// With goStage 2, addGold acts on index 2 of goldz, which getGold reads under the name
		// Yen, and index 1 stays at 0.
		main.goStage = 2;
		main.addGold(150);
		main.addGold(-50);
		assertEquals(100, Main.goldz.get(2), 0);
		assertEquals(100, main.getGold("Yen"), 0);
		assertEquals(0, Main.goldz.get(1), 0);
		// setLvl keeps the higher value, so 3 after 5 leaves 5.
		main.setLvl(5, 2);
		main.setLvl(3, 2);
		assertEquals(5, main.getCurrentLvl(2));
		assertEquals(0, main.getCurrentLvl(1));
		// a stage's progress is kept against its own level, whichever stage was chosen last
		main.goStage = 1;
		main.changeLvl(4, 2);
		assertEquals(5, main.getCurrentLvl(2));
	}

	@Test
	public void loadLevelGivesKindsSizesMovesAndTargets()
	{
		Main main = start();
		Level l = Main.lvl;
		assertEquals(120, l.maxLvl);
		// Each row is the level index, then level_type, w, h and moves as loadLevel sets them, and
		// levelType must hold the same type for that index.
		int[][] want = {{0, 0, 5, 5, 50}, {1, 1, 5, 5, 50}, {4, 2, 5, 5, 25}, {29, 3, 7, 7, 10}, {59, 3, 7, 7, 10}};
		for (int[] w : want)
		{
			l.loadLevel(w[0]);
			assertArrayEquals(w, new int[] {w[0], l.level_type, l.w, l.h, l.moves});
			assertEquals(l.level_type, (int) Main.levelType.get(w[0]));
		}
		// After the last row, level 59, score is 0, while levels 0 and 1 give 76.61 scaled by 1.1
		// and by 1.01.
		assertEquals(0, l.score, 0);
		l.loadLevel(0);
		assertEquals(76.61f * 1.1f, l.score, 0.01);
		l.loadLevel(1);
		assertEquals(76.61f * 1.01f, l.score, 0.01);
		// An index past maxLvl isn't loaded as given: 121 yields 119.
		assertEquals(119, l.loadLevel(121));
		main.changeLvl(2, 4);
		assertArrayEquals(new int[] {3, 5, 5, 5}, new int[] {Main.lvl.level_type, Main.lvl.w, Main.lvl.h, Main.lvl.type});
	}
}
