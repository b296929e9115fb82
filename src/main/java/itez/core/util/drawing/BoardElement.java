package itez.core.util.drawing;

import java.awt.Graphics2D;

/**
 * 画板元素，Board.drawing() 时按加入顺序绘制
 */
public interface BoardElement {

	/**
	 * 在画板上绘制本元素
	 * 
	 * @param board 画板（尺寸、中心点等）
	 * @param g 画板的画笔
	 */
	void drawing(Board board, Graphics2D g);
}
