/*
 * Stand-in for gui.ava.html.renderer.ImageRenderer of the html2image 2.x library (not served by Maven).
 * Only what itez.kit.html2image.H2Image calls: the HTML is laid out by a javax.swing.JEditorPane
 * and painted into a BufferedImage (works headless). Defaults as in html2image: width 1024, auto height.
 */
package gui.ava.html.renderer;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JEditorPane;

public class ImageRenderer {

	private final String html;
	private int width = 1024;
	private int height = -1;
	private boolean autoHeight = true;

	public ImageRenderer(String html) {
		this.html = html;
	}

	public ImageRenderer setWidth(int width) {
		this.width = width;
		return this;
	}

	public ImageRenderer setHeight(int height) {
		this.height = height;
		return this;
	}

	/** true: the height follows the content; false: the set height is used */
	public ImageRenderer setAutoHeight(boolean autoHeight) {
		this.autoHeight = autoHeight;
		return this;
	}

	public BufferedImage getBufferedImage() {
		JEditorPane pane = new JEditorPane("text/html", html);
		pane.setEditable(false);
		pane.setSize(width, Short.MAX_VALUE);
		Dimension pref = pane.getPreferredSize();
		int h = autoHeight || height <= 0 ? pref.height : height;
		pane.setSize(width, h);
		BufferedImage img = new BufferedImage(width, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(pane.getBackground());
		g.fillRect(0, 0, width, h);
		pane.print(g);
		g.dispose();
		return img;
	}
}
