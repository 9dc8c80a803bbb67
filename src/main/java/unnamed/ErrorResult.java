/*
 * Holds a numeric error code and its message as public fields.
 */
package unnamed;

public final class ErrorResult {
	public int code;
	public String message;

	public ErrorResult(int code, String msg) {
		this.code = code;
		this.message = msg;
	}
}
