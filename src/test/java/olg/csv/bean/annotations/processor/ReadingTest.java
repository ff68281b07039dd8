/*
 * Checks that a bean processor turns string rows into Person objects. It must leave fields
 * untouched for empty or missing cells, throw ParseException for unreadable cells, and refuse
 * badly annotated classes when the processor is built. ANN is shared with WritingTest for a round
 * trip. The last test calls ParserProcessor directly to get the parser of a single field.
 */
package olg.csv.bean.annotations.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import olg.csv.bean.IBeanProcessor;
import olg.csv.bean.parser.ParseException;

import org.junit.Test;

/**
 * Rows read into beans and the field parsers.
 */
public class ReadingTest {

	/** a full row of {@link Person} */
	static final List<String> ANN = Arrays.asList("Ann", "42", "7", "25/12/2020", "14 juillet 1789", "id-A1", null, "Paris", "75001");

	@Test
	public void readsRowsIntoBeans() throws Exception {
		IBeanProcessor<Person> processor = new RowBeanProcessor<Person>(Person.class).getBeanProcessor();
		Person ann = processor.transform(ANN);
		// Bob's row has an empty size cell and an empty column 6, and neither may stop the other
		// columns from being read.
		Person bob = processor.transform(Arrays.asList("Bob", "30", "", "01/02/2003", "01 mai 2000", "id-B2", "", "Lyon", "69001"));

		assertEquals("Ann", ann.getName());
		assertEquals(42, ann.getAge());
		assertEquals(Integer.valueOf(7), ann.getSize());
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").parse("25/12/2020"), ann.getBirth());
		assertEquals(java.sql.Date.valueOf("1789-07-14"), ann.getSince());
		assertEquals("A1", ann.getCode());
		assertEquals("Paris", ann.getAddress().getCity());
		assertEquals(75001, ann.getAddress().getZip());

		assertEquals("Bob", bob.getName());
		assertEquals(30, bob.getAge());
		assertEquals(java.sql.Date.valueOf("2000-05-01"), bob.getSince());
		assertEquals("B2", bob.getCode());
		assertEquals("Lyon", bob.getAddress().getCity());
	}

	@Test
	public void emptyOrMissingCellsSetNothing() throws Exception {
		// Only columns 0 and 1 exist, one empty and one null, so every other column counts as
		// missing.
		Person person = new RowBeanProcessor<Person>(Person.class).getBeanProcessor().transform(Arrays.asList("", null));
		assertNull(person.getName());
		// age keeps its -1 initial value because no parse happened.
		assertEquals(-1, person.getAge());
		assertNull(person.getBirth());
		// The embedded Address is still created, so only its city is null.
		assertNull(person.getAddress().getCity());
	}

	@Test
	public void unreadableCellsThrowParseException() throws Exception {
		IBeanProcessor<Person> processor = new RowBeanProcessor<Person>(Person.class).getBeanProcessor();
		// Each row fails on a different column: abc is not an int for age, and 31-12 does not
		// match the dd/MM/yyyy format of birth.
		for (List<String> row : Arrays.asList(Arrays.asList("Ann", "abc"), Arrays.asList("Ann", "1", "2", "31-12"))) {
			try {
				processor.transform(row);
				fail(row + " was read");
			} catch (ParseException expected) {
			}
		}
	}

	@Test
	public void wrongAnnotationsAreRefused() {
		for (Class<?> clazz : Arrays.asList(WrongBeans.TwoOnOneColumn.class, WrongBeans.OverlapsEmbedded.class,
				WrongBeans.ColumnAndEmbedded.class, WrongBeans.NoParser.class, WrongBeans.DateWithoutFormat.class,
				WrongBeans.DateOnString.class, WrongBeans.UnknownParam.class, WrongBeans.EmbeddedNotRowBean.class, Object.class)) {
			try {
				// The unchecked cast only lets each Class be passed in; Object.class carries no
				// RowBean annotation and must be refused too.
				new RowBeanProcessor<Object>((Class<Object>) clazz).getBeanProcessor();
				fail(clazz.getSimpleName() + " was accepted");
			} catch (AnnotationProcessorException expected) {
			}
		}
	}

	@Test
	public void parserProcessorGivesFieldParsers() throws Exception {
		ParserProcessor processor = ParserProcessor.getInstance();
		// A field of primitive int gets a parser that returns a boxed Integer.
		assertEquals(Integer.valueOf(42), processor.getParser(Person.class.getDeclaredField("age"), int.class).parse("42"));
		// The parser follows the field type, so since yields a java.sql.Date and not just a
		// java.util.Date.
		Object since = processor.getParser(Person.class.getDeclaredField("since"), java.sql.Date.class).parse("14 juillet 1789");
		assertTrue(since instanceof java.sql.Date);
		assertEquals("A1", processor.getParser(Person.class.getDeclaredField("code"), String.class).parse("id-A1"));
	}
}
