package com.valraren.gamesdk.callback;

/**
 * Kết quả mời bạn bè Facebook: id của request và số người được mời
 */
public interface OnInviteFBListener {
	/**
	 * A failure passes only a message; success gives the request id and count.
	 */
	void onSuccess(String requestId, int invitedCount);

	void onError(String message);
}
