/*
 * Stand-in for Google Play's billing service, which these machines lack. It knows no price and
 * answers every purchase unpaid; only a test's own call fills PRICES or PAID_SKUS.
 */
package com.android.vending.billing;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PlayBillingService
{
	public interface PurchaseListener
	{
		void onPurchaseFinished(String sku, boolean paid);
	}

	public static final Map<String, String> PRICES = new HashMap<String, String>();
	public static final Set<String> PAID_SKUS = new HashSet<String>();
	private static int openConnections;

	public PlayBillingService()
	{
		openConnections++;
	}

	public static int getOpenConnections()
	{
		return openConnections;
	}

	/** The SKU's price as the store shows it, or null while the store knows none. */
	public String getPrice(String sku)
	{
		return PRICES.get(sku);
	}

	public void purchase(String sku, PurchaseListener listener)
	{
		listener.onPurchaseFinished(sku, PAID_SKUS.contains(sku));
	}

	public void release()
	{
		openConnections--;
	}
}
