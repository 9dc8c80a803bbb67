package com.valraren.gamesdk.callback;

import com.valraren.gamesdk.models.ScoinTransResult;

/**
 * Kết quả của một giao dịch
 */
public interface TransactionStatusCallback {
	/**
	 * Success hands over the whole ScoinTransResult; failure passes only a message string.
	 */
	void onTransactionSuccess(ScoinTransResult result);

	void onTransactionError(String message);
}
