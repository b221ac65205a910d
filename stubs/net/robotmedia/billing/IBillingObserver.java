// Stand-in for the robotmedia Android Billing Library: the callbacks BillingController posts to registered observers.
package net.robotmedia.billing;

import net.robotmedia.billing.model.Transaction;

public interface IBillingObserver {
	void onBillingChecked(boolean supported);

	void onSubscriptionChecked(boolean supported);

	void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state);

	void onRequestPurchaseResponse(String itemId, BillingRequest.ResponseCode response);

	void onTransactionsRestored();
}
