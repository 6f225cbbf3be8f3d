/*
 * Stand-in for TalkingData's game account (see TCAgent): it sends nothing anywhere and logs each
 * call.
 */
package com.tendcloud.tenddata;

public class TDGAAccount {
	private String accountId;

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	public static TDGAAccount setAccount(String accountId) {
		TCAgent.log("GA setAccount " + accountId);
		return new TDGAAccount(accountId);
	}

	public void setAccountName(String accountName) {
		TCAgent.log("GA account " + accountId + " setAccountName " + accountName);
	}
}
