package olg.csv.bean.parser.impl;

import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import olg.csv.base.UsageInvalideException;
import olg.csv.bean.parser.AbstractParser;
import olg.csv.bean.parser.ParseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parses a text into a date with a pattern.
 */
public class DateParser extends AbstractParser<Date> {

	/** LOGGER */
	private static final Logger LOGGER = LoggerFactory.getLogger(DateParser.class);

	/** date format */
	private final SimpleDateFormat dateFormat;

	/** (long) constructor of the date class */
	private final Constructor<? extends Date> constructor;

	/**
	 * constructor
	 * 
	 * @param format
	 *          SimpleDateFormat pattern
	 * @param dateClass
	 *          class of the parsed dates, with a public (long) constructor
	 * @param locale
	 *          locale of the pattern, null for the default locale
	 * @throws UsageInvalideException
	 *           if the pattern or the date class is invalid
	 */
	public DateParser(final String format, final Class<? extends Date> dateClass, final Locale locale) throws UsageInvalideException {
		try {
			// This instance is shared by every parse call and is not thread-safe. SimpleDateFormat
			// is lenient by default, so month 13 rolls into the next year and is not rejected.
			dateFormat = new SimpleDateFormat(format, locale != null ? locale : Locale.getDefault());
		} catch (IllegalArgumentException e) {
			throw new UsageInvalideException("Invalid date format " + format);
		}
		if (dateClass == null) {
			throw new UsageInvalideException("No date class");
		}
		try {
			// The date goes through its epoch milliseconds, so any Date subclass with a public
			// (long) constructor can be produced.
			constructor = dateClass.getConstructor(long.class);
		} catch (NoSuchMethodException e) {
			throw new UsageInvalideException(dateClass.getName() + " has no public (long) constructor");
		}
	}

	@Override
	public Date parse(final String str) {
		try {
			// parse(String) accepts text with trailing characters after the match. Only a text
			// whose start cannot be parsed raises java.text.ParseException.
			return constructor.newInstance(dateFormat.parse(str).getTime());
		} catch (java.text.ParseException e) {
			LOGGER.error("[{}] does not match the date format {}", str, dateFormat.toPattern());
			throw new ParseException();
		} catch (ReflectiveOperationException e) {
			// The exception is passed to the logger here, so its stack trace is logged.
			LOGGER.error("{} can not be instanciated", constructor.getDeclaringClass().getSimpleName(), e);
			throw new ParseException();
		}
	}
}
