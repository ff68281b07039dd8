package olg.csv.bean.parser;

/**
 * Thrown when a text can not be parsed into the expected value.
 */
public class ParseException extends RuntimeException {

	/** serial version UID */
	private static final long serialVersionUID = 1L;

	/**
	 * constructor
	 */
	public ParseException() {
		// Carries no message or cause. The details are logged by the parser that throws it.
		super();
	}
}
