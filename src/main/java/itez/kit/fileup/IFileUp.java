package itez.kit.fileup;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

/**
 * 上传文件处理
 *
 */
public interface IFileUp {
	/**
	 * 创建目录
	 * 
	 * @param folderPath
	 * @return
	 */
	public boolean createFolder(String folderPath);

	/**
	 * 上传文件
	 * 
	 * @param file
	 * @param saveDir
	 * @return
	 */
	public String upload(File file, String saveDir);

	/**
	 * 上传文件
	 * 
	 * @param image
	 * @param saveDir
	 * @param newFileName
	 * @return
	 */
	public String upload(BufferedImage image, String saveDir, String newFileName);

	/**
	 * 上传文件
	 * 
	 * @param file
	 * @param saveDir
	 * @param renameFile
	 * @return
	 */
	public String upload(File file, String saveDir, boolean renameFile);

	/**
	 * 上传文件
	 * 
	 * @param image
	 * @param saveDir
	 * @param newFileName
	 * @param renameFile
	 * @return
	 */
	public String upload(BufferedImage image, String saveDir, String newFileName, boolean renameFile);

	/**
	 * 列出指定目录下的文件
	 * 
	 * @param dir
	 * @return
	 */
	public List<FileItem> list(String dir);

	/**
	 * 列出指定目录下的文件
	 * 
	 * @param dir
	 * @param recursive 是否递归处理子目录
	 * @return
	 */
	public List<FileItem> list(String dir, boolean recursive);

	/**
	 * 删除文件或目录
	 * 
	 * @param pathName
	 * @return
	 */
	public boolean remove(String pathName);

	/**
	 * 获取文件对象
	 * 
	 * @param pathName
	 * @return
	 */
	public File getFile(String pathName);

	/**
	 * 获取文件访问URL的路径
	 * 
	 * @return
	 */
	public String getFileStoreUrl();
}
