/*
 * Builds Main on mocked audio and network with the static menu flags reset, boots it by rendering
 * frames, and imitates touches and key presses for the tests. host() makes Main without create();
 * start() then renders up to 2000 frames until the loading screen is gone, and menu() spends a
 * touch frame and a release frame to end the first-start hints. save and level seed a "Money Mania
 * " preferences file before start(), and restoreGdx puts the app's own audio and net back after
 * each test.
 */
package com.britevio.moneymania;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;

/** Starts Main with a recording store, audio and net, and taps actors the way a touch does. */
abstract class MenuTestBase extends GdxTest
{
	IabInterface iab = mock(IabInterface.class);

	/** Main as the host creates it, before create(). */
	Main host()
	{
		Gdx.audio = mock(Audio.class);
		// Each call gets its own mock, so a single sound such as main.clickErr can be verified
		// apart from the others.
		when(Gdx.audio.newSound(any())).thenAnswer(i -> mock(Sound.class));
		when(Gdx.audio.newMusic(any())).thenAnswer(i -> mock(Music.class));
		Gdx.net = mock(Net.class);
		// These statics outlive any one Main, so they are reset here or a previous test's bank or
		// shop state would carry over.
		MainMenuScreen.isBank = MainMenuScreen.isShop = false;
		MainMenuScreen.shopInd = true;
		Main.backPress = false;
		return new Main(iab);
	}

	@After
	public void restoreGdx()
	{
		Gdx.audio = app.getAudio();
		Gdx.net = app.getNet();
	}

	/** Boots through the loading screen. */
	Main start()
	{
		Main main = host();
		main.create();
		// The 2000-frame bound ends the loop even if loading never finishes, in which case Main
		// comes back still on its LoadScreen.
		for (int i = 0; i < 2000 && main.getScreen() instanceof LoadScreen; i++)
			main.render();
		return main;
	}

	/** The main menu after a touch has ended the first-start hints. */
	MainMenuScreen menu(Main main)
	{
		input.touched = true;
		frames(main, 1);
		input.touched = false;
		frames(main, 1);
		return screen(main, MainMenuScreen.class);
	}

	static void save(String file, String key, float value)
	{
		Gdx.app.getPreferences("Money Mania " + file).putFloat(key, value).flush();
	}

	static void level(String file, int value)
	{
		Gdx.app.getPreferences("Money Mania " + file).putInteger("level", value).flush();
	}

	/** A touch down and up at the middle of the actor, delivered to its listeners. */
	static void tap(Actor a)
	{
		touch(a, InputEvent.Type.touchDown);
		touch(a, InputEvent.Type.touchUp);
	}

	static void touch(Actor a, InputEvent.Type type)
	{
		// The event carries the actor's centre in stage coordinates, and fire() hands it to this
		// actor and its ancestors directly, without the stage's hit test.
		Vector2 p = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
		InputEvent e = new InputEvent();
		e.setType(type);
		e.setStageX(p.x);
		e.setStageY(p.y);
		a.fire(e);
	}

	/**
	 * A depth-first walk from the root that collects every actor of the type, groups included.
	 */
	static <T extends Actor> List<T> find(Stage stage, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		collect(stage.getRoot(), type, found);
		return found;
	}

	static <T extends Actor> void collect(Actor a, Class<T> type, List<T> found)
	{
		if (type.isInstance(a))
			found.add(type.cast(a));
		if (a instanceof Group)
			for (Actor c : ((Group) a).getChildren())
				collect(c, type, found);
	}

	/** Presses and releases Enter over two frames. */
	void enter(Main main)
	{
		// The key is held for exactly one frame and released on the next.
		input.keys.add(Keys.ENTER);
		frames(main, 1);
		input.keys.clear();
		frames(main, 1);
	}
}
