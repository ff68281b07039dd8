package olg.csv.bean.annotations.processor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import olg.csv.bean.IPropertyProcessor;
import olg.csv.bean.Util;
import olg.csv.bean.annotations.Column;
import olg.csv.bean.formatter.Formatter;
import olg.csv.bean.impl.CellProcessor;
import olg.csv.bean.parser.AbstractParser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds the reading and writing processors of a {@link Column} annotated
 * field.
 * 
 * @param <T>
 *          Type of the bean
 */
public class ColumnProcessor<T> {

	/** LOGGER */
	private static final Logger LOGGER = LoggerFactory.getLogger(ColumnProcessor.class);

	/** bean class */
	private final Class<T> clazz;

	/**
	 * constructor
	 * 
	 * @param clazz
	 *          bean class
	 */
	public ColumnProcessor(final Class<T> clazz) {
		this.clazz = clazz;
	}

	/**
	 * Adds the processor that sets the field from its cell. An empty or missing
	 * cell sets nothing.
	 * 
	 * @param translate
	 *          index of the first column
	 * @param field
	 *          field to process, ignored without {@link Column}
	 * @param processors
	 *          list to add the processor in
	 * @param map
	 *          count of processors by column number
	 * @return true if no error occurred, false otherwise
	 */
	public boolean getReadingProcessor(final int translate, final Field field, final List<IPropertyProcessor<T>> processors,
			final Map<Integer, Integer> map) {
		Column column = field.getAnnotation(Column.class);
		if (column == null) {
			return true;
		}
		// Column numbers are relative to the bean. translate shifts them for an embedded bean:
		// translate 3 with @Column(2) reads cell 5.
		final int index = translate + column.value();
		Integer count = map.get(index);
		// The count is taken before the parser and setter checks, so a field that fails below
		// still counts for its column.
		map.put(index, count == null ? 1 : count + 1);

		final AbstractParser<?> parser;
		try {
			parser = ParserProcessor.getInstance().getParser(field, field.getType());
		} catch (AnnotationProcessorException ex) {
			return false;
		}
		final Method setter = Util.identifySetter(clazz, field.getName());
		if (setter == null) {
			LOGGER.error("{}@Column : no setter found for {} class", field.getName(), clazz.getSimpleName());
			return false;
		}
		processors.add(new IPropertyProcessor<T>() {

			@Override
			public void process(final T bean, final List<String> row) {
				// A row shorter than the index is treated as a missing cell and does not fail.
				String cell = index < row.size() ? row.get(index) : null;
				// An empty cell leaves the field as the constructor set it, so a primitive keeps
				// its default.
				if (cell != null && !cell.isEmpty()) {
					try {
						// A ParseException from the parser propagates as is. Only reflective
						// failures of the setter are wrapped.
						setter.invoke(bean, parser.parse(cell));
					} catch (ReflectiveOperationException e) {
						throw new IllegalStateException(setter.getName() + " can not be invoked", e);
					}
				}
			}
		});
		return true;
	}

	/**
	 * Adds the processor that writes the field in its cell.
	 * 
	 * @param field
	 *          field to process, ignored without {@link Column}
	 * @param map
	 *          processors by column number
	 * @return true if no error occurred, false otherwise
	 */
	public boolean getWritingProcessor(final Field field, final Map<Integer, List<CellProcessor<T>>> map) {
		Column column = field.getAnnotation(Column.class);
		if (column == null) {
			return true;
		}
		Formatter<?> formatter;
		try {
			formatter = FormatterProcessor.getInstance().getFormatter(field, field.getType());
		} catch (AnnotationProcessorException ex) {
			return false;
		}
		Method getter = Util.identifyGetter(clazz, field.getName());
		if (getter == null) {
			LOGGER.error("{}@Column : no getter found for {} class", field.getName(), clazz.getSimpleName());
			return false;
		}
		addCellProcessor(map, new CellProcessor<T>(column.value(), getter, formatter));
		return true;
	}

	/**
	 * Adds a processor to the list of its column.
	 * 
	 * @param map
	 *          processors by column number
	 * @param cellProcessor
	 *          processor to add
	 * @param <B>
	 *          Type of the bean
	 */
	static <B> void addCellProcessor(final Map<Integer, List<CellProcessor<B>>> map, final CellProcessor<B> cellProcessor) {
		// Several processors may share a column. They are kept in insertion order.
		List<CellProcessor<B>> list = map.get(cellProcessor.getColumn());
		if (list == null) {
			list = new ArrayList<CellProcessor<B>>();
			map.put(cellProcessor.getColumn(), list);
		}
		list.add(cellProcessor);
	}
}
