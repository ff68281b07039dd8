/*
 * Checks the reverse path: a row processor turns Person beans into lists of strings, one per
 * column from 0 to 8, using the formatters named in the annotations. One test writes back a row
 * read by the bean processor and expects the same list. Another checks that bad classes are
 * refused when the row processor is built, and the last gets single formatters from
 * FormatterProcessor.
 */
package olg.csv.bean.annotations.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;

import olg.csv.bean.IRowProcessor;
import olg.csv.bean.formatter.Formatter;

import org.junit.Test;

/**
 * Beans written into rows and the field formatters.
 */
public class WritingTest {

	@Test
	@SuppressWarnings("deprecation")
	public void writesBeansIntoRows() throws Exception {
		IRowProcessor<Person> processor = new RowBeanProcessor<Person>(Person.class).getRowProcessor();
		Person ann = new Person();
		ann.setName("Ann");
		ann.setAge(42);
		// The deprecated constructor counts years from 1900 and months from 0, so 120, 11, 25 is
		// 25 December 2020, written as 25/12/2020.
		ann.setBirth(new java.util.Date(120, 11, 25));
		ann.setSince(java.sql.Date.valueOf("1789-07-14"));
		ann.setCode("A1");
		ann.setAddress(new Person.Address());
		ann.getAddress().setCity("Paris");

		// size was never set and stays null, column 6 has no field, and zip is an int left at 0,
		// so it is written as "0".
		assertEquals(Arrays.asList("Ann", "42", null, "25/12/2020", "14 juillet 1789", "id-A1", null, "Paris", "0"), processor.transform(ann));
		// A fresh Person has a null address, so columns 7 and 8 are null too, while age shows its
		// -1 default.
		assertEquals(Arrays.asList(null, "-1", null, null, null, null, null, null, null), processor.transform(new Person()));
	}

	@Test
	public void readRowIsWrittenBack() throws Exception {
		RowBeanProcessor<Person> processor = new RowBeanProcessor<Person>(Person.class);
		// Reading ANN and then writing it must give the same nine cells, including the null at
		// column 6, so each column's formatter has to match its parser's format.
		assertEquals(ReadingTest.ANN, processor.getRowProcessor().transform(processor.getBeanProcessor().transform(ReadingTest.ANN)));
	}

	@Test
	public void wrongAnnotationsAreRefused() {
		// NoGetter appears only in this list, because writing a column needs its getter.
		for (Class<?> clazz : Arrays.asList(WrongBeans.TwoOnOneColumn.class, WrongBeans.OverlapsEmbedded.class,
				WrongBeans.DateWithoutFormat.class, WrongBeans.DateOnString.class, WrongBeans.UnknownParam.class,
				WrongBeans.NoGetter.class, Object.class)) {
			try {
				new RowBeanProcessor<Object>((Class<Object>) clazz).getRowProcessor();
				fail(clazz.getSimpleName() + " was accepted");
			} catch (AnnotationProcessorException expected) {
			}
		}
	}

	@Test
	public void formatterProcessorGivesFieldFormatters() throws Exception {
		FormatterProcessor processor = FormatterProcessor.getInstance();
		// Asked with Integer.class for the int field age, the processor returns a formatter of
		// boxed values.
		Formatter<Integer> age = processor.getFormatter(Person.class.getDeclaredField("age"), Integer.class);
		assertEquals("42", age.format(42));
		Formatter<java.sql.Date> since = processor.getFormatter(Person.class.getDeclaredField("since"), java.sql.Date.class);
		assertEquals("14 juillet 1789", since.format(java.sql.Date.valueOf("1789-07-14")));
		assertEquals("id-A1", processor.getFormatter(Person.class.getDeclaredField("code"), String.class).format("A1"));
	}
}
