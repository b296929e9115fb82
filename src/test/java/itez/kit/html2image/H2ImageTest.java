/*
 * Paints a small HTML page through H2Image at 400 by 200, then checks the image size, the red
 * heading in the top half and the white page background.
 */
package itez.kit.html2image;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class H2ImageTest {

	/** J6: the HTML is painted into an image of exactly the requested size */
	@Test
	public void generator() {
		String html = "<html><body bgcolor='#ffffff'><h1><font color='#ff0000'>Hi there</font></h1></body></html>";
		BufferedImage img = new H2Image().generator(html, 400, 200);
		assertEquals(400, img.getWidth());
		assertEquals(200, img.getHeight());
		int red = 0;
		for (int x = 0; x < 400; x++) {
			for (int y = 0; y < 100; y++) {
				int c = img.getRGB(x, y);
				// A pixel counts as red only when its red byte is above 200 and its green and blue
				// bytes are both below 80, so pale or blended edge pixels are not counted.
				if ((c >> 16 & 0xff) > 200 && (c >> 8 & 0xff) < 80 && (c & 0xff) < 80) {
					red++;
				}
			}
		}
		assertTrue("text painted", red > 20);
		assertEquals(0xffffff, img.getRGB(399, 199) & 0xffffff);
	}
}
