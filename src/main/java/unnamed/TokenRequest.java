/*
 * Request type built from a token string passed to its constructor.
 */
package unnamed;

public final class TokenRequest {
	public TokenRequest(String token) {
	}
}
