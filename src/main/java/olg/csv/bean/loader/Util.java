package olg.csv.bean.loader;

import java.util.Locale;

/**
 * Utilities used when loading annotation parameters.
 */
public final class Util {

	/**
	 * Private Constructor
	 */
	private Util() {
	}

	/**
	 * @param str
	 *          locale text, as fr_FR or en
	 * @return the available Locale written as the text, or null
	 */
	public static Locale getLocale(final String str) {
		// The text must match Locale.toString exactly, as "fr_FR". A tag such as "fr-FR", or
		// different case, finds nothing and null is returned.
		for (Locale locale : Locale.getAvailableLocales()) {
			if (locale.toString().equals(str)) {
				return locale;
			}
		}
		return null;
	}
}
