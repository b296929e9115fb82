/*
 * Draws a buffered image with its top-left corner at a fixed position on a board, scaled to the
 * given size.
 */
package itez.core.util.drawing;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * 图片元素：左上角位于 (x, y)，宽、高为空时取图片原尺寸
 */
public class ImageElement implements BoardElement {

	private final BufferedImage image;
	private final int x;
	private final int y;
	private final Integer width;
	private final Integer height;

	public ImageElement(BufferedImage image, int x, int y, Integer width, Integer height) {
		this.image = image;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	@Override
	public void drawing(Board board, Graphics2D g) {
		// A null width or height falls back to the image's own size independently, so only one
		// side may be stretched.
		g.drawImage(image, x, y, width == null ? image.getWidth() : width, height == null ? image.getHeight() : height, null);
	}

}
