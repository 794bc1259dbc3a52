// Stand-in for the Play in-app billing helper's product details, which no registry serves.
package com.britevio.moneymania.android.util;

public class SkuDetails
{
	String price;

	/**
	 * Takes the price, not JSON.
	 */
	public SkuDetails(String price)
	{
		this.price = price;
	}

	public String getPrice()
	{
		return price;
	}
}
