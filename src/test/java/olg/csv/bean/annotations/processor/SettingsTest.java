/*
 * Checks that RowBeanProcessor builds CSV and ODS reading and writing settings from the param
 * lists of a class's RowBean annotation. Reading and writing settings are built separately. A
 * param given on only one side leaves the other side at its defaults, and a param that belongs to
 * the other side is ignored. DefaultBean shows the defaults. Each Bad bean holds one value that
 * must make its getter throw AnnotationProcessorException.
 */
package olg.csv.bean.annotations.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import olg.csv.base.csv.CSVSettings;
import olg.csv.base.ods.ODSSettings;
import olg.csv.bean.annotations.Param;
import olg.csv.bean.annotations.RowBean;

import org.junit.Test;

/**
 * CSV and ODS settings built from the {@link RowBean} params.
 */
public class SettingsTest {

	/** bean with CSV params */
	@RowBean(CSVReadingParams = {@Param(name = "separator", value = ";"), @Param(name = "headers", value = "true"),
			@Param(name = "charset", value = "ISO-8859-1"), @Param(name = "lineSeparator", value = "\n"), @Param(name = "delimiter", value = "")},
			CSVWritingParams = {@Param(name = "lineSeparator", value = "\n"), @Param(name = "delimiter", value = "'")})
	public static class CSVBean {
	}

	/** bean with ODS params */
	@RowBean(ODSReadingParams = {@Param(name = "sheetNum", value = "2"), @Param(name = "beginAtRow", value = "3"),
			@Param(name = "endAtRow", value = "9"), @Param(name = "beginAtColumn", value = "B"), @Param(name = "headers", value = "true")},
			ODSWritingParams = {@Param(name = "sheetName", value = "out"), @Param(name = "beginAtRow", value = "4"),
					@Param(name = "sheetNum", value = "5")})
	public static class ODSBean {
	}

	/** bean without params */
	@RowBean
	public static class DefaultBean {
	}

	/** bad headers */
	@RowBean(CSVReadingParams = @Param(name = "headers", value = "yes"))
	public static class BadHeaders {
	}

	/** bad separator */
	@RowBean(CSVWritingParams = @Param(name = "separator", value = "ab"))
	public static class BadSeparator {
	}

	/** bad charset */
	@RowBean(CSVReadingParams = @Param(name = "charset", value = "NOPE"))
	public static class BadCharset {
	}

	/** bad sheet number */
	@RowBean(ODSReadingParams = @Param(name = "sheetNum", value = "x"))
	public static class BadSheetNum {
	}

	@Test
	public void csvReadingSettings() throws AnnotationProcessorException {
		// The separator ; fits in a single char, and headers true becomes isWithHeaders.
		CSVSettings settings = new RowBeanProcessor<CSVBean>(CSVBean.class).getReadingCSVSettings();
		assertEquals(';', settings.getSeparator());
		assertTrue(settings.isWithHeaders());
		assertEquals("ISO-8859-1", settings.getCharsetName());
		// lineSeparator is not a reading param, an empty delimiter is ignored
		assertEquals("\r\n", settings.getLineSeparator());
		assertEquals('"', settings.getDelimiter());
	}

	@Test
	public void csvWritingSettings() throws AnnotationProcessorException {
		CSVSettings settings = new RowBeanProcessor<CSVBean>(CSVBean.class).getWritingCSVSettings();
		assertEquals("\n", settings.getLineSeparator());
		assertEquals('\'', settings.getDelimiter());
		// The reading separator ; is not carried over, so writing falls back to the default comma.
		assertEquals(',', settings.getSeparator());
	}

	@Test
	public void defaultSettings() throws AnnotationProcessorException {
		CSVSettings settings = new RowBeanProcessor<DefaultBean>(DefaultBean.class).getReadingCSVSettings();
		// With no params, reading uses no headers, a comma separator, a double-quote delimiter,
		// UTF-8 and CRLF line ends.
		assertFalse(settings.isWithHeaders());
		assertEquals(',', settings.getSeparator());
		assertEquals('"', settings.getDelimiter());
		assertEquals("UTF-8", settings.getCharsetName());
		assertEquals("\r\n", settings.getLineSeparator());
	}

	@Test
	public void odsReadingSettings() throws AnnotationProcessorException {
		ODSSettings settings = new RowBeanProcessor<ODSBean>(ODSBean.class).getReadingODSSettings();
		// Numeric params are parsed from their strings, giving sheet 2 and rows 3 to 9, while
		// beginAtColumn stays the letter B.
		assertEquals(2, settings.getSheetNum());
		assertEquals(3, settings.getBeginAtRow());
		assertEquals(9, settings.getEndAtRow());
		assertEquals("B", settings.getBeginAtColumn());
		assertTrue(settings.isWithHeaders());
	}

	@Test
	public void odsWritingSettings() throws AnnotationProcessorException {
		ODSSettings settings = new RowBeanProcessor<ODSBean>(ODSBean.class).getWritingODSSettings();
		assertEquals("out", settings.getSheetName());
		// beginAtRow 4 comes from the writing list, not from the reading value 3.
		assertEquals(4, settings.getBeginAtRow());
		// sheetNum is not a writing param
		assertEquals(0, settings.getSheetNum());
	}

	@Test
	public void invalidValuesAreRefused() {
		// Each bad value gets its own try block, so every getter must throw on its own: headers
		// yes, a two-char separator, an unknown charset and a non-numeric sheetNum are all
		// refused.
		try {
			new RowBeanProcessor<BadHeaders>(BadHeaders.class).getReadingCSVSettings();
			fail("headers yes");
		} catch (AnnotationProcessorException expected) {
		}
		try {
			// The bad separator is on the writing side, so the writing getter is the one called.
			new RowBeanProcessor<BadSeparator>(BadSeparator.class).getWritingCSVSettings();
			fail("separator ab");
		} catch (AnnotationProcessorException expected) {
		}
		try {
			new RowBeanProcessor<BadCharset>(BadCharset.class).getReadingCSVSettings();
			fail("charset NOPE");
		} catch (AnnotationProcessorException expected) {
		}
		try {
			new RowBeanProcessor<BadSheetNum>(BadSheetNum.class).getReadingODSSettings();
			fail("sheetNum x");
		} catch (AnnotationProcessorException expected) {
		}
	}
}
