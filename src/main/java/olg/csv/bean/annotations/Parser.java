package olg.csv.bean.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import olg.csv.bean.parser.AbstractParser;

/**
 * Gives the parser of a field, with its properties.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Parser {

	/** parser class */
	Class<? extends AbstractParser<?>> value();

	/** parser properties (format and locale for a DateParser) */
	Param[] params() default {};
}
