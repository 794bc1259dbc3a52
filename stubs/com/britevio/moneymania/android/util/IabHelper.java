// Stand-in for the Play in-app billing helper and its store service, which no registry serves
// and which need the store app. The store answers unpaid: no product details, every purchase
// flow fails, and nothing is owned unless a test records it through mService.own.
package com.britevio.moneymania.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IabHelper
{
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

	public interface OnIabSetupFinishedListener
	{
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener
	{
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener
	{
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/**
	 * Declared for the launcher's field; nothing here reports an inventory asynchronously.
	 */
	public interface QueryInventoryFinishedListener
	{
	}

	/**
	 * The store's service: the purchases this user owns, as the JSON the store returns.
	 */
	public static class BillingService
	{
		final ArrayList<Purchase> owned = new ArrayList<Purchase>();

		/**
		 * Records an owned purchase; only tests call this.
		 */
		public void own(String sku, String token)
		{
			owned.add(new Purchase(sku, token));
		}

		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
				throws RemoteException
		{
			ArrayList<String> data = new ArrayList<String>();
			try
			{
				for (Purchase p : owned)
					data.add(new JSONObject().put("productId", p.getSku()).put("purchaseToken", p.getToken()).toString());
			}
			catch (JSONException e)
			{
				throw new RemoteException(e.getMessage());
			}
			Bundle b = new Bundle();
			b.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
			b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
			return b;
		}

		public int consumePurchase(int apiVersion, String packageName, String token) throws RemoteException
		{
			for (int i = 0; i < owned.size(); i++)
			{
				if (owned.get(i).getToken().equals(token))
				{
					owned.remove(i);
					return BILLING_RESPONSE_RESULT_OK;
				}
			}
			return BILLING_RESPONSE_RESULT_ERROR;
		}
	}

	public BillingService mService = new BillingService();
	Context context;

	/**
	 * The key is ignored; the real helper verifies signatures with it.
	 */
	public IabHelper(Context context, String base64PublicKey)
	{
		this.context = context;
	}

	/**
	 * Succeeds at once; the real helper first binds to the store.
	 */
	public void startSetup(OnIabSetupFinishedListener listener)
	{
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void dispose()
	{
		mService = null;
	}

	public void flagEndAsync()
	{
	}

	/**
	 * Ignores both arguments and gives an empty inventory, unlike the real query.
	 */
	public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException
	{
		return new Inventory();
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData)
	{
		// Always fails at once instead of opening the store's purchase screen.
		listener.onIabPurchaseFinished(
				new IabResult(BILLING_RESPONSE_RESULT_ERROR, "No store to buy " + sku + " from."), null);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener)
	{
		int response;
		try
		{
			// Runs synchronously; the real helper consumes on a background thread.
			response = mService.consumePurchase(3, context.getPackageName(), purchase.getToken());
		}
		catch (RemoteException e)
		{
			response = BILLING_RESPONSE_RESULT_ERROR;
		}
		listener.onConsumeFinished(purchase, new IabResult(response, "Consume " + purchase.getSku()));
	}
}
