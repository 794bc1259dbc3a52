/*
 * Base for the game tests: before each test it points libGDX's static Gdx globals at fresh mock
 * graphics, GL and input objects, resets Main's static size and mute flag and clears every saved
 * preference file, while one headless application is shared by all tests. Subclasses then call
 * boot to start Main and frames or main.render to step it; each frame advances 1/60 s, so 60
 * frames are one second of game time. Touches and keys set on input are read on the next render.
 */
package com.britevio.moneymania;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.nio.IntBuffer;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;

/**
 * Runs Main and its screens in libGDX's headless backend on the test thread, with a GL20 mock
 * that compiles shaders, a 1024x768 screen and an input whose touches and keys the test sets.
 */
public abstract class GdxTest
{
	/**
	 * Static and built once in the JVM; later tests reuse it and only replace the Gdx fields set
	 * in startGdx.
	 */
	static HeadlessApplication app;

	/** A screen of 1024x768 at 60 frames a second. */
	static class SizedGraphics extends MockGraphics
	{
		public int getWidth() { return 1024; }
		public int getHeight() { return 768; }
		/**
		 * A fixed delta makes timing exact: 60 render calls advance game clocks by one second, 270
		 * by 4.5 s.
		 */
		public float getDeltaTime() { return 1 / 60f; }
		public float getRawDeltaTime() { return 1 / 60f; }
	}

	/** Input that keeps its processor and reports the touch and keys the test sets. */
	static class TestInput extends MockInput
	{
		/**
		 * Keeps whatever processor the game installs so tests can assert which stage receives
		 * input.
		 */
		InputProcessor processor;
		boolean touched;
		int x, y;
		Set<Integer> keys = new HashSet<Integer>();

		public void setInputProcessor(InputProcessor p) { processor = p; }
		public InputProcessor getInputProcessor() { return processor; }
		public boolean isTouched() { return touched; }
		/**
		 * justTouched mirrors isTouched, so every frame with touched set counts as a fresh touch;
		 * tests clear touched after the frames they mean to press.
		 */
		public boolean justTouched() { return touched; }
		public int getX() { return x; }
		public int getY() { return y; }
		public boolean isKeyPressed(int key) { return keys.contains(key); }
	}

	/**
	 * Replaced in every startGdx; the same object is also Gdx.input, so setting its fields drives
	 * the game.
	 */
	TestInput input;

	@Before
	public void startGdx()
	{
		if (app == null)
		{
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			// A negative rate keeps the headless loop from calling render itself, so frames happen
			// only when a test renders.
			config.updatesPerSecond = -1;
			app = new HeadlessApplication(new ApplicationAdapter() {}, config);
		}
		GL20 gl = mock(GL20.class);
		// Shader and program creation return id 1 and the status queries write 1 into the result
		// buffer, so compile and link checks pass without a GPU.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl)
				.glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl)
				.glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		// A new mock per test keeps stubbing and recorded calls from one test out of the next.
		Gdx.gl = Gdx.gl20 = gl;
		Gdx.graphics = new SizedGraphics();
		Gdx.input = input = new TestInput();
		Gdx.app = app;
		// Main keeps size and mute in statics, so a test that mutes sound would otherwise leak
		// into the next.
		Main.w = 1024;
		Main.h = 768;
		Main.mute = false;
		// Clearing every world's money, the power-ups and SaveGame stops a game saved in one test
		// from being resumed at the next boot.
		for (String name : new String[] {"Euro", "Dollar", "Yen", "Gbp", "Bitcoin", "Powerup", "SaveGame"})
			Gdx.app.getPreferences("Money Mania " + name).clear();
	}

	/** Starts Main as the host does and renders until the loading screen hands on. */
	Main boot(IabInterface iab)
	{
		Main main = new Main(iab);
		main.create();
		// The 2000-frame cap ends the loop if loading never hands on; the caller then gets Main
		// still on LoadScreen rather than a hang.
		for (int i = 0; i < 2000 && main.getScreen() instanceof LoadScreen; i++)
			main.render();
		return main;
	}

	/** Renders n frames of whatever screen is set. */
	static void frames(Main main, int n)
	{
		for (int i = 0; i < n; i++)
			main.render();
	}

	static <T extends Screen> T screen(Main main, Class<T> type)
	{
		// Class.cast throws ClassCastException when another screen is shown, so this call also
		// asserts the current screen type.
		return type.cast(main.getScreen());
	}
}
