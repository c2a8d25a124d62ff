// Stand-in for the in-app billing helper's SkuDetails (what Inventory.getSkuDetails gives): a
// product's listing as given to its constructor.
package com.android.util;

public class SkuDetails {
	private final String sku, type, price, title, description;

	public SkuDetails(String sku, String type, String price, String title, String description) {
		this.sku = sku;
		this.type = type;
		this.price = price;
		this.title = title;
		this.description = description;
	}

	public String getSku() {
		return sku;
	}

	public String getType() {
		return type;
	}

	public String getPrice() {
		return price;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
}
