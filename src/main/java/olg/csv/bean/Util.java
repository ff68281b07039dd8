package olg.csv.bean;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Reflection utilities used to build the bean processors.
 */
public final class Util {

	/**
	 * Private Constructor
	 */
	private Util() {
	}

	/**
	 * @param clazz
	 *          class to check
	 * @return true for a primitive, or a class that is neither an interface, an
	 *         abstract class nor an array
	 */
	public static boolean isConcrete(final Class<?> clazz) {
		// Primitives are tested first because their modifiers include abstract, so the second test
		// alone would reject int.class.
		return clazz.isPrimitive()
				|| !(clazz.isInterface() || clazz.isArray() || Modifier.isAbstract(clazz.getModifiers()));
	}

	/**
	 * @param clazz
	 *          class holding the property
	 * @param property
	 *          property name
	 * @return the public one-argument set&lt;Property&gt; method, or null
	 */
	public static Method identifySetter(final Class<?> clazz, final String property) {
		// A set method with one parameter of any type matches; the parameter type is not compared
		// with the field type.
		return identifyMethod(clazz, 1, "set" + capitalize(property));
	}

	/**
	 * @param clazz
	 *          class holding the property
	 * @param property
	 *          property name
	 * @return the public no-argument get&lt;Property&gt; (or is&lt;Property&gt;)
	 *         method, or null
	 */
	public static Method identifyGetter(final Class<?> clazz, final String property) {
		return identifyMethod(clazz, 0, "get" + capitalize(property), "is" + capitalize(property));
	}

	/**
	 * @param property
	 *          property name
	 * @return the property name with its first letter in upper case
	 */
	private static String capitalize(final String property) {
		// An empty name throws StringIndexOutOfBoundsException. Upper case uses the default
		// locale. Example: "name" gives "Name".
		return property.substring(0, 1).toUpperCase() + property.substring(1);
	}

	/**
	 * @param clazz
	 *          class to search
	 * @param parameterCount
	 *          number of parameters of the method
	 * @param names
	 *          accepted method names
	 * @return the first public method with one of the names and this number of
	 *         parameters, or null
	 */
	private static Method identifyMethod(final Class<?> clazz, final int parameterCount, final String... names) {
		// getMethods lists public methods, inherited ones included, in no fixed order, so with
		// overloads the match that is found first wins.
		for (Method method : clazz.getMethods()) {
			for (String name : names) {
				// Both names are tried on each method in turn, so the get form is not preferred
				// over the is form.
				if (method.getName().equals(name) && method.getParameterTypes().length == parameterCount) {
					return method;
				}
			}
		}
		return null;
	}
}
