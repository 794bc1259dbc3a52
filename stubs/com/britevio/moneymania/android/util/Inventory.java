// Stand-in for the Play in-app billing helper's inventory, which no registry serves.
package com.britevio.moneymania.android.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory
{
	Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();

	/**
	 * Null for a product the store gave no details of.
	 */
	public SkuDetails getSkuDetails(String sku)
	{
		return skuMap.get(sku);
	}
}
