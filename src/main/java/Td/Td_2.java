package Td;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAVirtualCurrency;

import garlaro.main.MainActivity;

/**
 * The game's analytics over TalkingData's game SDK.
 */
public class Td_2 {
	public static TDGAAccount account;
	private static String orderId;

	public static void tdaccountinit() {
		account.setAccountName(MainActivity.IMEI);
	}

	/**
	 * Records a charge request under a new order number, kept for tdpay().
	 */
	public static void tdpayRequest(String name, int price, int yunPrice, String channel,
			String payType) {
		orderId = channel + "_" + System.currentTimeMillis();
		TDGAVirtualCurrency.onChargeRequest(orderId, name, price, "CNY", yunPrice, payType);
	}

	public static void tdpay() {
		TDGAVirtualCurrency.onChargeSuccess(orderId);
	}
}
