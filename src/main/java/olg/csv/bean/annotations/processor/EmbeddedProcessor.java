package olg.csv.bean.annotations.processor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import olg.csv.bean.IPropertyProcessor;
import olg.csv.bean.Util;
import olg.csv.bean.annotations.Embedded;
import olg.csv.bean.formatter.Formatter;
import olg.csv.bean.impl.BeanProcessor;
import olg.csv.bean.impl.CellProcessor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds the reading and writing processors of an {@link Embedded} annotated
 * field : its class is a RowBean class whose columns are in the same row.
 * 
 * @param <T>
 *          Type of the bean
 */
public class EmbeddedProcessor<T> {

	/** LOGGER */
	private static final Logger LOGGER = LoggerFactory.getLogger(EmbeddedProcessor.class);

	/** bean class */
	private final Class<T> clazz;

	/**
	 * constructor
	 * 
	 * @param clazz
	 *          bean class
	 */
	public EmbeddedProcessor(final Class<T> clazz) {
		this.clazz = clazz;
	}

	/**
	 * Adds the processor that sets the field with an embedded bean built from
	 * the same row.
	 * 
	 * @param translate
	 *          index of the first column
	 * @param field
	 *          field to process, ignored without {@link Embedded}
	 * @param processors
	 *          list to add the processor in
	 * @param map
	 *          count of processors by column number
	 * @return true if no error occurred, false otherwise
	 */
	public boolean getReadingProcessor(final int translate, final Field field, final List<IPropertyProcessor<T>> processors,
			final Map<Integer, Integer> map) {
		if (field.getAnnotation(Embedded.class) == null) {
			return true;
		}
		return getReadingProcessor(field.getType(), translate, field, processors, map);
	}

	/**
	 * Adds the processors that write the embedded bean columns in the row.
	 * 
	 * @param field
	 *          field to process, ignored without {@link Embedded}
	 * @param map
	 *          processors by column number
	 * @return true if no error occurred, false otherwise
	 */
	public boolean getWritingProcessor(final Field field, final Map<Integer, List<CellProcessor<T>>> map) {
		if (field.getAnnotation(Embedded.class) == null) {
			return true;
		}
		return getWritingProcessor(field.getType(), field, map);
	}

	/**
	 * @see #getReadingProcessor(int, Field, List, Map)
	 * @param embeddedClass
	 *          field class
	 * @param translate
	 *          index of the first column
	 * @param field
	 *          embedded field
	 * @param processors
	 *          list to add the processor in
	 * @param map
	 *          count of processors by column number
	 * @param <E>
	 *          Type of the embedded bean
	 * @return true if no error occurred, false otherwise
	 */
	private <E> boolean getReadingProcessor(final Class<E> embeddedClass, final int translate, final Field field,
			final List<IPropertyProcessor<T>> processors, final Map<Integer, Integer> map) {
		List<IPropertyProcessor<E>> embeddedProcessors = new ArrayList<IPropertyProcessor<E>>();
		// The embedded fields share the column count map, so their columns are counted next to the
		// outer bean's.
		boolean noError = new RowBeanProcessor<E>(embeddedClass).getReadingProcessor(translate, embeddedProcessors, map);
		// This runs after the embedded processors are built, so their errors are logged first. A
		// missing setter returns false whatever noError is.
		final Method setter = Util.identifySetter(clazz, field.getName());
		if (setter == null) {
			LOGGER.error("{}@Embedded : no setter found for {} class", field.getName(), clazz.getSimpleName());
			return false;
		}
		// On error no processor is added, but the embedded columns are already counted in map.
		if (noError) {
			final BeanProcessor<E> beanProcessor = new BeanProcessor<E>(embeddedClass);
			beanProcessor.addAll(embeddedProcessors);
			processors.add(new IPropertyProcessor<T>() {

				@Override
				public void process(final T bean, final List<String> row) {
					try {
						// A new embedded bean is built and set for every row, even when all of its
						// cells are empty.
						setter.invoke(bean, beanProcessor.transform(row));
					} catch (ReflectiveOperationException e) {
						throw new IllegalStateException(setter.getName() + " can not be invoked", e);
					}
				}
			});
		}
		return noError;
	}

	/**
	 * @see #getWritingProcessor(Field, Map)
	 * @param embeddedClass
	 *          field class
	 * @param field
	 *          embedded field
	 * @param map
	 *          processors by column number
	 * @param <E>
	 *          Type of the embedded bean
	 * @return true if no error occurred, false otherwise
	 */
	private <E> boolean getWritingProcessor(final Class<E> embeddedClass, final Field field, final Map<Integer, List<CellProcessor<T>>> map) {
		Map<Integer, List<CellProcessor<E>>> embeddedMap = new HashMap<Integer, List<CellProcessor<E>>>();
		boolean noError = new RowBeanProcessor<E>(embeddedClass).getWritingProcessor(embeddedMap);
		// Looked up after the embedded class is processed. When it is missing, nothing is added to
		// map.
		Method getter = Util.identifyGetter(clazz, field.getName());
		if (getter == null) {
			LOGGER.error("{}@Embedded : no getter found for {} class", field.getName(), clazz.getSimpleName());
			return false;
		}
		// Each embedded cell becomes an outer cell that calls the outer getter and then the
		// embedded cell processor on the result, so the getter runs once per embedded column.
		for (List<CellProcessor<E>> cellProcessors : embeddedMap.values()) {
			for (final CellProcessor<E> cellProcessor : cellProcessors) {
				// the embedded bean, got by the getter, is formatted by its own cell processor
				ColumnProcessor.addCellProcessor(map, new CellProcessor<T>(cellProcessor.getColumn(), getter, new Formatter<E>() {

					@Override
					public String format(final E value) {
						// A null embedded bean writes null in each of its columns and is never
						// passed to the embedded getter.
						return value == null ? null : cellProcessor.process(value);
					}
				}));
			}
		}
		// Cells are added even when noError is false, provided the getter exists.
		return noError;
	}
}
