/*
 * Resolves the parser that turns a CSV text value into a bean field's value, following the field's
 * Parser annotation. getParser has three routes: with no annotation it asks AbstractParser for the
 * default parser of the field class and fails at once; for DateParser it calls getDateParser,
 * which requires a concrete Date subclass and builds a DateParser from "format", an optional
 * "locale" and that class; for any other parser class it calls getCustomParser, which instantiates
 * the class by reflection and applies each param through a setter. The two annotated routes log
 * every problem and then throw one AnnotationProcessorException. The eagerly created single
 * instance has no mutable state.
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
import olg.csv.bean.Util;
import olg.csv.bean.annotations.Param;
import olg.csv.bean.annotations.Parser;
import olg.csv.bean.parser.AbstractParser;
import olg.csv.bean.parser.ParseException;
import olg.csv.bean.parser.impl.DateParser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * a Singleton Utility processor to get a parser from its parser annotation.
 * 
 */

public final class ParserProcessor {

	/** loggers **/
	private final static Logger LOGGER = LoggerFactory.getLogger(ParserProcessor.class);

	/** Singleton instance **/
	private static ParserProcessor instance = new ParserProcessor();

	/**
	 * Private Constructor
	 */
	private ParserProcessor() {
	}

	/**
	 * Return the processor instance
	 * 
	 * @return
	 */
	public static ParserProcessor getInstance() {
		// Created at class load, so the returned instance is never null and needs no locking.
		return instance;
	}

	/**
	 * return the field Parser if one has been defined or deduce a standard Parser
	 * 
	 * @param field
	 * @param fieldConcreteClass
	 * @return
	 * @throws AnnotationProcessorException
	 */
	public <T> AbstractParser<T> getParser(Field field, Class<T> fieldConcreteClass) throws AnnotationProcessorException {

		AbstractParser<T> parser = null;

		Parser parserAnnotation = field.getAnnotation(Parser.class);

		// if an annotation defined the parser
		if (parserAnnotation != null) {

			Class<? extends AbstractParser<?>> clazz = parserAnnotation.value();
			if (clazz.equals(DateParser.class)) {
				// Raw cast from AbstractParser<Date> to AbstractParser<T>; getDateParser throws
				// unless the field class extends Date.
				parser = (AbstractParser) getDateParser(field, parserAnnotation, fieldConcreteClass);

			} else {
				parser = getCustomParser(field, parserAnnotation, fieldConcreteClass);
			}

			// else use default parser
		} else {
			try {
				// Unlike the annotated routes, this one fails at the first problem.
				parser = AbstractParser.identifyDefaultParser(fieldConcreteClass);
			} catch (UsageInvalideException ex) {
				LOGGER.error("{}@Column : can not identify a default {} parser : May be, use @Parser annotation ...", field.getName(), fieldConcreteClass.getSimpleName());
				// The cause is kept on the thrown exception, while the log suggests adding
				// @Parser.
				throw new AnnotationProcessorException(ex);
			}
		}

		return parser;
	}

	/**
	 * return the field Date parser parametrized with its annotation
	 * 
	 * @param field
	 * @param parserAnnotation
	 * @param fieldConcreteClass
	 * @return
	 * @throws AnnotationProcessorException
	 */
	private <T> AbstractParser<Date> getDateParser(Field field, Parser parserAnnotation, Class<T> fieldConcreteClass)
			throws AnnotationProcessorException {

		AbstractParser<Date> parser = null;

		// Date parser properties
		String format = null;
		Locale locale = null;
		Class<? extends Date> dateClass = null;

		boolean errorOccurs = false;

		// Check appropriate field class (cast)
		try {
			// The narrowed class is kept for the DateParser constructor; when the cast fails it
			// stays null and an error is recorded.
			dateClass = fieldConcreteClass.asSubclass(Date.class);
		} catch (ClassCastException ex) {
			errorOccurs = true;
			LOGGER.error("{}@Parser : {} field class must extend Date class to instanciate a DateParser", field.getName(), fieldConcreteClass.getSimpleName());
		}

		// Check if field class is a concrete class
		if (!Util.isConcrete(fieldConcreteClass)) {
			errorOccurs = true;
			LOGGER.error("{}@Parser : {} field class must be a concrete class", field.getName(), fieldConcreteClass.getSimpleName());
		}

		// collecting parameters properties
		for (Param param : parserAnnotation.params()) {

			// Only "format" and "locale" are read; a repeated name keeps its last value and any
			// other name just warns.
			if (param.name().equals("format")) {

				format = param.value();

			} else if (param.name().equals("locale")) {

				// An unknown locale string gives null, which is passed on unchanged to DateParser.
				locale = olg.csv.bean.loader.Util.getLocale(param.value());
				if (locale == null) {
					LOGGER.warn("{}@Parser : {} Locale property is not an available Locale, it will be ignored", field.getName(), param.value());
				}
			} else {
				LOGGER.warn("{}@Parser : {} is not a DateParser legal property, it will be ignored ", field.getName(), param.name());
			}
		}

		// A missing format is an error, and no DateParser is created.
		if (format == null) {
			errorOccurs = true;
			LOGGER.error("{}@Parser : DateParser {} property is required", field.getName(), "format");
		} else {

			try {
				// The constructor may reject the format with UsageInvalideException, which is
				// logged and recorded as an error.
				parser = new DateParser(format, dateClass, locale);

			} catch (UsageInvalideException ex) {
				errorOccurs = true;
				LOGGER.error(String.format("%s@Parser : DateParser cannot be instanciated", field.getName()), ex);
			}
		}

		// Deferred to here so that the class, concreteness and param checks all report first.
		if (errorOccurs) {
			throw new AnnotationProcessorException();
		}

		return parser;
	}

	/**
	 * return the field parser parametrized with its annotation
	 * 
	 * @param field
	 * @param parserAnnotation
	 * @param fieldConcreteClass
	 * @return
	 * @throws AnnotationProcessorException
	 */
	private <T> AbstractParser<T> getCustomParser(Field field, Parser parserAnnotation, Class<T> fieldConcreteClass)
			throws AnnotationProcessorException {

		AbstractParser<T> parser = null;

		boolean errorOccurs = false;

		// check if parser has generic type == field class type
		TypeVariable[] types = parserAnnotation.value().getTypeParameters();
		// With zero or several type parameters, the parser's target type cannot be checked, so
		// only a warning is logged.
		if (types.length != 1) {

			// Perhaps a non parametrized parser used
			LOGGER.warn("{}@Parser : dunno if {} parser deals with {} class", new Object[] { field.getName(), parserAnnotation.value().getSimpleName(),
					fieldConcreteClass.getSimpleName() });

		} else {

			try {

				// Checks the field class against the first bound, using the raw class when the
				// bound is parameterized. An unbounded parameter has bound Object and accepts any
				// field; <T extends Number> accepts a Long field and rejects a String field.
				Type bound = types[0].getBounds()[0];
				fieldConcreteClass.asSubclass((Class<?>) (bound instanceof ParameterizedType ? ((ParameterizedType) bound).getRawType() : bound));
			} catch (ClassCastException ex) {
				errorOccurs = true;
				LOGGER.error(String.format("%s@Parser : %s field class must be the class (or sub class)  the parser deals with", field.getName(), fieldConcreteClass.getSimpleName()),
						ex);
			}
		}

		// Check if field class is a concrete class
		if (!Util.isConcrete(fieldConcreteClass)) {
			// Concreteness is checked for custom parsers too, independent of the generic check.
			errorOccurs = true;
			LOGGER.error("{}@Parser : {} field class must be a concrete class", field.getName(), fieldConcreteClass.getSimpleName());
		}

		// get parser instance
		try {

			// Requires an accessible no-arg constructor; on failure parser stays null but the
			// param loop still runs so that its errors are logged.
			parser = (AbstractParser<T>) parserAnnotation.value().newInstance();

		} catch (InstantiationException e) {
			errorOccurs = true;
			LOGGER.error(String.format("%s@Parser : %s can not be instanciated", field.getName(), parserAnnotation.value().getSimpleName()), e);

		} catch (IllegalAccessException e) {
			errorOccurs = true;
			LOGGER.error(String.format("%s@Parser %s can not be instanciated", field.getName(), parserAnnotation.value().getSimpleName()), e);

		}

		for (Param param : parserAnnotation.params()) {

			String name = param.name();
			String value = param.value();

			// Get setter at execution
			Method setter = Util.identifySetter(parserAnnotation.value(), name);

			if (setter == null) {
				LOGGER.error("{}@Parser : no setter found for its {} property", field.getName(), name);
				errorOccurs = true;
			} else {
				// The first parameter type decides which default parser converts the string value.
				Class<?> setterParamClass = setter.getParameterTypes()[0];

				// Automatic setterParser identification
				AbstractParser<?> setterParser;
				try {
					// The param value, always a string in the annotation, is parsed into the
					// setter's parameter type. If the setter's type has no default parser, the
					// param cannot be applied.
					setterParser = AbstractParser.identifyDefaultParser(setterParamClass);
					// Skips the call when instantiation failed; the setter and its parser have
					// still been validated.
					if (parser != null) {
						try {
							setter.invoke(parser, setterParser.parse(value));
						} catch (IllegalAccessException e) {
							errorOccurs = true;
							LOGGER.error(String.format("%s@Parser : can not setting %s with value %s ", field.getName(), name, value), e);
						} catch (IllegalArgumentException e) {
							errorOccurs = true;
							LOGGER.error(String.format("%s@Parser : can not setting %s with value %s ", field.getName(), name, value), e);
						} catch (InvocationTargetException e) {
							errorOccurs = true;
							LOGGER.error(String.format("%s@Parser : can not setting %s with value %s ", field.getName(), name, value), e);
						} catch (ParseException e) {
							errorOccurs = true;
							LOGGER.error(String.format("%s@Parser : can not parse %s to set %s ", field.getName(), value, name), e);

						}
					}
				} catch (UsageInvalideException ex) {
					// No default parser exists for the setter's parameter type, so the param
					// cannot be set.
					LOGGER.error("{}@Parser : {} property unable to set - Perhaps if the property class has a string argument constructor, it will be better ... ",
							new Object[] { field.getName(), name });
					errorOccurs = true;
				}

			}
		}

		// Every param has been tried by now, so all setter failures are already in the log.
		if (errorOccurs) {
			throw new AnnotationProcessorException();
		}

		return parser;
	}

}
