/*
 * Opens Spy's Swing window on Main's static fields and uses an AWT Robot to check both directions.
 * An edit to the w field is taken up once the focus leaves it, and text that isn't a number is
 * ignored. A value changed outside the window shows after update(). Every Swing access goes
 * through invokeAndWait, so the checks see the event thread's state.
 */
package com.britevio.moneymania;

import static org.junit.Assert.assertEquals;

import java.awt.Robot;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Spy's window on Main, under a real (or virtual) display. */
public class SpyTest
{
	@Test
	public void showsAndWritesBack() throws Exception
	{
		System.setProperty("java.awt.headless", "false"); // RobolectricTestRunner sets it true for the JVM
		Main.w = 777;
		Spy s = new Spy("com.britevio.moneymania.Main");
		SwingUtilities.invokeAndWait(s::init);
		Cls c = s.classes.get(0);
		JTextField w = null, mute = null;
		// mute serves only as a place to move the focus to.
		for (int j = 0; j < c.size(); j++)
		{
			if (c.getName(j).equals("w")) w = c.texts[j];
			if (c.getName(j).equals("mute")) mute = c.texts[j];
		}
		assertEquals("777.0", w.getText());
		edit(w, "640", mute);
		assertEquals(640, Main.w, 0);
		edit(w, "abc", mute);
		assertEquals(640, Main.w, 0);
		Main.w = 512; // a change from elsewhere, as from jshell
		Spy.class.getMethod("update").invoke(s); // public, so jshell can call it
		// An empty invokeAndWait lets queued Swing work finish before the field is read.
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals("512.0", w.getText());
		s.frame.dispose();
	}

	/** Types text into a field and moves the focus on, as a user leaving the field does. */
	static void edit(JTextField f, String text, JTextField next) throws Exception
	{
		Robot r = new Robot();
		SwingUtilities.invokeAndWait(() -> { f.requestFocusInWindow(); });
		// Focus moves asynchronously, so this polls up to 100 × 20 ms = 2 s for it to arrive, and
		// below for it to leave.
		for (int i = 0; i < 100 && !f.isFocusOwner(); i++) r.delay(20);
		SwingUtilities.invokeAndWait(() -> { f.setText(text); next.requestFocusInWindow(); });
		for (int i = 0; i < 100 && f.isFocusOwner(); i++) r.delay(20);
		r.waitForIdle();
	}
}
