package olg.csv.bean.parser;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import olg.csv.base.UsageInvalideException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parses a text into a value.
 * 
 * @param <T>
 *          Type of the parsed value
 */
public abstract class AbstractParser<T> {

	/** LOGGER */
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractParser.class);

	/** wrapper class of each primitive class */
	private static final Map<Class<?>, Class<?>> WRAPPERS = new HashMap<Class<?>, Class<?>>();

	static {
		// char is left out because it is handled before the lookup, and Character has no String
		// constructor.
		WRAPPERS.put(boolean.class, Boolean.class);
		WRAPPERS.put(byte.class, Byte.class);
		WRAPPERS.put(short.class, Short.class);
		WRAPPERS.put(int.class, Integer.class);
		WRAPPERS.put(long.class, Long.class);
		WRAPPERS.put(float.class, Float.class);
		WRAPPERS.put(double.class, Double.class);
	}

	/**
	 * @param str
	 *          text to parse
	 * @return the parsed value
	 * @throws ParseException
	 *           if the text can not be parsed
	 */
	public abstract T parse(String str);

	/**
	 * Gives the default parser of a class: String as it is, char or Character as
	 * the single character, primitives as their wrapper class, other classes
	 * through their public String constructor.
	 * 
	 * @param clazz
	 *          class of the parsed values
	 * @param <T>
	 *          Type of the parsed values
	 * @return the default parser
	 * @throws UsageInvalideException
	 *           if the class has no default parser
	 */
	@SuppressWarnings("unchecked")
	public static <T> AbstractParser<T> identifyDefaultParser(final Class<T> clazz) throws UsageInvalideException {
		if (clazz.equals(String.class)) {
			return (AbstractParser<T>) new AbstractParser<String>() {

				@Override
				public String parse(final String str) {
					return str;
				}
			};
		}
		if (clazz.equals(char.class) || clazz.equals(Character.class)) {
			return (AbstractParser<T>) new AbstractParser<Character>() {

				@Override
				public Character parse(final String str) {
					// The length must be exactly 1. " " is accepted and "ab" fails.
					if (str.length() != 1) {
						LOGGER.error("[{}] is not a single character", str);
						throw new ParseException();
					}
					return str.charAt(0);
				}
			};
		}
		// Primitives have no constructors, so the wrapper's is used. For int, Integer(String)
		// turns "12" into 12, boxed.
		final Class<?> valueClass = clazz.isPrimitive() ? WRAPPERS.get(clazz) : clazz;
		final Constructor<?> constructor;
		try {
			constructor = valueClass.getConstructor(String.class);
		} catch (NoSuchMethodException e) {
			throw new UsageInvalideException("No default parser for " + clazz.getName());
		}
		return new AbstractParser<T>() {

			@Override
			public T parse(final String str) {
				try {
					// Any failure, such as a NumberFormatException wrapped in
					// InvocationTargetException, becomes a ParseException with no cause. The text
					// and target class appear only in the log line.
					return (T) constructor.newInstance(str);
				} catch (ReflectiveOperationException e) {
					LOGGER.error("[{}] can not be parsed as {}", str, valueClass.getSimpleName());
					throw new ParseException();
				}
			}
		};
	}
}
