/*
 * Starts the Android launcher under Robolectric with the graphics shadow, then checks its start-up
 * and billing against the stub IabHelper. A purchase is made by recording an owned item through
 * mService.own and then calling the purchase listener or Main.consume. The grants are read back
 * from the "Money Mania Powerup" and "Money Mania Euro" preferences.
 */
package com.britevio.moneymania.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.content.Context;
import android.net.ConnectivityManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.britevio.moneymania.Main;
import com.britevio.moneymania.android.util.IabHelper;
import com.britevio.moneymania.android.util.IabResult;
import com.britevio.moneymania.android.util.Purchase;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class AndroidLauncherTest
{
	/**
	 * Each test gets a new activity that setup() has created and resumed.
	 */
	AndroidLauncher a = Robolectric.buildActivity(AndroidLauncher.class).setup().get();

	@Test
	public void start()
	{
		assertSame(a, Gdx.app);
		assertTrue(a.getApplicationListener() instanceof Main);
		assertNotNull(a.mHelper);
		assertNotNull(a.inventory);
	}

	@Test
	public void billing()
	{
		Preferences pw = a.getPreferences("Money Mania Powerup"), eur = a.getPreferences("Money Mania Euro");
		assertEquals("2x Multiplier Pack", a.getName(0));
		assertEquals("1 Million Euro", a.getName(9));
		// Index 10 has no product name, and with the stub's empty inventory index 0 has no price,
		// so both read Unavailable.
		assertEquals("Unavailable", a.getName(10));
		assertEquals("Unavailable", a.getPrice(0));
		// A Mockito spy copies the helper's fields, mService included, so items recorded on
		// h.mService are the ones the spy serves.
		IabHelper h = spy(a.mHelper);
		a.mHelper = h;
		// buyOnce(7) asks for mgold3 with request code 10001; the stub fails that flow, so the
		// Euro balance stays 0.
		a.buyOnce(7);
		verify(h).launchPurchaseFlow(eq(a), eq("mgold3"), eq(10001), any(), eq(""));
		assertEquals(0, eur.getFloat("money", 0), 0);
		h.mService.own("mx5mult", "t1");
		// A finished purchase of mx5mult grants 10 of power-up 2.
		a.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "ok"), new Purchase("mx5mult", "t1"));
		assertEquals(10, pw.getInteger("pw 2", 0));
		h.mService.own("mdiag", "t2");
		h.mService.own("mgold2", "t3");
		Main main = (Main) a.getApplicationListener();
		// After these two passes mdiag has granted 10 of power-up 4 and mgold2 25000 Euro, while
		// pw 2 still reads 10, so mx5mult isn't granted twice.
		main.consume();
		main.consume();
		assertEquals(10, pw.getInteger("pw 2", 0));
		assertEquals(10, pw.getInteger("pw 4", 0));
		assertEquals(25000, eur.getFloat("money", 0), 0);
		h.mService.own("mgold5", "t4");
		// With no active network, consume grants nothing, so the owned mgold5 leaves the Euro
		// balance at 25000.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		main.consume();
		assertEquals(25000, eur.getFloat("money", 0), 0);
	}
}
