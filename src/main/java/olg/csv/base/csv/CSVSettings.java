package olg.csv.base.csv;

import java.nio.charset.Charset;

/**
 * Settings used to read or write a CSV file.
 */
public class CSVSettings {

	/** true if the first line holds the headers */
	private boolean withHeaders = false;

	/** field separator */
	private char separator = ',';

	/** text delimiter */
	private char delimiter = '"';

	/** charset name */
	private String charsetName = "UTF-8";

	/** line separator */
	private String lineSeparator = "\r\n";

	/**
	 * @return true if the first line holds the headers
	 */
	public boolean isWithHeaders() {
		return withHeaders;
	}

	/**
	 * @param withHeaders
	 *          true if the first line holds the headers
	 */
	public void setWithHeaders(final boolean withHeaders) {
		this.withHeaders = withHeaders;
	}

	/**
	 * @return the field separator
	 */
	public char getSeparator() {
		return separator;
	}

	/**
	 * @param separator
	 *          the field separator
	 */
	public void setSeparator(final char separator) {
		this.separator = separator;
	}

	/**
	 * @return the text delimiter
	 */
	public char getDelimiter() {
		return delimiter;
	}

	/**
	 * @param delimiter
	 *          the text delimiter
	 */
	public void setDelimiter(final char delimiter) {
		this.delimiter = delimiter;
	}

	/**
	 * @return the charset name
	 */
	public String getCharsetName() {
		return charsetName;
	}

	/**
	 * @param charsetName
	 *          the charset name
	 * @throws IllegalArgumentException
	 *           if this JVM does not support the charset
	 */
	public void setCharsetName(final String charsetName) {
		// Checked at set time, so an unknown charset fails here and not when a file is opened.
		// Charset.isSupported throws IllegalCharsetNameException for a malformed name and
		// IllegalArgumentException for null.
		if (!Charset.isSupported(charsetName)) {
			throw new IllegalArgumentException("Unsupported charset " + charsetName);
		}
		this.charsetName = charsetName;
	}

	/**
	 * @return the line separator
	 */
	public String getLineSeparator() {
		return lineSeparator;
	}

	/**
	 * @param lineSeparator
	 *          the line separator
	 */
	public void setLineSeparator(final String lineSeparator) {
		// Stored as given with no check on its content.
		this.lineSeparator = lineSeparator;
	}
}
