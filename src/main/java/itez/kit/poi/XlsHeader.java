/*
 * Export header definition: an ordered list of columns plus flags that decide whether the code row
 * and the caption row are shown. Both flags start true.
 */
package itez.kit.poi;

import java.util.ArrayList;
import java.util.List;

/**
 * 导出表头：字段代码行与标题行（默认都显示）
 */
public class XlsHeader {

	/**
	 * Columns keep the order in which addItem was called.
	 */
	private List<XlsHeaderItem> items = new ArrayList<>();
	private boolean showCode = true;
	private boolean showCaption = true;

	public static XlsHeader create() {
		return new XlsHeader();
	}

	public XlsHeader addItem(XlsHeaderItem item) {
		items.add(item);
		return this;
	}

	public List<XlsHeaderItem> getItems() {
		return items;
	}

	public boolean getShowCode() {
		return showCode;
	}

	public XlsHeader setShowCode(boolean showCode) {
		this.showCode = showCode;
		return this;
	}

	public boolean getShowCaption() {
		return showCaption;
	}

	public XlsHeader setShowCaption(boolean showCaption) {
		this.showCaption = showCaption;
		return this;
	}
}
