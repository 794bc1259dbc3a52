// Stand-in for the app store that a desktop doesn't have: nothing is sold, bought or owned, and
// it gives no names or prices, which Main shows as "Unavailable".
package com.britevio.moneymania.desktop;

import com.britevio.moneymania.IabInterface;

public class DesktopStore implements IabInterface
{
	public void buyOnce(int i)
	{
	}

	public void consume()
	{
	}

	public String getPrice(int i)
	{
		return null;
	}

	public String getName(int i)
	{
		return null;
	}
}
