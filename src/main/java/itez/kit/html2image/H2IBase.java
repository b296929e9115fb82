package itez.kit.html2image;

import java.awt.image.BufferedImage;

/**
 * Renders an HTML string to an image; width and height are in pixels.
 */
public abstract class H2IBase {
	/**
	 * 生成图片
	 * 
	 * @param html
	 * @param width
	 * @param height
	 * @return
	 */
	public abstract BufferedImage generator(String html, int width, int height);
}
