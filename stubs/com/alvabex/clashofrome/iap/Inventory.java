// Stand-in for the Google Play billing helper's inventory (a billing service, not rebuilt): it owns
// nothing.
package com.alvabex.clashofrome.iap;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
