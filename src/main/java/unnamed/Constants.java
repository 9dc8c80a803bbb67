package unnamed;

/**
 * Every USER_INFO_CHECK_INTERVAL-th login of a registered account checks that it has a phone.
 */
public final class Constants {
	/**
	 * With 5, the check runs on the fifth, tenth, fifteenth login and so on.
	 */
	public static final int USER_INFO_CHECK_INTERVAL = 5;
}
