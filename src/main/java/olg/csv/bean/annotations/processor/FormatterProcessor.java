/*
 * Builds the Formatter for one bean field from the field's formatter annotation. getFormatter
 * picks one of three routes: with no annotation it returns a plain Formatter; when the annotation
 * names DateFormatter it calls getDateFormatter, which reads the "format" and "locale" params and
 * delegates to Formatter.getDateFormatter; for any other class it calls getCustomFormatter, which
 * creates that class by reflection and sets each param through its setter. Both annotated routes
 * keep running their checks after a failure, log each problem, and throw one
 * AnnotationProcessorException at the end, so one pass shows every misconfiguration. The single
 * instance is created eagerly and keeps no other state.
 */
package olg.csv.bean.annotations.processor;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Date;
import java.util.Locale;

import olg.csv.base.UsageInvalideException;
import olg.csv.bean.annotations.Param;
import olg.csv.bean.formatter.DateFormatter;
import olg.csv.bean.formatter.Formatter;
import olg.csv.bean.loader.Util;
import olg.csv.bean.parser.AbstractParser;
import olg.csv.bean.parser.ParseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * a Singleton Utility processor to get a formatter from its formatter annotation.
 */

public final class FormatterProcessor {

	/** loggers **/
	private final static Logger LOGGER = LoggerFactory.getLogger(FormatterProcessor.class);

	/** Singleton instance **/
	private static FormatterProcessor instance = new FormatterProcessor();

	/**
	 * Private Constructor
	 */
	private FormatterProcessor() {
	}

	/**
	 * Return the processor instance
	 * 
	 * @return
	 */
	public static FormatterProcessor getInstance() {
		// The instance is created when the class loads, so this never returns null and needs no
		// locking.
		return instance;
	}

	/**
	 * return the field Formatter if one has been defined or build a standard Formatter
	 * 
	 * @param field
	 * @param fieldConcreteClass
	 * @return
	 * @throws AnnotationProcessorException
	 */
	public <T> Formatter<T> getFormatter(Field field, Class<T> fieldConcreteClass) throws AnnotationProcessorException {

		Formatter<T> formatter = null;

		// Fully qualified because the annotation shares the simple name Formatter with the
		// imported formatter class.
		olg.csv.bean.annotations.Formatter formatterAnnotation = field.getAnnotation(olg.csv.bean.annotations.Formatter.class);

		// if an annotation defined the Formatter
		if (formatterAnnotation != null) {

			Class<? extends Formatter<?>> clazz = formatterAnnotation.value();
			if (clazz.equals(DateFormatter.class)) {
				// Raw cast, because getDateFormatter yields Formatter<Date> while this method
				// returns Formatter<T>; that method throws unless T's class extends Date.
				formatter = (Formatter) getDateFormatter(field, formatterAnnotation, fieldConcreteClass);

			} else {
				formatter = getCustomFormatter(field, formatterAnnotation, fieldConcreteClass);
			}

			// else use default formatter
		} else {
			// With no annotation, no checks are made on the field class.
			formatter = new Formatter<T>();
		}

		return formatter;
	}

	/**
	 * return the field Date Formatter parametrized with its annotation
	 * 
	 * @param field
	 * @param formatterAnnotation
	 * @param fieldConcreteClass
	 * @return
	 * @throws AnnotationProcessorException
	 */
	private <T> Formatter<Date> getDateFormatter(Field field, olg.csv.bean.annotations.Formatter formatterAnnotation, Class<T> fieldConcreteClass)
			throws AnnotationProcessorException {

		Formatter<Date> formatter = null;

		// Date formatter properties
		String format = null;
		Locale locale = null;

		boolean errorOccurs = false;

		// Check appropriate field class (cast)
		try {
			// asSubclass throws ClassCastException unless the class is Date or a subclass; its
			// result is discarded and only the check matters. A String field, for example, logs an
			// error here.
			fieldConcreteClass.asSubclass(Date.class);
		} catch (ClassCastException ex) {
			errorOccurs = true;
			LOGGER.error("{}@Formatter : {} field class must extend Date class to instanciate a Date Formatter", field.getName(), fieldConcreteClass.getSimpleName());
		}

		// Check if field class is an interface
		if (fieldConcreteClass.isInterface()) {
			errorOccurs = true;
			LOGGER.error("{}@Formatter : {} field class must be a concret class", field.getName(), fieldConcreteClass.getSimpleName());
		}

		// collecting parameters properties
		for (Param param : formatterAnnotation.params()) {

			// Only "format" and "locale" are recognised; if a name appears twice, the later value
			// wins, and unknown names only warn.
			if (param.name().equals("format")) {

				format = param.value();

			} else if (param.name().equals("locale")) {

				// An unknown locale only warns; locale stays null and is passed on as null.
				locale = Util.getLocale(param.value());
				if (locale == null) {
					LOGGER.warn("{}@Formatter : {} Locale property is not an available Locale, it will be ignored", field.getName(), param.value());
				}
			} else {
				LOGGER.warn("{}@Formatter : {} is not a DateFormatter legal property, it will be ignored ", field.getName(), param.name());
			}
		}

		// A missing format is an error, and no formatter is built.
		if (format == null) {
			errorOccurs = true;
			LOGGER.error("{}@Formatter : DateFormatter {} property is required", field.getName(), "format");
		} else {

			try {
				formatter = Formatter.getDateFormatter(format, locale);
			} catch (UsageInvalideException ex) {
				errorOccurs = true;
				LOGGER.error(String.format("%s@Formatter : DateParser cannot be instanciated", field.getName()), ex);
			}
		}

		// Throwing only here lets every earlier check log its own problem first.
		if (errorOccurs) {
			throw new AnnotationProcessorException();
		}

		return formatter;
	}

	/**
	 * return a field Formatter parametrized with its annotation
	 * 
	 * @param field
	 * @param formatterAnnotation
	 * @param fieldConcreteClass
	 * @return
	 * @throws AnnotationProcessorException
	 */
	private <T> Formatter<T> getCustomFormatter(Field field, olg.csv.bean.annotations.Formatter formatterAnnotation, Class<T> fieldConcreteClass)
			throws AnnotationProcessorException {

		Formatter<T> formatter = null;

		boolean errorOccurs = false;

		// check if formatter has generic type == field class type
		TypeVariable[] types = formatterAnnotation.value().getTypeParameters();
		// A formatter class with no type parameter, or with two, cannot be matched against the
		// field class, so this case only warns.
		if (types.length != 1) {

			// Perhaps a non parametrized formatter used
			LOGGER.warn("{}@Formatter : dunno if {} formatter deals with {} class", new Object[] { field.getName(), formatterAnnotation.value().getSimpleName(),
					fieldConcreteClass.getSimpleName() });

		} else {
			try {
				// Only the first bound of the single type variable is checked. For <T extends
				// Number> the bound is Number, so an Integer field passes and a String field
				// fails. A parameterized bound such as Comparable<X> is reduced to its raw
				// Comparable, and an unbounded T has bound Object, which every class passes.
				Type bound = types[0].getBounds()[0];
				fieldConcreteClass.asSubclass((Class<?>) (bound instanceof ParameterizedType ? ((ParameterizedType) bound).getRawType() : bound));
			} catch (ClassCastException ex) {
				errorOccurs = true;
				LOGGER.error(String.format("%s@Formatter : %s field class must be the class (or sub class)  the formatter deals with", field.getName(), fieldConcreteClass.getSimpleName()),
						ex);
			}
		}

		// Check if field class is a concrete class
		if (!olg.csv.bean.Util.isConcrete(fieldConcreteClass)) {
			errorOccurs = true;
			LOGGER.error("{}@Formatter : {} field class must be a concret class", field.getName(), fieldConcreteClass.getSimpleName());

		}

		// get formatter instance
		try {

			// Needs an accessible no-arg constructor. On failure formatter stays null, and
			// processing goes on so that the param errors below are still logged.
			formatter = (Formatter<T>) formatterAnnotation.value().newInstance();

		} catch (InstantiationException e) {
			errorOccurs = true;
			LOGGER.error(String.format("%s@Formatter : %s can not be instanciated", field.getName(), formatterAnnotation.value().getSimpleName()), e);

		} catch (IllegalAccessException e) {
			errorOccurs = true;
			LOGGER.error(String.format("%s@Formatter : %s can not be instanciated", field.getName(), formatterAnnotation.value().getSimpleName()), e);
		}

		for (Param param : formatterAnnotation.params()) {

			String name = param.name();
			String value = param.value();

			// Get setter at execution
			Method setter = olg.csv.bean.Util.identifySetter(formatterAnnotation.value(), name);

			if (setter == null) {
				LOGGER.error("{}@Formatter : no setter found for its {} property", field.getName(), name);
				errorOccurs = true;
			} else {
				// Only the setter's first parameter type is used to choose how the text value is
				// converted.
				Class<?> setterParamClass = setter.getParameterTypes()[0];

				// Automatic setterParser identification
				AbstractParser<?> setterParser;
				try {
					// The annotation value is a string, so it is converted by the default parser
					// for the setter's parameter class before the call.
					setterParser = AbstractParser.identifyDefaultParser(setterParamClass);
					// When instantiation failed there is nothing to invoke on, but the setter and
					// its parser have still been checked.
					if (formatter != null) {
						try {
							setter.invoke(formatter, setterParser.parse(value));
						} catch (IllegalAccessException e) {
							errorOccurs = true;
							LOGGER.error(String.format("%s@Formatter : can not set %s with value %s ", field.getName(), name, value), e);
						} catch (IllegalArgumentException e) {
							errorOccurs = true;
							LOGGER.error(String.format("%s@Formatter : can not set %s with value %s ", field.getName(), name, value), e);
						} catch (InvocationTargetException e) {
							errorOccurs = true;
							LOGGER.error(String.format("%s@Formatter : can not set %s with value %s ", field.getName(), name, value), e);
						} catch (ParseException e) {
							errorOccurs = true;
							LOGGER.error(String.format("%s@Formatter : can not parse %s to set %s ", field.getName(), value, name), e);

						}
					}
				} catch (UsageInvalideException ex) {
					// A setter type with no default parser makes the param impossible to set,
					// which counts as an error.
					LOGGER.error(
							"{}@Formatter : {} property unable to set - Perhaps if the property class has a string argument constructor, it will be better ... ",
							new Object[] { field.getName(), name });

					errorOccurs = true;
				}

			}
		}

		// Reached after every param has been tried, so all setter problems are logged together.
		if (errorOccurs) {
			throw new AnnotationProcessorException();
		}

		return formatter;
	}

}
