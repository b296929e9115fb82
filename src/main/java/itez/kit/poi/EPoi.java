/*
 * Reads an Excel file into the Excel, ESheet, ERow and ECell model. load first parses the file as
 * the binary .xls format with HSSF, and when POI reports an OOXML file it reopens the file with
 * XSSF. Both paths walk each sheet, then each row up to an optional limit, then each cell. Each
 * cell's value is stored in a one-entry map keyed by its type name. A failure logs the 1-based row
 * or column and is rethrown as a RuntimeException.
 */
package itez.kit.poi;

import com.google.common.collect.Maps;

import itez.kit.ELog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.OfficeXmlFileException;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 
* @ClassName: EPoi 
* @Description: POI操作
 */
public class EPoi {
	/**
	 * 
	* @Description: 加载EXCEl 
	* @param file
	* @return Excel
	* @throws IOException
	 */
	public static Excel load(File file) throws IOException {
		// A null limit lets every row through.
		return load(file, null);
	}
	
	/**
	 * 
	* @Description: 加载EXCEL，每张SHEET只读取首行
	* @param file
	* @return Excel
	* @throws IOException
	 */
	public static Excel load(File file, boolean onlyFirst) throws IOException {
		// A limit of 1 lets only row index 0 through, so a sheet whose first row is absent loads
		// zero rows.
		return load(file, 1);
	}
	

	/**
	 * 
	* @Description: 加载EXCEL
	* @param file
	* @param limit 限制行数
	* @return Excel
	* @throws IOException
	 */
	public static Excel load(File file, Integer limit) throws IOException {	
		// When POI throws OfficeXmlFileException for an OOXML file, loadLow's try-with-resources
		// has already closed its stream, and loadPlus opens a new one.
		Excel excel = null;
		try {
			excel = loadLow(file, limit);
		} catch (OfficeXmlFileException e) {
			//调用plus
			excel = loadPlus(file, limit);
		}
		return excel;
	}
	
	private static Excel loadLow(File file, Integer limit) throws IOException, OfficeXmlFileException {
		try (InputStream input = new FileInputStream(file)) {
			HSSFWorkbook workbook = new HSSFWorkbook(input);
			// 解析每个工作簿的内容
			Excel excel = new Excel();		
			// get the number of sheets in the workbook
			Integer sheetCount = workbook.getNumberOfSheets();
			excel.setSheetCount(sheetCount);

			for (int i = 0; i < sheetCount; i++) {
				// get the i-th sheet
				ESheet sheet = loadSheetLow(workbook.getSheetAt(i), limit);
				// The sheet index is its position in the workbook.
				sheet.setIndex(i);
				excel.putSheet(sheet);
			}
			
			return excel;
		}
	}
	
	private static ESheet loadSheetLow(HSSFSheet xsheet, Integer limit) {
		// get the sheet
		ESheet sheet = new ESheet();
		int lastRowNum = xsheet.getLastRowNum();
		int lastColNum = 0;
		int rowsCount = 0;
		// The limit counts row indices, not loaded rows. With limit 3 and row 1 absent, rows 0 and
		// 2 are read and the row count is 2.
		for (int i = 0; i <= lastRowNum && (null == limit || i < limit); i++) {
			// get the i-th row from the sheet
			HSSFRow xrow = xsheet.getRow(i);
			// skip null rows
			if (xrow == null)
				continue;
			rowsCount++;
			ERow row = null;
			try {
				// Cell failures are already wrapped in loadRowLow, so a bad cell logs its column
				// and then its row before the exception propagates.
				row = loadRowLow(xrow);
				row.setIndex(i);
				sheet.putRow(row);
			} catch(Exception e) {
				ELog.error("解析EXCEL出错：行{}", i + 1);
				throw new RuntimeException(e);
			}			
			// The first present row becomes firstRow, and its last cell number becomes the sheet's
			// cell count. A first row of 3 cells followed by a row of 5 still gives a count of 3.
			if (rowsCount == 1) {
				// first row
				sheet.setFirstRow(row);
				lastColNum = xrow.getLastCellNum();				
			}
		}
		sheet.setCaption(xsheet.getSheetName());
		sheet.setRowCount(rowsCount);
		sheet.setCellCount(lastColNum);
		
		return sheet;
	}

	private static ERow loadRowLow(HSSFRow xrow) {
		ERow row = new ERow();
		// POI's last cell number is one past the last cell index, or -1 for a row with no cells,
		// in which case the loop is skipped. Gaps in the row reach loadCellLow as null.
		int lastColNum = xrow.getLastCellNum();
		for (int i = 0; i < lastColNum; i++) {
			try {
				// get the i-th cell from the row
				ECell cell = loadCellLow(xrow.getCell(i));
				cell.setRowIndex(xrow.getRowNum());
				cell.setCellIndex(i);
				row.putCell(cell);
			} catch (Exception e) {
				ELog.error("解析EXCEL出错：列{}", i + 1);
				throw new RuntimeException(e);
			}
		}

		return row;
	}

	private static ECell loadCellLow(HSSFCell xcell) {
		ECell cell = new ECell();
		Map<String, Object> values = Maps.newHashMap();

		Object value = null;
		// A missing cell is recorded as a STRING cell with a null value.
		CellType cellType = xcell == null ? CellType.STRING : xcell.getCellType();

		switch (cellType) {
		// Error cells become empty STRING values.
		case ERROR:
			cell.setType(CellType.STRING.name());
			value = "";
			break;
		case NUMERIC:
			cell.setType(cellType.name());
			value = xcell == null ? null : xcell.getNumericCellValue();
			break;
		case BOOLEAN:
			cell.setType(cellType.name());
			value = xcell.getBooleanCellValue();
			break;
		// The cached text result is tried first. If reading it as text throws, the numeric result
		// is used as a string, so 3 becomes "3.0".
		case FORMULA:
			cell.setType(cellType.name());
			try {
				value = String.valueOf(xcell.getStringCellValue());
			} catch (Exception e) {
				// 公式解析失败
				value = String.valueOf(xcell.getNumericCellValue());
			}

			break;
		// This branch covers STRING, BLANK and any other type; for BLANK, POI returns "" as the
		// string value.
		default:
			cell.setType(CellType.STRING.name());
			value = xcell == null ? null : xcell.getStringCellValue();
			break;
		}

		// The map holds exactly one entry, for example {"NUMERIC": 12.0}.
		values.put(cell.getType(), value);
		cell.setValue(values);
		return cell;
	}

	/**
	 * Mirrors loadLow step for step with the XSSF classes for .xlsx files; the same row-limit,
	 * first-row and error rules apply.
	 */
	private static Excel loadPlus(File file, Integer limit) throws IOException {
		try (InputStream input = new FileInputStream(file)) {
			XSSFWorkbook workbook = new XSSFWorkbook(input);
			// 解析每个工作簿的内容
			Excel excel = new Excel();		
			// get the number of sheets in the workbook
			Integer sheetCount = workbook.getNumberOfSheets();
			excel.setSheetCount(sheetCount);

			for (int i = 0; i < sheetCount; i++) {
				// get the i-th sheet
				ESheet sheet = loadSheetPlus(workbook.getSheetAt(i), limit);
				sheet.setIndex(i);
				excel.putSheet(sheet);
			}
			
			return excel;
		}
	}
	
	private static ESheet loadSheetPlus(XSSFSheet xsheet, Integer limit) {
		// get the sheet
		ESheet sheet = new ESheet();
		int lastRowNum = xsheet.getLastRowNum();
		int lastColNum = 0;
		int rowsCount = 0;
		for (int i = 0; i <= lastRowNum && (null == limit || i < limit); i++) {
			// get the i-th row from the sheet
			XSSFRow xrow = xsheet.getRow(i);
			// skip null rows
			if (xrow == null)
				continue;
			rowsCount++;
			ERow row = null;
			try {
				row = loadRowPlus(xrow);
				row.setIndex(i);
				sheet.putRow(row);
			} catch(Exception e) {
				ELog.error("解析EXCEL出错：行{}", i + 1);
				throw new RuntimeException(e);
			}			
			if (rowsCount == 1) {
				// first row
				sheet.setFirstRow(row);
				lastColNum = xrow.getLastCellNum();				
			}
		}
		sheet.setCaption(xsheet.getSheetName());
		sheet.setRowCount(rowsCount);
		sheet.setCellCount(lastColNum);
		
		return sheet;
	}

	private static ERow loadRowPlus(XSSFRow xrow) {
		ERow row = new ERow();
		int lastColNum = xrow.getLastCellNum();
		for (int i = 0; i < lastColNum; i++) {
			try {
				// get the i-th cell from the row
				ECell cell = loadCellPlus(xrow.getCell(i));
				cell.setRowIndex(xrow.getRowNum());
				cell.setCellIndex(i);
				row.putCell(cell);
			} catch (Exception e) {
				ELog.error("解析EXCEL出错：列{}", i + 1);
				throw new RuntimeException(e);
			}
		}

		return row;
	}

	private static ECell loadCellPlus(XSSFCell xcell) {
		ECell cell = new ECell();
		Map<String, Object> values = Maps.newHashMap();

		Object value = null;
		// XSSF reads the type through getCellTypeEnum, while the HSSF path uses getCellType; both
		// yield a CellType, so the switch is the same.
		CellType cellType = xcell == null ? CellType.STRING : xcell.getCellTypeEnum();

		switch (cellType) {
		case ERROR:
			cell.setType(CellType.STRING.name());
			value = "";
			break;
		case NUMERIC:
			cell.setType(cellType.name());
			value = xcell == null ? null : xcell.getNumericCellValue();
			break;
		case BOOLEAN:
			cell.setType(cellType.name());
			value = xcell.getBooleanCellValue();
			break;
		case FORMULA:
			cell.setType(cellType.name());
			try {
				value = String.valueOf(xcell.getStringCellValue());
			} catch (Exception e) {
				// 公式解析失败
				value = String.valueOf(xcell.getNumericCellValue());
			}

			break;
		default:
			cell.setType(CellType.STRING.name());
			value = xcell == null ? null : xcell.getStringCellValue();
			break;
		}

		values.put(cell.getType(), value);
		cell.setValue(values);
		return cell;
	}

}
