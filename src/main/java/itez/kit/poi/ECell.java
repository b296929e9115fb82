/*
 * Parsed spreadsheet cell holding its position, a cell-type name and a map of values keyed by type
 * name. getValue returns the entry that matches the current type.
 */
package itez.kit.poi;

import java.util.Map;

/**
 * Excel单元格，值以 {类型名: 值} 存放
 */
public class ECell {

	private int rowIndex;
	private int cellIndex;
	/** CellType 名称 */
	private String type;
	private Map<String, Object> value;

	public ECell setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
		return this;
	}

	public int getCellIndex() {
		return cellIndex;
	}

	public ECell setCellIndex(int cellIndex) {
		this.cellIndex = cellIndex;
		return this;
	}

	public String getType() {
		return type;
	}

	public ECell setType(String type) {
		this.type = type;
		return this;
	}

	/**
	 * 当前类型对应的值
	 */
	public Object getValue() {
		// With type "NUMERIC" and value {NUMERIC: 3.0, STRING: "3"}, this returns 3.0. A type with
		// no entry in the map gives null.
		return value == null ? null : value.get(type);
	}

	public ECell setValue(Map<String, Object> value) {
		this.value = value;
		return this;
	}
}
