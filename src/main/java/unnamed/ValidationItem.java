package unnamed;

/**
 * One check of a form; validate() shows its own error and tells whether it passed.
 */
public interface ValidationItem {
	boolean validate();
}
