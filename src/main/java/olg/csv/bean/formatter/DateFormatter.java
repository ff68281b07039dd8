package olg.csv.bean.formatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import olg.csv.base.UsageInvalideException;

/**
 * Formats a date with a pattern.
 */
public class DateFormatter extends Formatter<Date> {

	/** date format */
	private final SimpleDateFormat dateFormat;

	/**
	 * constructor
	 * 
	 * @param format
	 *          SimpleDateFormat pattern
	 * @param locale
	 *          locale of the pattern, null for the default locale
	 * @throws UsageInvalideException
	 *           if the pattern is invalid
	 */
	public DateFormatter(final String format, final Locale locale) throws UsageInvalideException {
		try {
			// This one SimpleDateFormat is shared by every call to format. SimpleDateFormat is not
			// thread-safe.
			dateFormat = new SimpleDateFormat(format, locale != null ? locale : Locale.getDefault());
		} catch (IllegalArgumentException e) {
			// Only IllegalArgumentException is mapped. A null pattern raises NullPointerException.
			throw new UsageInvalideException("Invalid date format " + format);
		}
	}

	@Override
	public String format(final Date value) {
		return value == null ? null : dateFormat.format(value);
	}
}
