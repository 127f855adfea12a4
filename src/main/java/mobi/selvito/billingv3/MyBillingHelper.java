/*
 * Connects the pack selector to the store. On creation it fetches the all-packs price into
 * AppState and has the activity show it. A paid purchase marks its SKU in Settings, then refreshes
 * the grid, or hides the buy-all row once nothing is locked.
 */
package mobi.selvito.billingv3;

import com.android.vending.billing.PlayBillingService;

import mobi.selvito.D;
import mobi.selvito.activity.PackSelectorActivity;
import mobi.selvito.domain.Pack;

/** Buys packs from the store for the pack selector. */
public class MyBillingHelper
{
	private final PackSelectorActivity activity;
	private final PlayBillingService store;

	public MyBillingHelper(PackSelectorActivity activity)
	{
		this.activity = activity;
		store = new PlayBillingService();
		// The constructor reads AppState through D, so D.init must have run before it.
		D.getAppState().setAllPacksPrice(store.getPrice(Pack.ALL_PACKS_ID));
		activity.setAllPriceText();
	}

	public void maybePurchasePack(Pack pack)
	{
		purchase(pack.getId());
	}

	public void maybePurchaseAllPacks()
	{
		purchase(Pack.ALL_PACKS_ID);
	}

	private void purchase(String sku)
	{
		store.purchase(sku, new PlayBillingService.PurchaseListener()
		{
			public void onPurchaseFinished(String sku, boolean paid)
			{
				// An unpaid or cancelled result changes neither the settings nor the screen.
				if (!paid)
				{
					return;
				}
				D.getSettings().setPurchased(sku);
				if (D.getAppState().hasSomethingToPurchase())
				{
					activity.refreshPackSelectorGridIfNotNull();
				}
				else
				{
					activity.hidePurchaseAllLinkIfNotNull();
				}
			}
		});
	}

	public void onDestroy()
	{
		store.release();
	}
}
