/*
 * Callback for a game-rating request: the rating text, or an error with no detail.
 */
package com.valraren.gamesdk.callback;

public interface OnGetGameRatingListener {
	void onSuccess(String rating);

	void onError();
}
