/*
 * Drives the menus frame by frame with taps, key presses and preferences saved before start: the
 * loading screen, resuming a saved game, the world map, the bank exchange, the two-page shop and
 * each world's level screen. Each test builds its own Main through inherited helpers and checks
 * screens, input processors, mock sound and store calls and the balances saved to preferences.
 */
package com.britevio.moneymania;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.startsWith;
import static org.mockito.Mockito.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/** The menu jobs run as a player runs them: loading, resume, main menu, bank, shop, levels. */
public class MenuJobsTest extends MenuTestBase
{
	@Test
	public void loadingFillsMutesOpensStoreThenMenuAndLoadsEveryWorld()
	{
		Main main = host();
		main.create();
		LoadScreen load = screen(main, LoadScreen.class);
		// The first checkbox on the loading screen is the mute box; tapping it sets Main.mute at
		// once.
		tap(find(load.stage, CheckBox.class).get(0));
		assertTrue(Main.mute);
		// adds opens a store page through Gdx.net, checked only by its address prefix.
		tap(load.adds);
		verify(Gdx.net).openURI(startsWith("https://play.google.com/store/apps/details?id="));
		int n = 0;
		// Renders until loading hands on, capped at 2000 frames; more than 300 frames (5 s) must
		// pass and the timer must exceed loadTime.
		while (main.getScreen() == load && n++ < 2000)
			main.render();
		assertTrue(n > 300 && load.time > load.loadTime);
		screen(main, MainMenuScreen.class);
		// Music never started because the game was muted during loading.
		verify(main.sound, never()).play();
		Class<?>[] worlds = {Euro.class, Dollar.class, Yen.class, Pound.class, Bitcoin.class};
		for (int s = 0; s < 5; s++)
		{
			// changeLvl(1, s) loads world s; each lands on level 1 with that world's class, map
			// texture and levelAmmount entry.
			main.changeLvl(1, s);
			assertSame(worlds[s], Main.lvl.getClass());
			assertNotNull(Main.lvl.map_tex);
			assertEquals(1, Main.lvl.actual_level);
			assertEquals(Main.lvl.score, Main.levelAmmount.get(1), 0);
		}
		// closing the app while it loads, before any menu was built
		MainMenuScreen.shop1 = MainMenuScreen.shop2 = null;
		// Disposing while still loading, with no shops built, must complete without error.
		main = host();
		main.create();
		main.dispose();
	}

	@Test
	public void savedGameResumesItsLevelOnce()
	{
		Main main = start();
		main.goStage = 1;
		main.changeLvl(3, 1);
		GameScreen game = new GameScreen(main);
		main.setScreen(game);
		frames(main, 2);
		// Disposing a running GameScreen saves it; the next start resumes world 1 level 3 and the
		// one after opens the menu.
		game.dispose();
		main = start();
		screen(main, GameScreen.class);
		assertEquals(1, main.goStage);
		assertEquals(3, Main.lvl.level);
		screen(start(), MainMenuScreen.class);
	}

	@Test
	public void menuStepsWorldsShowsLocksMarkersHintsAndOpensLevels()
	{
		// Saved before start: Dollar holds 17, Yen 5100 and the fourth world has level 7 reached,
		// which the menu shows as 8 in levels.
		save("Dollar", "money", 17);
		save("Yen", "money", 5100);
		level("Gbp", 7);
		Main main = start();
		MainMenuScreen menu = screen(main, MainMenuScreen.class);
		frames(main, 1);
		// The menu takes no input until a touch has been seen for a couple of frames.
		assertNull(Gdx.input.getInputProcessor());
		input.touched = true;
		frames(main, 2);
		input.touched = false;
		assertSame(menu.stage2, Gdx.input.getInputProcessor());
		assertArrayEquals(new int[] {1, 1, 1, 8, 1}, menu.levels);
		assertSame(main.world.get(10), up(menu, 1));
		assertSame(main.world.get(2), up(menu, 2));
		assertSame(main.world.get(13), up(menu, 4));
		ImageTextButton left = (ImageTextButton) ((Table) menu.stage2.getActors().get(2)).getChild(0);
		ImageTextButton right = (ImageTextButton) ((Table) menu.stage2.getActors().get(3)).getChild(0);
		// From world 0, left is refused with clickErr; five rights move to world 4 with four
		// clicks and then one more clickErr, two errors in all.
		tap(left);
		for (int i = 0; i < 5; i++)
			tap(right);
		assertEquals(4, menu.mapWhere);
		verify(main.clickErr, times(2)).play(1);
		verify(main.click, times(4)).play(1);
		// Four lefts back to world 0 add four clicks, eight in all.
		for (int i = 0; i < 4; i++)
			tap(left);
		verify(main.click, times(8)).play(1);
		tap(right);
		tap(right);
		tap(right);
		// Three rights reach world 3; the table at actor 4 opens its level screen on Pound level
		// 7.
		tap(((Table) menu.stage2.getActors().get(4)).getChild(0));
		LevelScreen levels = screen(main, LevelScreen.class);
		assertEquals(3, main.goStage);
		assertSame(Pound.class, Main.lvl.getClass());
		assertEquals(7, Main.lvl.level);
		assertEquals("P7", levels.but[7].getName());
		// the menu left behind is released, and a new menu releases the shops it replaces
		assertEquals(0, menu.stage2.getActors().size);
		Stage shop = MainMenuScreen.shop1;
		enter(main);
		screen(main, MainMenuScreen.class);
		assertEquals(0, shop.getActors().size);
	}

	static Texture up(MainMenuScreen menu, int world)
	{
		return ((TextureRegionDrawable) menu.but[world].getStyle().up).getRegion().getTexture();
	}

	@Test
	public void bankExchangesBothWaysClampedAndSavesEveryBalance()
	{
		save("Euro", "money", 1000);
		save("Dollar", "money", 50);
		Main main = start();
		MainMenuScreen m = menu(main);
		tap(((Table) m.stage2.getActors().get(0)).getChild(0));
		assertSame(m.bank, Gdx.input.getInputProcessor());
		frames(main, 1);
		assertEquals("1.2", text(m.price));
		// Each plus adds 10: moving 20 leaves 980 euros and previews 50 + 20 × 1.2 = 74 dollars.
		tap(m.plus);
		tap(m.plus);
		frames(main, 1);
		assertEquals("20.0", text(m.ammount));
		assertEquals("980.0", text(m.labels.get(0)));
		assertEquals("74.0", text(m.labels.get(6)));
		// Holding plus for two seconds raises the amount until it stops at the 1000 euros held.
		touch(m.plus, InputEvent.Type.touchDown);
		frames(main, 120);
		touch(m.plus, InputEvent.Type.touchUp);
		assertEquals("1000.0", text(m.ammount));
		tap(m.minus);
		frames(main, 1);
		// After one minus, 990 is exchanged: euros 1000 - 990 = 10, dollars 50 + 990 × 1.2 = 1238,
		// also saved under Dollar.
		tap(m.exchange);
		assertEquals(10, Main.goldz.get(0), 0);
		assertEquals(1238, Main.goldz.get(1), 0.01);
		assertEquals(1238, main.getGold("Dollar"), 0.01);
		// Tapping label 1 alone leaves sel1 at 0; the later taps end with sel1 1, sel2 5 and a
		// rate of 0.8.
		tap(m.labels.get(1));
		assertEquals(0, m.sel1);
		tap(m.labels.get(7));
		tap(m.labels.get(1));
		tap(m.labels.get(5));
		assertEquals(1, m.sel1);
		assertEquals(5, m.sel2);
		assertEquals("0.80000", text(m.price));
		// Three plus taps move 30 dollars: 1238 - 30 = 1208, and euros 10 + 30 × 0.8 = 34.
		for (int i = 0; i < 3; i++)
			tap(m.plus);
		frames(main, 1);
		tap(m.exchange);
		assertEquals(1208, main.getGold("Dollar"), 0.01);
		assertEquals(34, main.getGold("Euro"), 0.01);
		// a tap on a box itself picks as a tap on its label does
		tap(m.checks.get(2));
		tap(m.checks.get(8));
		assertEquals(2, m.sel1);
		assertEquals(8, m.sel2);
		// Only the two picked boxes stay checked.
		for (int i = 0; i < 10; i++)
			assertEquals(i == 2 || i == 8, m.checks.get(i).isChecked());
		// Bank actor 1 closes the bank; after reopening, enter closes it too and gives input back
		// to stage2.
		tap(m.bank.getActors().get(1));
		assertFalse(MainMenuScreen.isBank);
		tap(((Table) m.stage2.getActors().get(0)).getChild(0));
		enter(main);
		assertFalse(MainMenuScreen.isBank);
		assertSame(m.stage2, Gdx.input.getInputProcessor());
	}

	@Test
	public void shopListsStoreItemsBuysAndReloadsOnClose()
	{
		when(iab.getName(anyInt())).thenAnswer(i -> "item" + i.getArgument(0));
		when(iab.getPrice(anyInt())).thenAnswer(i -> "$" + i.getArgument(0));
		// The mocked consume writes 5000 euros and 10 charges of power-up 2 straight to
		// preferences; the asserts after closing the shop show the game reloading them.
		doAnswer(i -> {
			save("Euro", "money", 5000);
			Gdx.app.getPreferences("Money Mania Powerup").putInteger("pw 2", 10).flush();
			return null;
		}).when(iab).consume();
		Main main = start();
		MainMenuScreen m = menu(main);
		tap(((Table) m.stage2.getActors().get(1)).getChild(0));
		assertSame(MainMenuScreen.shop1, Gdx.input.getInputProcessor());
		for (int page = 0; page < 2; page++)
		{
			Stage shop = page == 0 ? MainMenuScreen.shop1 : MainMenuScreen.shop2;
			List<String> texts = new ArrayList<String>();
			for (Label l : find(shop, Label.class))
				texts.add(text(l));
			List<ImageTextButton> buy = new ArrayList<ImageTextButton>(), tabs = new ArrayList<ImageTextButton>();
			for (ImageTextButton b : find(shop, ImageTextButton.class))
				(b.getName() == null ? tabs : buy).add(b);
			for (int i = 0; i < 5; i++)
			{
				assertTrue(texts.contains("item" + (page * 5 + i)));
				assertTrue(texts.contains("$" + (page * 5 + i)));
				assertEquals("" + (page * 5 + i), buy.get(i).getName());
			}
			tap(buy.get(3));
			// Tapping the fourth buy button asks the store for item page * 5 + 3.
			verify(iab).buyOnce(page * 5 + 3);
			if (page == 0)
			{
				// Tab 1 switches to page two; on that page tab 2 closes the shop.
				tap(tabs.get(1));
				assertSame(MainMenuScreen.shop2, Gdx.input.getInputProcessor());
				frames(main, 1);
			}
			else
				tap(tabs.get(2));
		}
		// Closing the shop called consume and reloaded gold and power-ups from preferences.
		verify(iab).consume();
		assertFalse(MainMenuScreen.isShop);
		assertEquals(5000, Main.goldz.get(0), 0);
		assertEquals(10, Main.powerUps[2]);
		tap(((Table) m.stage2.getActors().get(1)).getChild(0));
		enter(main);
		assertFalse(MainMenuScreen.isShop);
		verify(iab, times(2)).consume();
		verify(iab, times(2)).buyOnce(anyInt());
	}

	@Test
	public void levelScreenForEachWorldPaysOnlyWhenAffordableAndWalksCities()
	{
		// Dollar starts with 45 gold and level 30 reached.
		save("Dollar", "money", 45);
		level("Dollar", 30);
		Main main = start();
		for (int s = 0; s < 5; s++)
		{
			MainMenuScreen m = screen(main, MainMenuScreen.class);
			m.mapWhere = s;
			tap(((Table) m.stage2.getActors().get(4)).getChild(0));
			LevelScreen ls = screen(main, LevelScreen.class);
			frames(main, 1);
			// Only Dollar, with level 30 reached, opens on city 1.
			assertEquals(s == 1 ? 1 : 0, ls.city);
			// One button per four levels of maxLvl, plus the city offset start and one more.
			assertEquals(Main.lvl.maxLvl / 4 + ls.start + 1, ls.but.length);
			enter(main);
		}
		MainMenuScreen m = screen(main, MainMenuScreen.class);
		for (int i = 0; i < 3; i++)
			tap(((Table) m.stage2.getActors().get(2)).getChild(0));
		tap(((Table) m.stage2.getActors().get(4)).getChild(0));
		tap(screen(main, LevelScreen.class).but[0]);
		LevelScreen ls = screen(main, LevelScreen.class);
		assertEquals(0, ls.city);
		tap(ls.but[ls.but.length - 1]);
		ls = screen(main, LevelScreen.class);
		assertEquals(1, ls.city);
		tap(ls.but[5]);
		// but[5] does not open payment; but[4] costs 49, more than the 45 held, so OK hides.
		assertFalse(ls.goToPay);
		tap(ls.but[4]);
		frames(main, 1);
		assertTrue(ls.goToPay);
		assertFalse(ls.ok.isVisible());
		assertEquals("49.00", text(ls.lb3));
		enter(main);
		assertFalse(ls.goToPay);
		// but[3] costs 42, which is affordable, so OK shows; cancel then closes the payment box.
		tap(ls.but[3]);
		frames(main, 1);
		assertTrue(ls.ok.isVisible());
		assertEquals("42.00", text(ls.lb3));
		tap(ls.cancel);
		assertFalse(ls.goToPay);
		tap(ls.but[3]);
		// OK pays half the level's score from Dollar gold and starts level index 29.
		float left = 45 - ls.score / 2;
		tap(ls.ok);
		screen(main, GameScreen.class);
		assertEquals(29, Main.lvl.level);
		assertEquals(left, main.getGold("Dollar"), 0.001);
	}

	@Test
	public void musicLoopsUnlessMutedAndEffectsPlay()
	{
		Main main = start();
		verify(main.sound).setLooping(true);
		verify(main.sound).play();
		// Muting pauses the music and playSound then plays nothing; unmuting plays it again, two
		// plays in all.
		main.changeMute();
		verify(main.sound).pause();
		main.playSound();
		verify(main.sound, times(1)).play();
		main.changeMute();
		verify(main.sound, times(2)).play();
		tap(((Table) menu(main).stage2.getActors().get(0)).getChild(0));
		// A menu tap plays the click effect at volume 1.
		verify(main.click).play(1);
	}

	static String text(Label l)
	{
		return l.getText().toString();
	}
}
