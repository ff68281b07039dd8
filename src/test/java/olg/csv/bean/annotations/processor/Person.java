/*
 * Test bean that maps a row's cells to typed fields. Columns 1 and 2 use default number parsing,
 * and columns 3 and 4 use date parsers and formatters set up through params. Column 5 uses the
 * nested prefix parser and formatter, and columns 7 and 8 come from the embedded Address. Column 0
 * is inherited from Named, and no field claims column 6. The nested parser and formatter get their
 * prefix through a setter that matches the Param name.
 */
package olg.csv.bean.annotations.processor;

import java.util.Date;

import olg.csv.bean.annotations.Column;
import olg.csv.bean.annotations.Embedded;
import olg.csv.bean.annotations.Formatter;
import olg.csv.bean.annotations.Param;
import olg.csv.bean.annotations.Parser;
import olg.csv.bean.annotations.RowBean;
import olg.csv.bean.formatter.DateFormatter;
import olg.csv.bean.parser.AbstractParser;
import olg.csv.bean.parser.ParseException;
import olg.csv.bean.parser.impl.DateParser;

/**
 * Bean of the reading and writing tests : columns 0 to 5 and 7, 8 (embedded),
 * column 6 is left empty.
 */
@RowBean
public class Person extends Named {

	/** embedded bean */
	@RowBean
	public static class Address {
		@Column(7)
		private String city;
		@Column(8)
		private int zip;
		public String getCity() { return city; }
		public void setCity(String city) { this.city = city; }
		public int getZip() { return zip; }
		public void setZip(int zip) { this.zip = zip; }
	}

	/** custom parser : removes its prefix */
	public static class CodeParser extends AbstractParser<String> {
		/**
		 * Set from the Param named prefix; parse calls startsWith on it, so it must be set before
		 * parse runs.
		 */
		private String prefix;
		public void setPrefix(String prefix) { this.prefix = prefix; }
		@Override
		public String parse(String str) {
			// A cell without the prefix, such as A1 with prefix id-, is rejected with
			// ParseException, while id-A1 gives A1.
			if (!str.startsWith(prefix)) {
				throw new ParseException();
			}
			return str.substring(prefix.length());
		}
	}

	/** custom formatter : adds its prefix */
	public static class CodeFormatter extends olg.csv.bean.formatter.Formatter<String> {
		private String prefix;
		public void setPrefix(String prefix) { this.prefix = prefix; }
		@Override
		public String format(String value) { return value == null ? null : prefix + value; }
	}

	/**
	 * The -1 default shows whether column 1 was read: the tests expect it to stay -1 when the cell
	 * is missing or empty, and to be written as "-1".
	 */
	@Column(1)
	private int age = -1;
	/**
	 * Boxed so that an empty cell can leave it null; WritingTest expects null to be written as a
	 * null cell.
	 */
	@Column(2)
	private Integer size;
	@Column(3)
	@Parser(value = DateParser.class, params = @Param(name = "format", value = "dd/MM/yyyy"))
	@Formatter(value = DateFormatter.class, params = @Param(name = "format", value = "dd/MM/yyyy"))
	private Date birth;
	/**
	 * The fr_FR locale param supplies the French month names, so 14 juillet 1789 reads as
	 * 1789-07-14; the field is java.sql.Date, and the parser must return that subclass.
	 */
	@Column(4)
	@Parser(value = DateParser.class, params = {@Param(name = "format", value = "dd MMMM yyyy"), @Param(name = "locale", value = "fr_FR")})
	@Formatter(value = DateFormatter.class, params = {@Param(name = "format", value = "dd MMMM yyyy"), @Param(name = "locale", value = "fr_FR")})
	private java.sql.Date since;
	@Column(5)
	@Parser(value = CodeParser.class, params = @Param(name = "prefix", value = "id-"))
	@Formatter(value = CodeFormatter.class, params = @Param(name = "prefix", value = "id-"))
	private String code;
	/**
	 * Cells 7 and 8 fill an Address; the reading tests expect one to exist even when those cells
	 * are missing.
	 */
	@Embedded
	private Address address;

	public int getAge() { return age; }
	public void setAge(int age) { this.age = age; }
	public Integer getSize() { return size; }
	public void setSize(Integer size) { this.size = size; }
	public Date getBirth() { return birth; }
	public void setBirth(Date birth) { this.birth = birth; }
	public java.sql.Date getSince() { return since; }
	public void setSince(java.sql.Date since) { this.since = since; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public Address getAddress() { return address; }
	public void setAddress(Address address) { this.address = address; }
}
