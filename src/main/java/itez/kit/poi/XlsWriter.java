/*
 * Builds a multi-sheet Excel workbook from lists of Records in two stages and sends it as an HTTP
 * download or writes it to a file. putSheet turns each Record list into an in-memory ESheet of
 * ERow and ECell objects and adds it to the shared Excel model. An XlsHeader chooses the columns,
 * the cell types and the optional header rows. generator then converts every stored sheet into an
 * HSSF workbook with title and data styles and with column widths fitted to the content. render
 * and export both write the workbook that generator sets, and both throw if it has not run.
 */
package itez.kit.poi;

import com.beust.jcommander.internal.Lists;
import com.google.common.collect.Maps;
import com.jfinal.plugin.activerecord.Record;
import com.jfinal.render.Render;

import itez.kit.EStr;
import itez.kit.El;
import itez.kit.restful.EMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * PoiRender渲染器
 * 可以直接将List<Record>数据生成指定样式的Excel表格
 *
 */
public class XlsWriter extends Render {

	private String fileName;

	private Excel excel;
	private Workbook workbook;
	/**
	 * Number of header rows in the sheet built most recently. addRow subtracts it to number the
	 * data rows, so initHeader must set it before any data row is added.
	 */
	private int headerRows = 0;

	public XlsWriter(String fileName) {
		this.fileName = fileName;
		excel = new Excel();
	}

	public XlsWriter(String fileName, Excel excel) {
		this.fileName = fileName;
		this.excel = excel;
	}

	public static XlsWriter create(String fileName) {
		return new XlsWriter(fileName);
	}

	public XlsWriter putSheet(String caption, List<Record> data, XlsHeader header) {
		return putSheet(caption, data, header, true);
	}

	/**
	 * Header rows take indexes 0 and 1 when they are shown, and data rows follow them. With two
	 * header rows and three records, the sheet gets rows 0 to 4 and a row count of 5. The column
	 * count adds one when the sort column is present.
	 */
	public XlsWriter putSheet(String caption, List<Record> data, XlsHeader header, boolean hasSortColumn) {
		ESheet sheet = new ESheet();
		headerRows = initHeader(sheet, header, hasSortColumn);

		int ind = headerRows;
		int count = data.size();
		for (int rowIndex = 0; rowIndex < count; rowIndex++) {
			addRow(sheet, data.get(rowIndex), header, ind, 0, hasSortColumn);
			ind++;
		}
		// 设置本sheet的其他属性：名字、索引...
		sheet.setCaption(caption);
		// Read before excel.putSheet, so it counts only the sheets added earlier.
		sheet.setIndex(excel.getSheetCount());
		sheet.setCellCount(header.getItems().size() + (hasSortColumn ? 1 : 0));
		sheet.setRowCount(ind);

		excel.putSheet(sheet);

		return this;
	}

	/**
	 * Returns the number of header rows added, from 0 to 2. A code row comes before a caption row,
	 * and the value 1 or 2 passed to addRow picks which text fills the cells.
	 */
	private int initHeader(ESheet sheet, XlsHeader header, boolean hasSortColumn) {
		int headerRows = 0;
		if (header.getShowCode()) {
			addRow(sheet, null, header, headerRows, 1, hasSortColumn);
			headerRows++;
		}
		if (header.getShowCaption()) {
			addRow(sheet, null, header, headerRows, 2, hasSortColumn);
			headerRows++;
		}
		return headerRows;
	}

	/**
	 * isHeader is 0 for data, 1 for the code row and 2 for the caption row. rec is read only when
	 * isHeader is 0, so header calls pass null.
	 */
	private void addRow(ESheet sheet, Record rec, XlsHeader header, int rowIndex, int isHeader, boolean hasSortColumn) {
		List<ECell> cells = Lists.newArrayList();

		int ind = 0;
		if (hasSortColumn) {
			Map<String, Object> values = Maps.newHashMap();
			// Data rows are numbered from 1: with two header rows, the row at index 2 gets "1" and
			// index 3 gets "2". The number is kept as text but typed NUMERIC, and generator parses
			// it back into a double.
			String caption = (isHeader == 1 ? "ON" : (isHeader == 2 ? "序号" : (rowIndex - headerRows + 1) + ""));
			CellType type = isHeader > 0 ? CellType.STRING : CellType.NUMERIC;
			values.put(type.name(), caption);

			ECell cell = new ECell();
			cell.setRowIndex(rowIndex).setCellIndex(ind++).setType(type.name()).setValue(values);
			cells.add(cell);
		}

		for (XlsHeaderItem item : header.getItems()) {
			ECell cell = new ECell();
			Map<String, Object> values = Maps.newHashMap();

			// Header cells are always text, and data cells take the type declared on the header
			// item.
			CellType type = isHeader > 0 ? CellType.STRING : item.getCellType();
			Object defValue = item.getDefValue();
			Object value = null;

			if (isHeader == 1) {
				value = item.getCode();
			} else if (isHeader == 2) {
				value = item.getCaption();
			} else {
				// 兼容多种数据类型
				if (type == CellType.NUMERIC) {
					value = rec.getDouble(item.getCode());
				} else {
					value = rec.getStr(item.getCode());
				}

				// The default replaces only a missing value, not an empty string.
				if (value == null && defValue != null) {
					value = defValue;
				}
			}

			// Each cell's value is stored in a map keyed by its type name.
			values.put(type.name(), value);
			cell.setRowIndex(rowIndex).setCellIndex(ind++).setType(type.name()).setValue(values);
			cells.add(cell);
		}
		ERow row = new ERow().setIndex(rowIndex).setHeader(isHeader > 0).setCells(cells);
		sheet.putRow(row);
	}

	public XlsWriter generator() {
		this.workbook = new HSSFWorkbook();

		Font fontTitle = workbook.createFont();
		fontTitle.setColor(HSSFColor.HSSFColorPredefined.DARK_BLUE.getIndex());// 设置字体颜色
		fontTitle.setBold(true);// 设置加粗
		CellStyle styleTitle = workbook.createCellStyle();// 创建一个样式对象
		styleTitle.setFont(fontTitle); // 设置字体
		styleTitle.setFillForegroundColor(HSSFColor.HSSFColorPredefined.LIGHT_CORNFLOWER_BLUE.getIndex());// 设置背景颜色
		styleTitle.setFillPattern(FillPatternType.SOLID_FOREGROUND);// 设置背景显示样式
		styleTitle.setAlignment(HorizontalAlignment.CENTER); // 对齐方式
		styleTitle.setVerticalAlignment(VerticalAlignment.CENTER);
		styleTitle.setBorderBottom(BorderStyle.THIN); // 下边框
		styleTitle.setBorderRight(BorderStyle.THIN);// 右边框
		CellStyle styleData = workbook.createCellStyle();
		styleData.setVerticalAlignment(VerticalAlignment.CENTER);
		styleData.setBorderBottom(BorderStyle.THIN);
		styleData.setBorderRight(BorderStyle.THIN);

		// 加数据
		List<ESheet> sheets = excel.getSheets();
		for (ESheet sheet : sheets) {
			Sheet xsheet = workbook.createSheet(sheet.getCaption());
			xsheet.setDisplayGridlines(false); // 不显示table框线

			// 单元格宽度
			final Map<Integer, Integer> maxWidth = Maps.newHashMap();
			// Starting width for every column, in POI units of 1/256 of a character width; a
			// column only widens from here.
			int defWidth = 20 * 133;
			for (int i = 0; i < sheet.getCellCount(); i++) {
				maxWidth.put(i, defWidth);
			}

			List<ERow> rows = sheet.getRows();
			// Counter passed to El.exec for formulas. It is raised before each row, so it holds
			// the 1-based position of that row in this sheet's row list.
			EMap paras = EMap.by("rowIndex", 0);
			for (ERow row : rows) {
				// 读取行
				paras.set("rowIndex", paras.getInt("rowIndex") + 1);
				Row xrow = xsheet.createRow(row.getIndex());
				// 设置行高
				xrow.setHeightInPoints(20);
				// 单元格集合
				List<ECell> cells = row.getCells();
				for (ECell cell : cells) {
					// 读取值
					Object value = cell.getValue();
					// 获取单元格类型
					CellType type = CellType.valueOf(cell.getType());
					// 创建单元格
					Cell xcell = xrow.createCell(cell.getCellIndex(), type);
					// 赋与单元格样式
					xcell.setCellStyle(row.isHeader() ? styleTitle : styleData);
					if (value != null) {
						String valueStr = value.toString();
						// Formula text comes from El.exec evaluated against paras, so a formula
						// can use the current rowIndex. Formula cells do not change the column
						// width.
						if (type == CellType.FORMULA) {
							String valueEx = (String) El.exec(valueStr, paras);
							xcell.setCellFormula(valueEx);
						} else {
							if (type == CellType.NUMERIC) {
								xcell.setCellValue(Double.parseDouble(valueStr));
							} else {
								xcell.setCellValue(valueStr);
							}

							// Width grows with the byte length of the text in the platform default
							// charset, so multi-byte characters count wider. For example, "abc"
							// gives 3*256+100 = 868, which stays below the 2660 default, and 60
							// bytes give 15460, which is capped at 15000.
							int len = valueStr.getBytes().length * 256 + 100;
							if (len > 15000) {
								len = 15000;
							}
							maxWidth.put(cell.getCellIndex(), Math.max(len, maxWidth.get(cell.getCellIndex())));
						}

					} else {
						// A null value becomes an empty string, and the cell keeps its style and
						// the column keeps its current width.
						xcell.setCellValue("");
					}
				}
				// 调整列宽
				for (int i = 0; i < sheet.getCellCount(); i++) {
					// Widths are applied again after every row, so the last pass uses the widest
					// value seen on the whole sheet.
					xsheet.setColumnWidth(i, maxWidth.get(i));
				}
			}
		}
		return this;
	}

	@Override
	public void render() {

		// error throws, so rendering stops here if generator has not run.
		if (workbook == null) {
			error("请先调用generator()方法生成工作表。");
		}

		response.setCharacterEncoding("UTF-8"); // 设置使用UTF-8编码
		response.setHeader("Content-Disposition", getFilename());
		response.setHeader("Pragma", "no-cache");
		response.setHeader("Cache-Control", "no-cache");
		response.setDateHeader("Expires", 0);

		response.setContentType("application/vnd.ms-excel");

		ServletOutputStream outs = null;
		try {
			outs = response.getOutputStream();
			workbook.write(outs);
		} catch (IOException e) {
			// An IOException from the write is rethrown only in dev mode and is dropped otherwise.
			// Any other exception is always rethrown as a RuntimeException.
			if (getDevMode()) {
				error(e.getMessage());
			}
		} catch (Exception e) {
			error(e.getMessage());
		} finally {
			if (outs != null) {
				try {
					outs.close();
				} catch (IOException e) {
					error(e.getMessage());
				}
			}
		}
	}

	/**
	 * 导出excel文件到指定目录，返回文件路径
	 */
	public String export(String distPath) {
		if (workbook == null) {
			error("请先调用generator()方法生成工作表。");
		}
		// An empty path falls back to "/", and a trailing separator is added, so "out" with
		// "a.xls" gives "out/a.xls".
		if (EStr.isEmpty(distPath)) {
			distPath = "/";
		}
		if (!(distPath.endsWith("/") || distPath.endsWith("\\"))) {
			distPath = distPath.concat("/");
		}
		String filePath = distPath.concat(fileName);

		File file = new File(filePath);
		// Missing parent directories are created first. The result of mkdirs is not checked, so a
		// failed create shows up as the FileNotFoundException below.
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		try (OutputStream outs = new FileOutputStream(file)) {
			workbook.write(outs);
		} catch (FileNotFoundException e) {
			error("表格输出目录不存在！");
		} catch (IOException e) {
			error("表格输出失败！");
		}
		return file.getPath();
	}

	protected String getFilename() {
		try {
			String agent = request.getHeader("USER-AGENT");
			// Firefox gets the UTF-8 bytes reread as ISO-8859-1 text, and other agents get the
			// name URL-encoded, with a space becoming '+'. The result is written back into
			// fileName, so a later export uses the encoded name.
			if (agent != null && agent.toLowerCase().indexOf("firefox") > 0) {
				fileName = new String(fileName.getBytes("utf-8"), "iso-8859-1");
			} else {
				fileName = URLEncoder.encode(fileName, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			error(e.getMessage());
		}
		return "attachment; filename=".concat(fileName);
	}

	/**
	 * Every failure in this class ends here as an unchecked RuntimeException that carries the
	 * message.
	 */
	protected void error(String msg) {
		throw new RuntimeException(msg);
	}

	public static void main(String[] args) {
	}

}
