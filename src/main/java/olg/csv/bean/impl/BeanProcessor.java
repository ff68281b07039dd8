package olg.csv.bean.impl;

import java.util.ArrayList;
import java.util.List;

import olg.csv.bean.IBeanProcessor;
import olg.csv.bean.IPropertyProcessor;

/**
 * Builds a new bean from a row, property by property.
 * 
 * @param <T>
 *          Type of the bean
 */
public class BeanProcessor<T> implements IBeanProcessor<T> {

	/** bean class */
	private final Class<T> clazz;

	/** processors of the bean properties */
	private final List<IPropertyProcessor<T>> processors = new ArrayList<IPropertyProcessor<T>>();

	/**
	 * constructor
	 * 
	 * @param clazz
	 *          bean class, with a no-arg constructor
	 */
	public BeanProcessor(final Class<T> clazz) {
		this.clazz = clazz;
	}

	/**
	 * @param propertyProcessors
	 *          processors to apply on each new bean
	 */
	public void addAll(final List<IPropertyProcessor<T>> propertyProcessors) {
		processors.addAll(propertyProcessors);
	}

	@Override
	public T transform(final List<String> row) {
		T bean;
		try {
			// Needs an accessible no-arg constructor. Class.newInstance rethrows a checked
			// exception from that constructor without wrapping it.
			bean = clazz.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(clazz.getSimpleName() + " can not be instanciated", e);
		}
		// Processors run in insertion order on the same bean. If one throws, the exception
		// propagates and the bean is dropped.
		for (IPropertyProcessor<T> processor : processors) {
			processor.process(bean, row);
		}
		return bean;
	}
}
