/*
 * Round-trips data through the poi kit. XlsWriter turns Records and an XlsHeader into an .xls
 * file, and EPoi loads it back as ESheet, ERow and ECell values. The tests check the code and
 * caption header rows, defaults and empty cells for null values, and numeric cell types. They also
 * check .xlsx detection, blank rows, the row limit, and that render and export refuse to run
 * before generator().
 */
package itez.kit.poi;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

import com.jfinal.plugin.activerecord.Record;

public class XlsTest {

	/**
	 * Flattens a row into its cell values in column order, so a whole row can be compared in one
	 * assertEquals.
	 */
	private static List<Object> values(ERow row) {
		return row.getCells().stream().map(ECell::getValue).collect(Collectors.toList());
	}

	/** J10: records written as a styled .xls with code and caption rows, then loaded back */
	@Test
	public void writeAndLoad() throws Exception {
		// The second record sets only id. Its caption and score stay null, which exercises the
		// default-value path and the empty-cell path.
		List<Record> recs = Arrays.asList(new Record().set("id", "a").set("caption", "张三").set("score", 90.5),
				new Record().set("id", "b"));
		XlsHeader header = XlsHeader.create().addItem(new XlsHeaderItem("id", "ID"))
				.addItem(new XlsHeaderItem("caption", "姓名").setDefValue("无"))
				.addItem(new XlsHeaderItem("score", "分数").setCellType(CellType.NUMERIC));
		String dir = Files.createTempDirectory("xls").toString();
		// export returns the path of the written file inside dir.
		String path = XlsWriter.create("o.xls").putSheet("S1", recs, header).generator().export(dir);
		assertEquals(new File(dir, "o.xls").getPath(), path);

		ESheet sheet = EPoi.load(new File(path)).getSheet(0);
		assertEquals("S1", sheet.getCaption());
		// The four rows are the code row, the caption row and one row per record. The four columns
		// are the three header items plus a leading serial-number column with code ON.
		assertEquals(4, sheet.getRowCount());
		assertEquals(4, sheet.getCellCount());
		assertEquals(Arrays.asList("ON", "id", "caption", "score"), values(sheet.getRow(0)));
		assertEquals(Arrays.asList("序号", "ID", "姓名", "分数"), values(sheet.getRow(1)));
		// Numeric cells load as Double, so serial number 1 reads back as 1.0.
		assertEquals(Arrays.asList(1.0, "a", "张三", 90.5), values(sheet.getRow(2)));
		// null values: the default where one is set, else an empty cell
		assertEquals(Arrays.asList(2.0, "b", "无", ""), values(sheet.getRow(3)));
		assertEquals(CellType.NUMERIC.name(), sheet.getRow(2).getCells().get(3).getType());
	}

	/** .xlsx is detected; blank rows are not counted but keep their sheet index; limit counts row indices; boolean cells */
	@Test
	public void loadXlsxAndLimit() throws Exception {
		File f = File.createTempFile("xlsx", ".xlsx");
		try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(f)) {
			XSSFSheet s = wb.createSheet("A");
			s.createRow(0).createCell(0).setCellValue("code");
			// Row 1 is never created, which leaves a gap between row 0 and row 2.
			s.createRow(2).createCell(0).setCellValue(7);
			s.getRow(2).createCell(1).setCellValue(true);
			wb.write(out);
		}
		ESheet sheet = EPoi.load(f).getSheet(0);
		// Only the two existing rows are counted, and the second keeps its sheet index 2 rather
		// than its position 1.
		assertEquals(2, sheet.getRowCount());
		assertEquals(2, sheet.getRow(1).getIndex());
		assertEquals(Arrays.asList(7.0, true), values(sheet.getRow(1)));
		// With limit 2 only row indices 0 and 1 are read, and index 1 is blank, so one row
		// remains.
		assertEquals(1, EPoi.load(f, 2).getSheet(0).getRowCount());

		File x = File.createTempFile("xls", ".xls");
		try (HSSFWorkbook wb = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(x)) {
			wb.createSheet("B").createRow(0).createCell(0).setCellValue(false);
			wb.write(out);
		}
		assertEquals(Arrays.asList(false), values(EPoi.load(x).getSheet(0).getRow(0)));
	}

	/** render and export need generator() first */
	@Test
	public void needsGenerator() {
		XlsWriter xls = XlsWriter.create("x.xls").putSheet("S", Arrays.asList(), XlsHeader.create());
		// fail() throws an AssertionError, which is not a RuntimeException. A call that returns
		// normally therefore escapes the catch and fails the test.
		for (Runnable r : new Runnable[] { xls::render, () -> xls.export("/tmp") }) {
			try {
				r.run();
				fail();
			} catch (RuntimeException e) {
				assertEquals("请先调用generator()方法生成工作表。", e.getMessage());
			}
		}
	}
}
