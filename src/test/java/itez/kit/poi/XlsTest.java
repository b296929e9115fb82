package itez.kit.poi;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

import com.jfinal.plugin.activerecord.Record;

public class XlsTest {

	private static List<Object> values(ERow row) {
		return row.getCells().stream().map(ECell::getValue).collect(Collectors.toList());
	}

	/** J10: records written as a styled .xls with code and caption rows, then loaded back */
	@Test
	public void writeAndLoad() throws Exception {
		List<Record> recs = Arrays.asList(new Record().set("id", "a").set("caption", "张三").set("score", 90.5),
				new Record().set("id", "b"));
		XlsHeader header = XlsHeader.create().addItem(new XlsHeaderItem("id", "ID"))
				.addItem(new XlsHeaderItem("caption", "姓名").setDefValue("无"))
				.addItem(new XlsHeaderItem("score", "分数").setCellType(CellType.NUMERIC));
		String dir = Files.createTempDirectory("xls").toString();
		String path = XlsWriter.create("o.xls").putSheet("S1", recs, header).generator().export(dir);
		assertEquals(new File(dir, "o.xls").getPath(), path);

		ESheet sheet = EPoi.load(new File(path)).getSheet(0);
		assertEquals("S1", sheet.getCaption());
		assertEquals(4, sheet.getRowCount());
		assertEquals(4, sheet.getCellCount());
		assertEquals(Arrays.asList("ON", "id", "caption", "score"), values(sheet.getRow(0)));
		assertEquals(Arrays.asList("序号", "ID", "姓名", "分数"), values(sheet.getRow(1)));
		assertEquals(Arrays.asList(1.0, "a", "张三", 90.5), values(sheet.getRow(2)));
		// null values: the default where one is set, else an empty cell
		assertEquals(Arrays.asList(2.0, "b", "无", ""), values(sheet.getRow(3)));
		assertEquals(CellType.NUMERIC.name(), sheet.getRow(2).getCells().get(3).getType());
	}

	/** .xlsx is detected; blank rows are not counted but keep their sheet index; limit counts row indices */
	@Test
	public void loadXlsxAndLimit() throws Exception {
		File f = File.createTempFile("xlsx", ".xlsx");
		try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(f)) {
			XSSFSheet s = wb.createSheet("A");
			s.createRow(0).createCell(0).setCellValue("code");
			s.createRow(2).createCell(0).setCellValue(7);
			wb.write(out);
		}
		ESheet sheet = EPoi.load(f).getSheet(0);
		assertEquals(2, sheet.getRowCount());
		assertEquals(2, sheet.getRow(1).getIndex());
		assertEquals(7.0, sheet.getRow(1).getCells().get(0).getValue());
		assertEquals(1, EPoi.load(f, 2).getSheet(0).getRowCount());
	}

	/** render and export need generator() first */
	@Test
	public void needsGenerator() {
		XlsWriter xls = XlsWriter.create("x.xls").putSheet("S", Arrays.asList(), XlsHeader.create());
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
