package com.valraren.gamesdk.callback;

/**
 * Số dư Scoin của tài khoản (TotalScoin)
 */
public interface OnGetUserBalanceListener {
	/**
	 * The balance arrives as a double; a failure passes only a message string.
	 */
	void onSuccess(double balance);

	void onError(String message);
}
