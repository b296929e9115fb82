package itez.kit.fileup;

import java.awt.image.BufferedImage;
import java.io.File;

import itez.kit.EUid;

/**
 * 文件上传工具，使用 EFileFactory 提供的存储
 */
public class EFileKit {

	/**
	 * 上传文件（重命名为唯一文件名），返回访问URL
	 * 
	 * @param file
	 * @param saveDir 存储目录，如 domain/sub
	 */
	public static String upload(File file, String saveDir) {
		return EFileFactory.me.getFileUp().upload(file, saveDir);
	}

	/**
	 * 上传图片，以唯一文件名按指定格式保存，返回访问URL
	 * 
	 * @param image
	 * @param formatName 图片格式，如 jpg、png
	 * @param saveDir 存储目录，如 domain/sub
	 */
	public static String upload(BufferedImage image, String formatName, String saveDir) {
		return EFileFactory.me.getFileUp().upload(image, saveDir, EUid.generator().concat(".").concat(formatName));
	}
}
