// Stand-in for the in-app billing helper's Purchase: a bought product and its signature, made
// only by a test's own call (nothing in the stand-ins makes one).
package com.android.util;

public class Purchase {
	private final String sku, signature;

	public Purchase(String sku, String signature) {
		this.sku = sku;
		this.signature = signature;
	}

	public String getSku() {
		return sku;
	}

	public String getSignature() {
		return signature;
	}
}
