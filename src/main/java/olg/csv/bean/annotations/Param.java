package olg.csv.bean.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A named parameter of a {@link RowBean}, {@link Parser} or {@link Formatter}
 * annotation.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Param {

	/** parameter name */
	String name();

	/** parameter value */
	String value();
}
