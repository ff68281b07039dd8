package olg.csv.bean;

import java.util.List;

/**
 * Sets one property of a bean from a row.
 * 
 * @param <T>
 *          Type of the bean
 */
public interface IPropertyProcessor<T> {

	/**
	 * @param bean
	 *          bean to set
	 * @param row
	 *          row to read the property from
	 */
	void process(T bean, List<String> row);
}
