// Stand-in for the in-app billing helper's Inventory: the product details a test puts in; it
// starts empty.
package com.android.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	private final Map<String, SkuDetails> skus = new HashMap<String, SkuDetails>();

	public void addSkuDetails(SkuDetails details) {
		skus.put(details.getSku(), details);
	}

	public SkuDetails getSkuDetails(String sku) {
		return skus.get(sku);
	}
}
