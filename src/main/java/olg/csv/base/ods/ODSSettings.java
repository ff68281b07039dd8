package olg.csv.base.ods;

/**
 * Settings used to read or write an ODS file.
 */
public class ODSSettings {

	/** true if the first row holds the headers */
	private boolean withHeaders = false;

	/** sheet number */
	private int sheetNum;

	/** sheet name */
	private String sheetName;

	/** row from which to start */
	private int beginAtRow;

	/** last row to read */
	private int endAtRow;

	/** column from which to start */
	private String beginAtColumn;

	/** last column to read */
	private String endAtColumn;

	/**
	 * @return true if the first row holds the headers
	 */
	public boolean isWithHeaders() {
		return withHeaders;
	}

	/**
	 * @param withHeaders
	 *          true if the first row holds the headers
	 */
	public void setWithHeaders(final boolean withHeaders) {
		this.withHeaders = withHeaders;
	}

	/**
	 * @return the sheet number
	 */
	public int getSheetNum() {
		// 0 when never set; stored with no range check.
		return sheetNum;
	}

	/**
	 * @param sheetNum
	 *          the sheet number
	 */
	public void setSheetNum(final int sheetNum) {
		this.sheetNum = sheetNum;
	}

	/**
	 * @return the sheet name
	 */
	public String getSheetName() {
		// null when never set.
		return sheetName;
	}

	/**
	 * @param sheetName
	 *          the sheet name
	 */
	public void setSheetName(final String sheetName) {
		this.sheetName = sheetName;
	}

	/**
	 * @return the row from which to start
	 */
	public int getBeginAtRow() {
		// Row bounds default to 0 and are stored as given; no ordering between begin and end is
		// enforced here.
		return beginAtRow;
	}

	/**
	 * @param beginAtRow
	 *          the row from which to start
	 */
	public void setBeginAtRow(final int beginAtRow) {
		this.beginAtRow = beginAtRow;
	}

	/**
	 * @return the last row to read
	 */
	public int getEndAtRow() {
		return endAtRow;
	}

	/**
	 * @param endAtRow
	 *          the last row to read
	 */
	public void setEndAtRow(final int endAtRow) {
		this.endAtRow = endAtRow;
	}

	/**
	 * @return the column from which to start
	 */
	public String getBeginAtColumn() {
		// Columns are kept as text and are null when never set.
		return beginAtColumn;
	}

	/**
	 * @param beginAtColumn
	 *          the column from which to start
	 */
	public void setBeginAtColumn(final String beginAtColumn) {
		this.beginAtColumn = beginAtColumn;
	}

	/**
	 * @return the last column to read
	 */
	public String getEndAtColumn() {
		return endAtColumn;
	}

	/**
	 * @param endAtColumn
	 *          the last column to read
	 */
	public void setEndAtColumn(final String endAtColumn) {
		this.endAtColumn = endAtColumn;
	}
}
