/*
 * Draws text in one font and colour from a top-left corner. The text is first split into lines at
 * line breaks and, when a width is set, wherever the next character would overflow it. Lines are
 * stacked by font height, and drawing stops at the first line whose bottom would pass the height
 * limit.
 */
package itez.core.util.drawing;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/**
 * 文字元素：左上角位于 (x, y)；宽度大于 0 时按宽度逐字换行，高度大于 0 时超出高度的行不绘制
 */
public class TextElement implements BoardElement {

	private final String text;
	private final int x;
	private final int y;
	private final Integer width;
	private final Integer height;
	private final Font font;
	private final Color color;

	public TextElement(String text, int x, int y, Integer width, Integer height, Font font, Color color) {
		this.text = text;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.font = font;
		this.color = color;
	}

	@Override
	public void drawing(Board board, Graphics2D g) {
		g.setFont(font);
		g.setColor(color);
		FontMetrics fm = g.getFontMetrics();
		// drawString takes a baseline, so adding the ascent keeps the top of the text at y.
		int baseline = y + fm.getAscent();
		for (String line : lines(fm)) {
			// Example: ascent 12, descent 3, line height 16 and height 30. The first line ends at
			// y+15 and is drawn; the second would end at y+31, so drawing stops.
			if (height != null && height > 0 && baseline + fm.getDescent() > y + height)
				break;
			g.drawString(line, x, baseline);
			baseline += fm.getHeight();
		}
	}

	/** 按换行符及宽度分行 */
	private List<String> lines(FontMetrics fm) {
		List<String> lines = new ArrayList<>();
		// The -1 limit keeps trailing empty parts, so "a\n" yields two lines, the second blank.
		for (String para : text.split("\r?\n", -1)) {
			StringBuilder line = new StringBuilder();
			for (char c : para.toCharArray()) {
				// The non-empty check lets a character wider than the width sit alone on a line
				// instead of first producing an empty line.
				if (width != null && width > 0 && line.length() > 0 && fm.stringWidth(line.toString() + c) > width) {
					lines.add(line.toString());
					line.setLength(0);
				}
				line.append(c);
			}
			lines.add(line.toString());
		}
		return lines;
	}

}
