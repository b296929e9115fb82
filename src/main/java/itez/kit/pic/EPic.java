/*
 * Declares image compression for subclasses to implement: by quality only, by scale, to a fixed
 * width and height, and within maximum bounds (compressFree). Each variant comes as a pair, one
 * writing the result to destPath and one returning it as a BufferedImage.
 */
package itez.kit.pic;

import java.awt.image.BufferedImage;

public abstract class EPic {

	// --------常规无等比例压缩-----------------//
	// 保留原图大小，压缩品质
	public abstract void compress(String srcPath, String destPath, Float quality);

	public abstract BufferedImage compress(String srcPath, Float quality);

	// 按规定比例压缩
	public abstract void compress(String srcPath, String destPath, Float quality, Float scale);

	public abstract BufferedImage compress(String srcPath, Float quality, Float scale);

	// 宽高压缩（可能失真）
	public abstract void compress(String srcPath, String destPath, Float quality, Integer width, Integer height);

	public abstract BufferedImage compress(String srcPath, Float quality, Integer width, Integer height);

	// ----------等比例压缩（不允许失真）//
	// 宽高压缩（不允许失真），按设定的宽高限制最大值
	public abstract void compressFree(String srcPath, String destPath, Float quality, Integer width, Integer height);

	public abstract BufferedImage compressFree(String srcPath, Float quality, Integer width, Integer height);
}
