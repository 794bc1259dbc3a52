/*
 * Starts the game as an Android activity and serves as its in-app purchase bridge, handing itself
 * to Main as the IabInterface. onCreate starts the game and then billing setup; when setup reports
 * back, init builds the purchase and consume listeners and loads store prices. A purchase starts
 * in buyOnce, returns through onActivityResult to the helper, and reaches the purchase listener,
 * which grants the reward and then consumes the item. consume takes the other path, reading owned
 * purchases straight from the billing service and granting each one. Rewards are stored in libGDX
 * Preferences, and product indexes 0 to 9 mean the same items in buyOnce, getName and getPrice.
 */
package com.britevio.moneymania.android;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.britevio.moneymania.IabInterface;
import com.britevio.moneymania.Main;
import com.britevio.moneymania.android.util.IabException;
import com.britevio.moneymania.android.util.IabHelper;
import com.britevio.moneymania.android.util.IabResult;
import com.britevio.moneymania.android.util.Inventory;
import com.britevio.moneymania.android.util.Purchase;
import com.britevio.moneymania.android.util.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidLauncher extends AndroidApplication implements IabInterface
{
	// The helper object
	IabHelper mHelper;
	/**
	 * Set in init; only logs whether consuming a purchase worked.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener;
	 
	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener;
	 
	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
	/**
	 * Billing setup callback; it logs the result and calls init whether setup succeeded or not.
	 */
	IabHelper.OnIabSetupFinishedListener listener;
	
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		// Create the helper, passing it our context and the public key to verify signatures with
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		listener = new IabHelper.OnIabSetupFinishedListener()
		{
			public void onIabSetupFinished(IabResult result)
			{
			   if (!result.isSuccess())
			   {
				   // Oh noes, there was a problem.
				   Gdx.app.log("IAB", "Problem setting up In-app Billing: " + result);
			   }
			   Gdx.app.log("IAB", "Billing Success: " + result);
			   System.out.println("IAP Setup completed");
			   init();
			}
		};	   
		
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		config.useWakelock = true;
		
        // The game starts before billing setup is requested, so prices stay "Unavailable" until
        // init has run initPrices.
        initialize(new Main(this), config);
		mHelper.startSetup(listener);
     
    }
	
	public void onDestroy()
	{
		// The helper is disposed and cleared; the purchase listener checks mHelper for null before
		// using it.
		super.onDestroy();

		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;
	}
	
	/**
	 * Maps indexes 0 to 4 to the power-up products and 5 to 9 to the gold products; any other
	 * index launches nothing. It uses mPurchaseFinishedListener, which is null until init has run.
	 */
	public void buyOnce(int i)
	{
		System.out.println("buy once");
		
		// Clears the helper's in-progress flag before a new purchase flow is launched.
		if (mHelper != null) mHelper.flagEndAsync();

		// IMPORTANT: Remember to change the last argument (payload) to something
    	// unique to the user for better security
		
		switch(i)
		{
			case 0:
				mHelper.launchPurchaseFlow(this, "mx2mult", RC_REQUEST,mPurchaseFinishedListener, "");
				break;
			case 1:
				mHelper.launchPurchaseFlow(this, "mx3mult", RC_REQUEST,mPurchaseFinishedListener, "");
				break;
			case 2:
				mHelper.launchPurchaseFlow(this, "mx5mult", RC_REQUEST,mPurchaseFinishedListener, "");
				break;
			case 3:
				mHelper.launchPurchaseFlow(this, "mtimemult", RC_REQUEST,mPurchaseFinishedListener, "");
				break;
			case 4:
				mHelper.launchPurchaseFlow(this, "mdiag", RC_REQUEST,mPurchaseFinishedListener, "");
				break;
			case 5:
				mHelper.launchPurchaseFlow(this, "mgold1", RC_REQUEST,mPurchaseFinishedListener, "");
				break;
			case 6:
				mHelper.launchPurchaseFlow(this, "mgold2", RC_REQUEST,mPurchaseFinishedListener, "");
				break;
			case 7:
				mHelper.launchPurchaseFlow(this, "mgold3", RC_REQUEST,mPurchaseFinishedListener, "");
				break;
			case 8:
				mHelper.launchPurchaseFlow(this, "mgold4", RC_REQUEST,mPurchaseFinishedListener, "");
				break;
			case 9:
				mHelper.launchPurchaseFlow(this, "mgold5", RC_REQUEST,mPurchaseFinishedListener, "");
				break;
			default:
				break;
		}
	}
	
	void query()
	{
	}
	
	/**
	 * Adds the amount for gold tier i to the stored float "money" and saves it. For example, money
	 * 1000 and i = 2 gives 76000. An i outside 0 to 4 adds 0 but still writes the value.
	 */
	void addGold(int i)
	{
		Preferences params = Gdx.app.getPreferences("Money Mania Euro");
		float money = params.getFloat("money", 0.0f);
		
		float add = 0;
		
		switch(i)
		{
			case 0:
				add = 5000;
				break;		
			case 1:
				add = 25000;
				break;
			case 2:
				add = 75000;
				break;		
			case 3:
				add = 250000;
				break;	
			case 4:
				add = 1000000;
				break;		
		}
			
		params.putFloat("money", money + add);
		params.flush();		
	}
	
	/**
	 * Adds 10 to the power-up counter stored under "pw " + i and saves it. For example, "pw 0" at
	 * 3 becomes 13.
	 */
	void buyInt(int i)
	{
		Preferences params = Gdx.app.getPreferences("Money Mania Powerup");
		
		params.flush();
		int count  = params.getInteger("pw " + i, 0);
		params.putInteger("pw " + i, count+10);
		params.flush();
	}
	
	/**
	 * Asks the helper for details of all ten products, in buyOnce order. If the query throws,
	 * inventory stays null and getPrice returns "Unavailable" for every index.
	 */
	void initPrices()
	{
		List<String> moreSku = new ArrayList<String>();

		moreSku.add("mx2mult");
		moreSku.add("mx3mult");
		moreSku.add("mx5mult");
		moreSku.add("mtimemult");
		moreSku.add("mdiag");
		moreSku.add("mgold1");
		moreSku.add("mgold2");
		moreSku.add("mgold3");
		moreSku.add("mgold4");
		moreSku.add("mgold5");	
		
		try
		{
			inventory = mHelper.queryInventory(true,moreSku);
		}
		catch (IabException e)
		{
			System.out.println("error querying objects : " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Result of initPrices; getPrice reads it, and it is null until that query has succeeded.
	 */
	Inventory inventory;

	private boolean isNetworkConnected()
	{
	    // Returns true whenever an active network is reported.
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo ni = cm.getActiveNetworkInfo();
	    return ni != null;
	}	
	
	@Override
	public void consume()
	{
		System.out.println("start consume");
		
		// Without a network, no owned purchases are read and nothing is granted.
		if (isNetworkConnected())
		{
			System.out.println("do consume");
			
			consumeStack();
		}
	}

	@Override
	public String getName(int index)
	{
		// Indexes outside 0 to 9 keep this default.
		String name = "Unavailable";

		switch(index)
		{
			case 0:
				name = "2x Multiplier Pack";
				break;
			case 1:
				name = "3x Multiplier Pack";
				break;
			case 2:
				name = "5x Multiplier Pack";
				break;
			case 3:
				name = "Time Reduction Pack";
				break;
			case 4:
				name = "Diagonal Power Pack";
				break;
			case 5:
				name = "5K Euro";
				break;
			case 6:
				name = "25K Euro";
				break;
			case 7:
				name = "75K Euro";
				break;
			case 8:
				name = "250K Euro";
				break;
			case 9:
				name = "1 Million Euro";
				break;
		}
		
		return name;
	}
	
	@Override
	public String getPrice(int index)
	{
		// Falls back to "Unavailable" when inventory has not loaded, when the index is out of
		// range, or when a product has no details.
		if (inventory == null) return "Unavailable";
		
		switch(index)
		{
			case 0:
				SkuDetails skd1 = inventory.getSkuDetails("mx2mult");
				if (skd1  != null)
					return skd1.getPrice();
				break;
			case 1:
				SkuDetails skd2 = inventory.getSkuDetails("mx3mult");
				if (skd2 != null)
					return skd2.getPrice();
				break;
			case 2:
				SkuDetails skd3 = inventory.getSkuDetails("mx5mult");
				if (skd3 != null)
					return skd3.getPrice();
				break;
			case 3:
				SkuDetails skd4 = inventory.getSkuDetails("mtimemult");
				if (skd4 != null)
					return skd4.getPrice();
				break;
			case 4:
				SkuDetails skd5 = inventory.getSkuDetails("mdiag");
				if (skd5 != null)
					return skd5.getPrice();
				break;
			case 5:
				SkuDetails skd6 = inventory.getSkuDetails("mgold1");
				if (skd6  != null)
					return skd6.getPrice();
				break;
			case 6:
				SkuDetails skd7 = inventory.getSkuDetails("mgold2");
				if (skd7 != null)
					return skd7.getPrice();
				break;
			case 7:
				SkuDetails skd8 = inventory.getSkuDetails("mgold3");
				if (skd8 != null)
					return skd8.getPrice();
				break;
			case 8:
				SkuDetails skd9 = inventory.getSkuDetails("mgold4");
				if (skd9 != null)
					return skd9.getPrice();
				break;
			case 9:
				SkuDetails skd10 = inventory.getSkuDetails("mgold5");
				if (skd10 != null)
					return skd10.getPrice();
				break;
		}
		
		return "Unavailable";
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		Log.d("IAB", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		
		// The helper takes the results of its own purchase flows; any other request goes to the
		// base activity.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data))
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
		
		else
		{
			Log.d("IAB", "onActivityResult handled by IABUtil.");
		}
	}

	/**
	 * Grants the reward for a finished purchase by product id: the first five add 10 uses of a
	 * power-up, the gold products add money. An unknown id grants nothing.
	 */
	void consumeMe(Purchase purchase)
	{
		if (purchase.getSku().equals("mx2mult"))
		{
			Gdx.app.log("IAB", "Purchase is done for sku 2. Congratulating user.");
			buyInt(0);
		}
		else if (purchase.getSku().equals("mx3mult"))
		{
			buyInt(1);
		}
		else if (purchase.getSku().equals("mx5mult"))
		{
			buyInt(2);
		}
		else if (purchase.getSku().equals("mtimemult"))
		{
			buyInt(3);
		}	
		else if (purchase.getSku().equals("mdiag"))
		{
			buyInt(4);
		}
		else if (purchase.getSku().equals("mgold1"))
		{
			addGold(0);
		}
		else if (purchase.getSku().equals("mgold2"))
		{
			addGold(1);
		}
		else if (purchase.getSku().equals("mgold3"))
		{
			addGold(2);
		}	
		else if (purchase.getSku().equals("mgold4"))
		{
			addGold(3);
		}
		else if (purchase.getSku().equals("mgold5"))
		{
			addGold(4);
		}
	}
	
	/**
	 * Uses the same product-to-reward mapping as consumeMe, keyed by the id string read in
	 * consumeStack; the "null" default matches no product.
	 */
	void activateId(String id)
	{
		System.out.println(id);
		
		if (id.equals("mx2mult"))
		{
			Gdx.app.log("IAB", "Purchase is done for sku 2. Congratulating user.");
			buyInt(0);
		}
		else if (id.equals("mx3mult"))
		{
			buyInt(1);
		}
		else if (id.equals("mx5mult"))
		{
			buyInt(2);
		}
		else if (id.equals("mtimemult"))
		{
			buyInt(3);
		}	
		else if (id.equals("mdiag"))
		{
			buyInt(4);
		}
		else if (id.equals("mgold1"))
		{
			addGold(0);
		}
		else if (id.equals("mgold2"))
		{
			addGold(1);
		}
		else if (id.equals("mgold3"))
		{
			addGold(2);
		}	
		else if (id.equals("mgold4"))
		{
			addGold(3);
		}
		else if (id.equals("mgold5"))
		{
			addGold(4);
		}
		
		System.out.println(id);
	}
	
	void consumeStack()
	{
		Bundle ownedItems = null;

		try
		{
			System.out.println("own");
			
			// Billing API version 3 with type "inapp" and no continuation token; a RemoteException
			// leaves ownedItems null, so the method returns early.
			ownedItems = mHelper.mService.getPurchases(3, getPackageName(), "inapp", null);
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}

		if (ownedItems == null)
			return;

		int response = ownedItems.getInt("RESPONSE_CODE");
		
		System.out.println(response);
		
		// A response code of 0 means success; any other code ends the scan before any item is
		// consumed.
		if (response != 0)
		{
			System.out.println("Error getting consumable");
			return;
		}
		
		ArrayList<String> ownedSkus =
		   ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
		
		System.out.println("items");

		for (String purchaseData : ownedSkus)
		{
			JSONObject json = null;
			
			try
			{
				System.out.println("json1");
				
				json = new JSONObject(purchaseData);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			 
			// Reads the purchase token from "token" and falls back to "purchaseToken".
			String token = json.optString("token", json.optString("purchaseToken"));
			String id = "null";
			
			System.out.println(token);
			
			try
			{
				id = json.getString("productId");
			}
			catch (JSONException e1)
			{
				e1.printStackTrace();
			}
			
			System.out.println(id);
			
			try
			{
				System.out.println("Consume here");
				
				// Each owned item is consumed and then granted; if the consume call throws, the
				// exception is caught and the reward is still granted.
				mHelper.mService.consumePurchase(3, getPackageName(), token);
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
			
			activateId(id);
		}
	}
	
	void init()
	{
		// Callback for when a purchase is finished
		mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
		{
		    public void onIabPurchaseFinished(IabResult result, Purchase purchase)
		    {
		    	// A reward is granted only when a purchase is returned, the helper still exists
		    	// and the result is not a failure.
		    	if(purchase != null)
		    	{
		    		Gdx.app.log("IAB", "Purchase finished: " + result + ", purchase: " + purchase);

		    		// if we were disposed of in the meantime, quit.
		    		if (mHelper != null && !result.isFailure())
		    		{
		    			Gdx.app.log("IAB", "Purchase successful.");

		    			if (mHelper != null) mHelper.flagEndAsync();

		    			// The reward is stored before the asynchronous consume starts, and that
		    			// consume reports to mConsumeFinishedListener.
		    			consumeMe(purchase);

		    			mHelper.consumeAsync(purchase,mConsumeFinishedListener);
		    		}
		    	}
		    }
		};
		
		// Called when consumption is complete
		mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
		{
		    public void onConsumeFinished(Purchase purchase, IabResult result)
		    {
		    	if (result.isSuccess())
		    	{
		    		System.out.println("success consuming");
		    	}
		    	else
		    	{
		    		System.out.println("error consuming");
		    	}
		    }
		};
		
		// Loads prices only after both listeners exist.
		initPrices();
	};

}
