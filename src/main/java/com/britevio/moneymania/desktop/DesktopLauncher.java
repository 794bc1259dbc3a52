/*
 * Starts the game on a desktop: builds an LWJGL3 configuration with the window title and a
 * 1024x768 windowed size, then runs Main with a DesktopStore in that window.
 */
package com.britevio.moneymania.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.britevio.moneymania.Main;

public class DesktopLauncher
{
	public static void main(String[] args)
	{
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Money Mania");
		config.setWindowedMode(1024, 768);
		new Lwjgl3Application(new Main(new DesktopStore()), config);
	}
}
