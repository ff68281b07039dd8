package olg.csv.bean.annotations.processor;

/**
 * Thrown when the annotations of a bean class can not be processed. The reason
 * is logged.
 */
public class AnnotationProcessorException extends Exception {

	/** serial version UID */
	private static final long serialVersionUID = 1L;

	/**
	 * constructor
	 */
	public AnnotationProcessorException() {
		super();
	}

	/**
	 * constructor
	 * 
	 * @param message
	 *          what failed
	 */
	public AnnotationProcessorException(final String message) {
		super(message);
	}

	/**
	 * constructor
	 * 
	 * @param cause
	 *          why it failed
	 */
	public AnnotationProcessorException(final Throwable cause) {
		// The message becomes the cause's toString().
		super(cause);
	}
}
