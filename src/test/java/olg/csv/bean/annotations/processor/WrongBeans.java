package olg.csv.bean.annotations.processor;

import java.util.Date;

import olg.csv.bean.annotations.Column;
import olg.csv.bean.annotations.Embedded;
import olg.csv.bean.annotations.Formatter;
import olg.csv.bean.annotations.Param;
import olg.csv.bean.annotations.Parser;
import olg.csv.bean.annotations.RowBean;
import olg.csv.bean.formatter.DateFormatter;
import olg.csv.bean.parser.impl.DateParser;

/**
 * Beans whose annotations the processors must refuse, each for one reason.
 */
public final class WrongBeans {

	/** column 0 also used by the superclass */
	@RowBean
	public static class TwoOnOneColumn extends Named {
		/**
		 * Column indexes are checked across the class hierarchy, and Named already holds 0.
		 */
		@Column(0)
		private String other;
		public String getOther() { return other; }
		public void setOther(String other) { this.other = other; }
	}

	/** column 7 also used by the embedded bean */
	@RowBean
	public static class OverlapsEmbedded {
		/**
		 * Embedded fields share the parent's column numbering, so Address's 7 clashes with this
		 * one.
		 */
		@Column(7)
		private String other;
		@Embedded
		private Person.Address address;
		public String getOther() { return other; }
		public void setOther(String other) { this.other = other; }
		public Person.Address getAddress() { return address; }
		public void setAddress(Person.Address address) { this.address = address; }
	}

	/** both @Column and @Embedded */
	@RowBean
	public static class ColumnAndEmbedded {
		/**
		 * A field is either one cell or an embedded bean, never both.
		 */
		@Column(0)
		@Embedded
		private Person.Address address;
		public Person.Address getAddress() { return address; }
		public void setAddress(Person.Address address) { this.address = address; }
	}

	/** no default parser for Object */
	@RowBean
	public static class NoParser {
		@Column(0)
		private Object value;
		public Object getValue() { return value; }
		public void setValue(Object value) { this.value = value; }
	}

	/** date parser and formatter without format */
	@RowBean
	public static class DateWithoutFormat {
		/**
		 * DateParser and DateFormatter need a "format" param; without it the bean is refused when
		 * the processors are built.
		 */
		@Column(0)
		@Parser(DateParser.class)
		@Formatter(DateFormatter.class)
		private Date value;
		public Date getValue() { return value; }
		public void setValue(Date value) { this.value = value; }
	}

	/** date parser and formatter on a String */
	@RowBean
	public static class DateOnString {
		/**
		 * The format is valid; the refusal comes from the field being a String instead of a Date.
		 */
		@Column(0)
		@Parser(value = DateParser.class, params = @Param(name = "format", value = "dd/MM/yyyy"))
		@Formatter(value = DateFormatter.class, params = @Param(name = "format", value = "dd/MM/yyyy"))
		private String value;
		public String getValue() { return value; }
		public void setValue(String value) { this.value = value; }
	}

	/** custom parser and formatter param without setter */
	@RowBean
	public static class UnknownParam {
		@Column(0)
		@Parser(value = Person.CodeParser.class, params = @Param(name = "suffix", value = "x"))
		@Formatter(value = Person.CodeFormatter.class, params = @Param(name = "suffix", value = "x"))
		private String value;
		public String getValue() { return value; }
		public void setValue(String value) { this.value = value; }
	}

	/** embedded class without @RowBean */
	@RowBean
	public static class EmbeddedNotRowBean {
		@Embedded
		private Date value;
		public Date getValue() { return value; }
		public void setValue(Date value) { this.value = value; }
	}

	/** column without getter */
	@RowBean
	public static class NoGetter {
		/**
		 * Writing needs to read the field, and this bean has only a setter.
		 */
		@Column(0)
		private String value;
		public void setValue(String value) { this.value = value; }
	}

	/** Private Constructor */
	private WrongBeans() {
	}
}
