/*
 * Holds the parsed sheets in load order. The sheet count reports the value set by the loader, or
 * the list size when none was set, so the two can differ after setSheets.
 */
package itez.kit.poi;

import com.beust.jcommander.internal.Lists;

import java.util.List;

/**
 * 
* @ClassName: Excel 
* @Description: Excel实体
 */
public class Excel {	
	
	//表的数量
	private Integer sheetCount = null;
	private List<ESheet> sheets = Lists.newArrayList();
	
	public Excel putSheet(ESheet sheet) {
		sheets.add(sheet);
		return this;
	}
	
	public ESheet getSheet(Integer index) {
		// Indexes into the list by load position; an out-of-range index throws
		// IndexOutOfBoundsException.
		return sheets.get(index);
	}
		
	public Integer getSheetCount() {
		return sheetCount == null ? sheets.size() : sheetCount;
	}
	public Excel setSheetCount(Integer sheetCount) {
		this.sheetCount = sheetCount;
		return this;
	}
	public List<ESheet> getSheets() {
		return sheets;
	}
	public Excel setSheets(List<ESheet> sheets) {
		this.sheets = sheets;
		return this;
	}
}
