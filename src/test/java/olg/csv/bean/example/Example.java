/*
 * Runnable demo of the annotation processor. It builds a RowBeanProcessor for Book and prints the
 * CSV reading settings taken from the RowBean params. It then reads two hard-coded rows into Books
 * and writes each one back into a row. Book takes columns 0 to 2 and its embedded Author takes
 * column 3, so each row has four cells. Dates are read in one pattern and written in another, so
 * the written rows differ from the read ones.
 */
package olg.csv.bean.example;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import olg.csv.base.csv.CSVSettings;
import olg.csv.bean.IBeanProcessor;
import olg.csv.bean.IRowProcessor;
import olg.csv.bean.annotations.Column;
import olg.csv.bean.annotations.Embedded;
import olg.csv.bean.annotations.Formatter;
import olg.csv.bean.annotations.Param;
import olg.csv.bean.annotations.Parser;
import olg.csv.bean.annotations.RowBean;
import olg.csv.bean.annotations.processor.RowBeanProcessor;
import olg.csv.bean.formatter.DateFormatter;
import olg.csv.bean.parser.impl.DateParser;

/**
 * The library's example : reads two rows into beans and writes them back.
 */
public final class Example {

	/** a book, read from a row */
	@RowBean(CSVReadingParams = {@Param(name = "separator", value = ";"), @Param(name = "headers", value = "true")})
	public static class Book {
		@Column(0)
		private String title;
		// Read as dd/MM/yyyy but written as yyyy-MM-dd, so 15/01/1759 comes back as 1759-01-15.
		@Column(1)
		@Parser(value = DateParser.class, params = @Param(name = "format", value = "dd/MM/yyyy"))
		@Formatter(value = DateFormatter.class, params = @Param(name = "format", value = "yyyy-MM-dd"))
		private Date published;
		// Filled by the default int parser, for example "160" becomes 160.
		@Column(2)
		private int pages;
		// The embedded Author holds column 3, so Book declares no column 3 of its own.
		@Embedded
		private Author author;
		public String getTitle() { return title; }
		public void setTitle(String title) { this.title = title; }
		public Date getPublished() { return published; }
		public void setPublished(Date published) { this.published = published; }
		public int getPages() { return pages; }
		public void setPages(int pages) { this.pages = pages; }
		public Author getAuthor() { return author; }
		public void setAuthor(Author author) { this.author = author; }
		@Override
		public String toString() { return "Book[" + title + ", " + published + ", " + pages + " pages, by " + author.name + "]"; }
	}

	/** the author of a book, in the same row */
	@RowBean
	public static class Author {
		@Column(3)
		private String name;
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
	}

	/**
	 * @param args
	 *          not used
	 * @throws Exception
	 *           if the annotations are wrong
	 */
	public static void main(final String[] args) throws Exception {
		RowBeanProcessor<Book> processor = new RowBeanProcessor<Book>(Book.class);
		// headers true and separator ; come from the Book annotation, and the charset is the
		// default because none is given.
		CSVSettings settings = processor.getReadingCSVSettings();
		System.out.println("CSV reading settings: separator [" + settings.getSeparator() + "], headers " + settings.isWithHeaders() + ", charset "
				+ settings.getCharsetName());

		IBeanProcessor<Book> reader = processor.getBeanProcessor();
		List<Book> books = new ArrayList<Book>();
		// These rows are passed straight to transform, so the headers setting plays no part here.
		for (List<String> row : Arrays.asList(Arrays.asList("Candide", "15/01/1759", "160", "Voltaire"),
				Arrays.asList("Germinal", "02/03/1885", "591", "Zola"))) {
			Book book = reader.transform(row);
			System.out.println("read " + row + " -> " + book);
			books.add(book);
		}

		IRowProcessor<Book> writer = processor.getRowProcessor();
		for (Book book : books) {
			// Each written row keeps the column order, for example [Candide, 1759-01-15, 160,
			// Voltaire].
			System.out.println("written " + writer.transform(book));
		}
	}

	/** Private Constructor */
	private Example() {
	}
}
