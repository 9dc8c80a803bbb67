/*
 * Callback for a game-reminder request: the reminder text, or an error with no detail.
 */
package com.valraren.gamesdk.callback;

public interface OnGetGameReminderListener {
	void onSuccess(String reminder);

	void onError();
}
