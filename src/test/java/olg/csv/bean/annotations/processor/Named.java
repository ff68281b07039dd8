/*
 * Base row bean whose name field fills column 0, so that subclasses such as Person inherit that
 * column.
 */
package olg.csv.bean.annotations.processor;

import olg.csv.bean.annotations.Column;
import olg.csv.bean.annotations.RowBean;

/**
 * Superclass of {@link Person}, holding column 0.
 */
@RowBean
public class Named {
	@Column(0)
	private String name;
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
