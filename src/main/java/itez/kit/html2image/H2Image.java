/*
 * Renders an HTML string into a fixed-size image through the Html2Image renderer, for callers that
 * hold an H2IBase reference.
 */
package itez.kit.html2image;

import gui.ava.html.Html2Image;
import gui.ava.html.renderer.ImageRenderer;

import java.awt.image.BufferedImage;

class H2Image extends H2IBase {

	@Override
	public BufferedImage generator(String html, int width, int height) {
		Html2Image h2i = Html2Image.fromHtml(html);
		ImageRenderer render = h2i.getImageRenderer();
		render.setAutoHeight(false).setWidth(width).setHeight(height);
		return render.getBufferedImage();
	}
}
