// Stand-in for the robotmedia Android Billing Library: base observer that remembers (in memory) that transactions were restored.
package net.robotmedia.billing.helper;

import android.app.Activity;

import net.robotmedia.billing.IBillingObserver;

public abstract class AbstractBillingObserver implements IBillingObserver {
	private boolean mTransactionsRestored;

	public AbstractBillingObserver(Activity activity) {
	}

	public boolean isTransactionsRestored() {
		return mTransactionsRestored;
	}

	public void onTransactionsRestored() {
		mTransactionsRestored = true;
	}
}
