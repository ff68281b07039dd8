package olg.csv.bean.formatter;

import java.util.Date;
import java.util.Locale;

import olg.csv.base.UsageInvalideException;

/**
 * Formats a value into a text : the default formatter writes its toString().
 * 
 * @param <T>
 *          Type of the formatted value
 */
public class Formatter<T> {

	/**
	 * @param value
	 *          value to format
	 * @return null for a null value, else the text of the value
	 */
	public String format(final T value) {
		// Null stays null, so the cell is left null and is not written as the text "null".
		return value == null ? null : value.toString();
	}

	/**
	 * @param format
	 *          SimpleDateFormat pattern
	 * @param locale
	 *          locale of the pattern, null for the default locale
	 * @return a {@link DateFormatter}
	 * @throws UsageInvalideException
	 *           if the pattern is invalid
	 */
	public static Formatter<Date> getDateFormatter(final String format, final Locale locale) throws UsageInvalideException {
		return new DateFormatter(format, locale);
	}
}
