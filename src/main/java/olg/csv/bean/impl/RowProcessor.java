package olg.csv.bean.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import olg.csv.bean.IRowProcessor;

/**
 * Builds the row of a bean, cell by cell.
 * 
 * @param <T>
 *          Type of the bean
 */
public class RowProcessor<T> implements IRowProcessor<T> {

	/** processors of the cells */
	private final List<CellProcessor<T>> cellProcessors;

	/** row length : highest column + 1 */
	private int length = 0;

	/**
	 * constructor
	 * 
	 * @param cellProcessors
	 *          processors of the cells, one per column
	 */
	public RowProcessor(final List<CellProcessor<T>> cellProcessors) {
		this.cellProcessors = cellProcessors;
		for (CellProcessor<T> cellProcessor : cellProcessors) {
			// Columns 0, 2 and 4 give length 5. Cells with no processor stay null.
			length = Math.max(length, cellProcessor.getColumn() + 1);
		}
	}

	@Override
	public List<String> transform(final T bean) {
		// Pre-filled with nulls so that set() works at any column. set on an empty ArrayList would
		// throw.
		List<String> row = new ArrayList<String>(Collections.<String> nCopies(length, null));
		for (CellProcessor<T> cellProcessor : cellProcessors) {
			// When two processors share a column, the later one in the list overwrites the earlier
			// one.
			row.set(cellProcessor.getColumn(), cellProcessor.process(bean));
		}
		return row;
	}
}
