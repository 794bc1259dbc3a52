// Stand-in for the Play in-app billing helper's purchase, which no registry serves.
package com.britevio.moneymania.android.util;

public class Purchase
{
	String sku;
	String token;

	/**
	 * The real Purchase parses these from purchase JSON.
	 */
	public Purchase(String sku, String token)
	{
		this.sku = sku;
		this.token = token;
	}

	public String getSku()
	{
		return sku;
	}

	public String getToken()
	{
		return token;
	}

	public String toString()
	{
		return sku + " " + token;
	}
}
