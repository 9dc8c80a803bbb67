/*
 * Enumerates the two sign-in providers, each constructed with an integer argument.
 */
package unnamed;

public enum LoginProvider {
	FACEBOOK(0), GOOGLE(1);

	private LoginProvider(Integer paramInt) {
	}
}
