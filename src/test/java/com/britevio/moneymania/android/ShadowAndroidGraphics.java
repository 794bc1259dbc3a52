/*
 * Plugged in through AndroidLauncherTest's @Config, it stands in for these two AndroidGraphics
 * methods so that the launcher starts and is torn down without a device.
 */
package com.britevio.moneymania.android;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The device's EGL is native: GL 2.0 is taken as there, and no GL frame is waited for on destroy. */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics")
public class ShadowAndroidGraphics
{
	@Implementation
	protected boolean checkGL20()
	{
		return true;
	}

	@Implementation
	protected void destroy()
	{
	}
}
