/*
 * Spreadsheet row holding its sheet row number, a header flag and an ordered cell list. Setters
 * return this for chaining.
 */
package itez.kit.poi;

import java.util.ArrayList;
import java.util.List;

/**
 * Excel行
 */
public class ERow {

	/** 在工作表中的行号 */
	private int index;
	private boolean header;
	private List<ECell> cells = new ArrayList<>();

	public int getIndex() {
		return index;
	}

	public ERow setIndex(int index) {
		this.index = index;
		return this;
	}

	public boolean isHeader() {
		return header;
	}

	public ERow setHeader(boolean header) {
		this.header = header;
		return this;
	}

	public List<ECell> getCells() {
		return cells;
	}

	public ERow setCells(List<ECell> cells) {
		// The list itself is stored rather than copied, so later putCell calls add to the caller's
		// list.
		this.cells = cells;
		return this;
	}

	public ERow putCell(ECell cell) {
		cells.add(cell);
		return this;
	}
}
