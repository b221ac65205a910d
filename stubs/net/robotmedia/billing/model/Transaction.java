// Stand-in for the robotmedia Android Billing Library: holds only the purchase states an observer can receive.
package net.robotmedia.billing.model;

public class Transaction {

	public static enum PurchaseState {
		PURCHASED, CANCELLED, REFUNDED, EXPIRED
	}
}
