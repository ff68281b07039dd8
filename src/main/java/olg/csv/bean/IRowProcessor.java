package olg.csv.bean;

import java.util.List;

/**
 * Transforms a bean into a row.
 * 
 * @param <T>
 *          Type of the bean
 */
public interface IRowProcessor<T> {

	/**
	 * @param bean
	 *          bean to write
	 * @return the row, cell i being the text of column i
	 */
	List<String> transform(T bean);
}
