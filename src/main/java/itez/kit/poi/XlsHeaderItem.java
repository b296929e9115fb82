/*
 * One export column: a field code, a display caption, the Apache POI CellType for its data cells,
 * and a fallback value for empty data.
 */
package itez.kit.poi;

import org.apache.poi.ss.usermodel.CellType;

/**
 * 表头列：字段代码、标题、数据单元格类型（默认STRING）与空值时的默认值
 */
public class XlsHeaderItem {

	private String code;
	private String caption;
	/**
	 * STRING unless setCellType changes it. defValue stays null until set.
	 */
	private CellType cellType = CellType.STRING;
	private Object defValue;

	public XlsHeaderItem(String code, String caption) {
		this.code = code;
		this.caption = caption;
	}

	public String getCode() {
		return code;
	}

	public String getCaption() {
		return caption;
	}

	public CellType getCellType() {
		return cellType;
	}

	public XlsHeaderItem setCellType(CellType cellType) {
		this.cellType = cellType;
		return this;
	}

	public Object getDefValue() {
		return defValue;
	}

	public XlsHeaderItem setDefValue(Object defValue) {
		this.defValue = defValue;
		return this;
	}
}
