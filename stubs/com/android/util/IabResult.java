// Stand-in for the in-app billing helper's IabResult: a billing response code, 0 meaning success.
package com.android.util;

public class IabResult {
	private final int response;

	public IabResult(int response) {
		this.response = response;
	}

	public int getResponse() {
		return response;
	}

	public boolean isFailure() {
		return response != 0;
	}

	@Override
	public String toString() {
		// The helper's IabResult prints its message here, not the bare code.
		return "IabResult: " + response;
	}
}
