// Stand-in for the Play in-app billing helper's exception, which no registry serves.
package com.britevio.moneymania.android.util;

/**
 * Unlike the real exception, it keeps no getResult.
 */
public class IabException extends Exception
{
	public IabException(IabResult result)
	{
		super(result.toString());
	}
}
