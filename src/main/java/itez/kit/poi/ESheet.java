/*
 * Spreadsheet sheet model: index, caption, header row, the rows added so far, and row and cell
 * counts that are stored separately. Every setter returns this for chaining.
 */
package itez.kit.poi;

import java.util.ArrayList;
import java.util.List;

/**
 * Excel工作表
 */
public class ESheet {

	private Integer index;
	private String caption;
	/** 首行（表头） */
	private ERow firstRow;
	/**
	 * Rows are kept in insertion order; getRow(i) indexes this list, while ERow.getIndex keeps the
	 * row's position in the sheet.
	 */
	private List<ERow> rows = new ArrayList<>();
	/**
	 * rowCount and cellCount are set independently of rows, so rowCount need not equal
	 * rows.size().
	 */
	private int rowCount;
	private int cellCount;

	public ESheet setIndex(Integer index) {
		this.index = index;
		return this;
	}

	public String getCaption() {
		return caption;
	}

	public ESheet setCaption(String caption) {
		this.caption = caption;
		return this;
	}

	public ESheet setFirstRow(ERow firstRow) {
		this.firstRow = firstRow;
		return this;
	}

	public List<ERow> getRows() {
		return rows;
	}

	/**
	 * 按加入顺序取第 i 行（空行不计）
	 */
	public ERow getRow(int i) {
		// An i outside 0..rows.size()-1 throws IndexOutOfBoundsException.
		return rows.get(i);
	}

	public ESheet putRow(ERow row) {
		rows.add(row);
		return this;
	}

	public int getRowCount() {
		return rowCount;
	}

	public ESheet setRowCount(int rowCount) {
		this.rowCount = rowCount;
		return this;
	}

	public int getCellCount() {
		return cellCount;
	}

	public ESheet setCellCount(int cellCount) {
		this.cellCount = cellCount;
		return this;
	}
}
