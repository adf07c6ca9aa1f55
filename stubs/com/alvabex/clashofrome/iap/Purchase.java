// Stand-in for the Google Play billing helper's purchase (a billing service, not rebuilt).
package com.alvabex.clashofrome.iap;

public class Purchase {
	private final String sku;
	private final String orderId;
	private final long purchaseTime;
	private final String originalJson;
	private final String signature;

	/**
	 * The helper's Purchase parses these fields from its JSON; this takes each directly.
	 */
	public Purchase(String sku, String orderId, long purchaseTime, String originalJson, String signature) {
		this.sku = sku;
		this.orderId = orderId;
		this.purchaseTime = purchaseTime;
		this.originalJson = originalJson;
		this.signature = signature;
	}

	public String getSku() {
		return sku;
	}

	public String getOrderId() {
		return orderId;
	}

	public long getPurchaseTime() {
		return purchaseTime;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}
}
