package olg.csv.bean.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Gives the formatter of a field, with its properties.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Formatter {

	/** formatter class */
	Class<? extends olg.csv.bean.formatter.Formatter<?>> value();

	/** formatter properties (format and locale for a DateFormatter) */
	Param[] params() default {};
}
