/*
 * Request type built from a code string passed to its constructor.
 */
package unnamed;

public final class CodeRequest {
	public CodeRequest(String code) {
	}
}
