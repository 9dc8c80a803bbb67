package unnamed;

/**
 * Codes of the actions the SDK reports to the game; LOGIN_ACTION goes with "com.scoin.login.success".
 */
final class SdkActions {
	/**
	 * This is a compile-time constant, so other classes inline the 1; changing it means rebuilding
	 * them.
	 */
	static final int LOGIN_ACTION = 1;
}
