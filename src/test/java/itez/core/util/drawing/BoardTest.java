/*
 * Tests the drawing board. The first test builds an A4 portrait board with a white background and
 * one element that fills a red square at the centre. It exports the board to a temp directory as
 * PNG and checks pixels in the file. The second test serves a 20x10 PNG from a local HTTP server
 * to size a board from its background, expects an error for a missing image and checks
 * rgb()/rgba() parsing.
 */
package itez.core.util.drawing;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class BoardTest {

	/** J29: A4 portrait board, white background, one element at the centre, exported as PNG */
	@Test
	public void drawAndExportPng() throws Exception {
		String dir = Files.createTempDirectory("board").toString();
		new Board("card", Color.WHITE, Board.Paper.A4v).addElement((b, g) -> {
			g.setColor(Color.RED);
			g.fillRect(b.getCenterX(), b.getCenterY(), 10, 10);
		}).drawing().exportPng(dir);
		BufferedImage img = ImageIO.read(new File(dir, "card.png"));
		// A4v is expected to be 1180x1650 pixels, which puts the centre at (590, 825). The 10x10
		// square drawn from there covers (595, 830).
		assertEquals(1180, img.getWidth());
		assertEquals(1650, img.getHeight());
		assertEquals(Color.WHITE.getRGB(), img.getRGB(0, 0));
		assertEquals(Color.RED.getRGB(), img.getRGB(595, 830));
	}

	/** a background image from an http URL sets the size; an unloadable one throws; rgb() colours parse */
	@Test
	public void backgroundAndColours() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", png);
		// Port 0 lets the system choose a free port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/bg.png", ex -> {
			ex.sendResponseHeaders(200, png.size());
			ex.getResponseBody().write(png.toByteArray());
			ex.close();
		});
		server.start();
		try {
			// With only a background image given, the board takes its 20x10 size from the image.
			Board b = new Board("bg", "http://127.0.0.1:" + server.getAddress().getPort() + "/bg.png").drawing();
			assertEquals(20, (int) b.getWidth());
			assertEquals(10, (int) b.getHeight());
		} finally {
			server.stop(0);
		}
		try {
			// The constructor itself fails for an image it cannot load, and the message includes
			// the path.
			new Board("x", "/no/such/bg.png");
			fail();
		} catch (RuntimeException e) {
			assertEquals("背景图片加载失败：/no/such/bg.png", e.getMessage());
		}
		assertEquals(new Color(1, 2, 3), Board.parseFromRgb("rgb(1, 2, 3)"));
		// The fourth rgba component becomes the alpha value, here 4.
		assertEquals(4, Board.parseFromRgb("rgba(1,2,3,4)").getAlpha());
	}
}
