/*
 * Stand-in for gui.ava.html.Html2Image of the html2image 2.x library (not served by Maven).
 * Only what itez.kit.html2image.H2Image calls; the picture is drawn by the JDK's HTML support.
 */
package gui.ava.html;

import gui.ava.html.renderer.ImageRenderer;

public class Html2Image {

	private final String html;

	private Html2Image(String html) {
		this.html = html;
	}

	public static Html2Image fromHtml(String html) {
		return new Html2Image(html);
	}

	public ImageRenderer getImageRenderer() {
		return new ImageRenderer(html);
	}
}
