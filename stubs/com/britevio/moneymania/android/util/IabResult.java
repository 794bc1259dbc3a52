// Stand-in for the Play in-app billing helper's result, which no registry serves.
package com.britevio.moneymania.android.util;

public class IabResult
{
	int response;
	String message;

	public IabResult(int response, String message)
	{
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess()
	{
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure()
	{
		return !isSuccess();
	}

	public String toString()
	{
		return message + " (response: " + response + ")";
	}
}
