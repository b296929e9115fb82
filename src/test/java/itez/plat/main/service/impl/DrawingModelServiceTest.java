/*
 * Saves a print template and its elements through the model and element services, builds a board
 * from a data record and parameters, exports it as PNG and checks pixels in chosen regions of the
 * image. The elements are a red title, text with data and parameter placeholders, an image whose
 * path comes from the data, a group holding a child whose missing data falls back to a default,
 * and a hidden element. The test then checks a two-page board's height, and checks that the
 * element service lists the referenced data and parameter keys and parses XML and JSON strings
 * into key-value maps.
 */
package itez.plat.main.service.impl;

import static org.junit.Assert.*;

import com.jfinal.kit.Kv;
import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.Record;

import itez.core.runtime.service.Ioc;
import itez.core.util.drawing.Board;
import itez.plat.main.model.DrawingElement;
import itez.plat.main.model.DrawingModel;
import itez.plat.main.service.DrawingElementService;
import itez.plat.main.service.DrawingModelService;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;

/** J58：打印模板按数据生成图片 */
public class DrawingModelServiceTest {

	/**
	 * 模板（背景色）+ 文字、取自数据的图片、分组下的子元素（数据为空时取默认值）、不可见元素，
	 * 以数据与参数生成画板并导出；两页时模板向下重复；元素引用的数据与参数 key
	 */
	@Test
	public void boardToImage() throws Exception {
		Env.start(Env.D8, "base_drawing_model");
		// Env.start clears only the model table by domain, so leftover elements are removed by
		// their ut8 id prefix before the same ids are saved again.
		Db.use("main").update("delete from base_drawing_element where id like 'ut8%'");
		String dir = Files.createTempDirectory("drawing").toString();
		// A 10x10 solid blue PNG stands in for the photo; its path goes into the data record so
		// the element valued #(data.photo) can load it.
		BufferedImage photo = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		Graphics g = photo.getGraphics();
		g.setColor(Color.BLUE);
		g.fillRect(0, 0, 10, 10);
		File photoFile = new File(dir, "photo.png");
		ImageIO.write(photo, "png", photoFile);

		DrawingModelService ser = Ioc.get(DrawingModelService.class);
		DrawingElementService eser = Ioc.get(DrawingElementService.class);
		DrawingModel model = new DrawingModel().setId("ut8m1").setGroupCode("cert").setCaption("cert8").setBackColor("rgb(255,255,240)").setWidth(600).setHeight(300);
		ser.save(model);
		eser.save(text("ut8e1", "CERTIFICATE", 20, 20, 40).setFontStyle(1).setFontColor("rgb(200,0,0)"));
		eser.save(text("ut8e2", "Name: #(data.name)", 20, 90, 24));
		eser.save(text("ut8e3", "Year #(para.year)", 20, 130, 24));
		eser.save(new DrawingElement().setId("ut8e4").setModelId("ut8m1").setType("image").setValue("#(data.photo)").setAtx(450).setAty(100).setWidth(100).setHeight(120).setSort(4));
		eser.save(new DrawingElement().setId("ut8e5").setModelId("ut8m1").setType("group").setSort(5));
		// Using the group's id ut8e5 as modelId places this text inside the group; data has no
		// "none" key, so the test expects the default text to be drawn instead.
		eser.save(text("ut8e6", "#(data.none)", 20, 200, 24).setModelId("ut8e5").setDefaultValue("Grade: N/A"));
		eser.save(text("ut8e7", "HIDDEN", 300, 250, 40).setVisible(0));

		Record data = new Record().set("name", "Zhang San").set("photo", photoFile.getPath());
		Kv para = Kv.by("year", "2024");
		// The PNG is read back as cert8.png, so the exported file is expected to be named after
		// the template caption.
		ser.getBoard("ut8m1", data, para).exportPng(dir);
		BufferedImage img = ImageIO.read(new File(dir, "cert8.png"));
		assertEquals(600, img.getWidth());
		assertEquals(300, img.getHeight());
		// Pixel (5,5) lies outside every element, so it must show the template's background
		// colour.
		assertEquals(new Color(255, 255, 240).getRGB(), img.getRGB(5, 5));
		// Pixel (500,160) falls inside the image element, which spans x 450 to 550 and y 100 to
		// 220, so it must be the photo's blue.
		assertEquals(Color.BLUE.getRGB(), img.getRGB(500, 160));
		// Counts strongly red pixels in the band of the title, which is drawn at y 20 in size 40;
		// more than 100 shows the title's colour was applied.
		assertTrue(count(img, 20, 20, 300, 60, c -> c.getRed() > 150 && c.getGreen() < 80) > 100);
		// Dark pixels around y 200 show that the default text of the grouped child was drawn.
		assertTrue(count(img, 20, 200, 200, 230, c -> c.getRed() < 100) > 50);
		// The hidden element sits at (300,250); every pixel of that area must still be background.
		assertEquals(0, count(img, 300, 240, 600, 300, c -> c.getRGB() != new Color(255, 255, 240).getRGB()));

		// Passing 2 pages repeats the template downward, so the height is 300 × 2 = 600.
		Board two = ser.getBoard(Env.D8, model, data, para, 2);
		assertEquals(600, (int) two.getHeight());
		// The keys follow element order: name (ut8e2), photo (ut8e4), none (ut8e6).
		assertEquals("[name, photo, none]", eser.getKey4Data("ut8m1").toString());
		assertEquals("year", eser.parseFromSet(eser.getKey4Para("ut8m1")));
		assertEquals("2024", eser.parseFromString("<p><year>2024</year><org><name>A</name></org></p>").getStr("year"));
		// A nested XML element becomes a nested Kv, so org maps to a Kv holding name.
		assertEquals("A", ((Kv) eser.parseFromString("<p><org><name>A</name></org></p>").get("org")).getStr("name"));
		assertEquals("2024", eser.parseFromString("{\"year\":\"2024\"}").getStr("year"));
	}

	/**
	 * Builds a text element on template ut8m1 whose sort comes from the id suffix, e.g.
	 * "ut8e3".substring(4) gives 3.
	 */
	private static DrawingElement text(String id, String value, int x, int y, int size) {
		return new DrawingElement().setId(id).setModelId("ut8m1").setType("text").setValue(value).setAtx(x).setAty(y).setFontSize(size).setSort(Integer.valueOf(id.substring(4)));
	}

	/**
	 * Counts pixels matching p in the half-open rectangle x1 ≤ x < x2, y1 ≤ y < y2; for example, x
	 * 20 to 300 and y 20 to 60 tests 280 × 40 = 11200 pixels.
	 */
	private static int count(BufferedImage img, int x1, int y1, int x2, int y2, java.util.function.Predicate<Color> p) {
		int n = 0;
		for (int x = x1; x < x2; x++)
			for (int y = y1; y < y2; y++)
				if (p.test(new Color(img.getRGB(x, y))))
					n++;
		return n;
	}

}
