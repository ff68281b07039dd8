package olg.csv.bean.impl;

import java.lang.reflect.Method;

import olg.csv.bean.formatter.Formatter;

/**
 * Gives the text of one column of a written row.
 * 
 * @param <T>
 *          Type of the bean
 */
public class CellProcessor<T> {

	/** column index */
	private final int column;

	/** getter of the property */
	private final Method getter;

	/** formatter of the property value */
	private final Formatter<Object> formatter;

	/**
	 * constructor
	 * 
	 * @param column
	 *          column index
	 * @param getter
	 *          getter of the property
	 * @param formatter
	 *          formatter of the property value
	 */
	@SuppressWarnings("unchecked")
	public CellProcessor(final int column, final Method getter, final Formatter<?> formatter) {
		this.column = column;
		this.getter = getter;
		// The cast is unchecked. When the formatter's type does not match the getter's return
		// type, a ClassCastException appears only in process.
		this.formatter = (Formatter<Object>) formatter;
	}

	/**
	 * @return the column index
	 */
	public int getColumn() {
		return column;
	}

	/**
	 * @param bean
	 *          bean to read
	 * @return the formatted text of the property
	 */
	public String process(final T bean) {
		try {
			// A primitive getter value arrives boxed, for example int 5 as Integer 5, before it is
			// formatted.
			return formatter.format(getter.invoke(bean));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(getter.getName() + " can not be invoked", e);
		}
	}
}
