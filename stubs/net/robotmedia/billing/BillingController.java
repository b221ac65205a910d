// Stand-in for the robotmedia Android Billing Library: billing is "supported" but every purchase answers cancelled; it never reports a purchase.
package net.robotmedia.billing;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BillingController {

	public static enum BillingStatus {
		UNKNOWN, SUPPORTED, UNSUPPORTED
	}

	public interface IConfiguration {
		byte[] getObfuscationSalt();

		String getPublicKey();
	}

	private static final List<IBillingObserver> mObservers = new ArrayList<IBillingObserver>();

	public static void setConfiguration(IConfiguration configuration) {
	}

	public static boolean registerObserver(IBillingObserver observer) {
		synchronized (mObservers) {
			if (observer == null || mObservers.contains(observer)) {
				return false;
			}
			return mObservers.add(observer);
		}
	}

	public static boolean unregisterObserver(IBillingObserver observer) {
		synchronized (mObservers) {
			return mObservers.remove(observer);
		}
	}

	/** Answers SUPPORTED, and later tells every observer onBillingChecked(true). */
	public static BillingStatus checkBillingSupported(Context context) {
		post(new Runnable() {
			public void run() {
				for (IBillingObserver observer : observers()) {
					observer.onBillingChecked(true);
				}
			}
		});
		return BillingStatus.SUPPORTED;
	}

	/** The stand-in has no subscriptions: answers UNSUPPORTED, and later onSubscriptionChecked(false). */
	public static BillingStatus checkSubscriptionSupported(Context context) {
		post(new Runnable() {
			public void run() {
				for (IBillingObserver observer : observers()) {
					observer.onSubscriptionChecked(false);
				}
			}
		});
		return BillingStatus.UNSUPPORTED;
	}

	/** Answers unpaid: the observers later hear onRequestPurchaseResponse(itemId, RESULT_USER_CANCELED). */
	public static void requestPurchase(Context context, final String itemId) {
		postCanceled(itemId);
	}

	/** Same cancelled answer as requestPurchase. */
	public static void requestSubscription(Context context, final String itemId) {
		postCanceled(itemId);
	}

	/** Finds no purchase; the observers later hear onTransactionsRestored(). */
	public static void restoreTransactions(Context context) {
		post(new Runnable() {
			public void run() {
				for (IBillingObserver observer : observers()) {
					observer.onTransactionsRestored();
				}
			}
		});
	}

	private static void postCanceled(final String itemId) {
		post(new Runnable() {
			public void run() {
				for (IBillingObserver observer : observers()) {
					observer.onRequestPurchaseResponse(itemId, BillingRequest.ResponseCode.RESULT_USER_CANCELED);
				}
			}
		});
	}

	private static List<IBillingObserver> observers() {
		synchronized (mObservers) {
			return new ArrayList<IBillingObserver>(mObservers);
		}
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
