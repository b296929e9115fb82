package itez.kit.fileup;

import java.awt.image.BufferedImage;
import java.io.File;

import itez.kit.EStr;
import itez.kit.EUid;

/**
 * 文件上传工具，使用 EFileFactory 提供的存储
 */
public class EFileKit {

	/**
	 * 上传文件（重命名为唯一文件名），返回访问URL
	 * 
	 * @param file
	 * @param saveDir 存储目录，如 domain/sub，文件存于其下的年份目录
	 */
	public static String upload(File file, String saveDir) {
		return EFileFactory.me.getFileUp().upload(file, yearDir(saveDir));
	}

	/**
	 * 上传图片，以唯一文件名按指定格式保存，返回访问URL
	 * 
	 * @param image
	 * @param formatName 图片格式，如 jpg、png
	 * @param saveDir 存储目录，如 domain/sub
	 */
	public static String upload(BufferedImage image, String formatName, String saveDir) {
		return EFileFactory.me.getFileUp().upload(image, yearDir(saveDir), EUid.generator().concat(".").concat(formatName));
	}

	/**
	 * 按年份分目录存放（站点备份按年份复制上传文件）
	 */
	private static String yearDir(String saveDir) {
		return String.join(EStr.FileSep, saveDir, String.valueOf(java.time.Year.now().getValue()));
	}
}
