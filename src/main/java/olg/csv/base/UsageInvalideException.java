package olg.csv.base;

/**
 * Exception thrown when a class of the library is used with invalid arguments
 * (an unknown class, a bad pattern...).
 */
public class UsageInvalideException extends Exception {

	/** serial version UID */
	private static final long serialVersionUID = 1L;

	/**
	 * constructor
	 * 
	 * @param message
	 *          what is invalid
	 */
	public UsageInvalideException(final String message) {
		// Only the message is kept; no cause is chained.
		super(message);
	}
}
