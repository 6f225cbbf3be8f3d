/*
 * Stand-in for TalkingData's charge records (see TCAgent): it sends nothing anywhere and logs
 * each call.
 */
package com.tendcloud.tenddata;

public class TDGAVirtualCurrency {
	public static void onChargeRequest(String orderId, String iapId, double currencyAmount,
			String currencyType, double virtualCurrencyAmount, String paymentType) {
		TCAgent.log("GA onChargeRequest " + orderId + " " + iapId + " " + currencyAmount + " "
				+ currencyType + " " + virtualCurrencyAmount + " " + paymentType);
	}

	public static void onChargeSuccess(String orderId) {
		TCAgent.log("GA onChargeSuccess " + orderId);
	}
}
