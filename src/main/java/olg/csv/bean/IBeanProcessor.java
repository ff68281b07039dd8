package olg.csv.bean;

import java.util.List;

/**
 * Transforms a row into a bean.
 * 
 * @param <T>
 *          Type of the bean
 */
public interface IBeanProcessor<T> {

	/**
	 * @param row
	 *          cell i is the text of column i, a null or missing cell is empty
	 * @return a new bean set from the row
	 */
	T transform(List<String> row);
}
