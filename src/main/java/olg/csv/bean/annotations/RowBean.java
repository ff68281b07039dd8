package olg.csv.bean.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class whose fields are mapped to the columns of a row, and gives the
 * CSV and ODS settings used to read or write it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RowBean {

	/** ODS reading settings */
	Param[] ODSReadingParams() default {};

	/** ODS writing settings */
	Param[] ODSWritingParams() default {};

	/** CSV reading settings */
	Param[] CSVReadingParams() default {};

	/** CSV writing settings */
	Param[] CSVWritingParams() default {};
}
