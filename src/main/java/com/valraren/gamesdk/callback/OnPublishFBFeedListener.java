package com.valraren.gamesdk.callback;

/**
 * Kết quả chia sẻ lên tường Facebook: id của bài đăng
 */
public interface OnPublishFBFeedListener {
	/**
	 * A failure passes only a message; success gives the post id.
	 */
	void onSuccess(String postId);

	void onError(String message);
}
