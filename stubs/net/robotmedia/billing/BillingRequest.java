// Stand-in for the robotmedia Android Billing Library: holds only the response codes the observers receive.
package net.robotmedia.billing;

public abstract class BillingRequest {

	public static enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE, RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR
	}
}
