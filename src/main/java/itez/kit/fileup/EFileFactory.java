/*
 * Singleton that supplies the local-disk IFileUp and computes its root directory and URL prefix
 * from EProp. Both values are recomputed on every call, and LocalFileUp resolves every path
 * against getLocalDiskPath.
 */
package itez.kit.fileup;

import java.io.File;

import com.jfinal.kit.PathKit;

import itez.kit.EProp;

/**
 * 文件存储工厂：本地磁盘存储（EProp.LocalFilePath / LocalFileUrl）
 */
public class EFileFactory {

	public static final EFileFactory me = new EFileFactory();

	private final IFileUp fileUp = new LocalFileUp();

	private EFileFactory() {
	}

	/**
	 * 文件存储实例
	 */
	public IFileUp getFileUp() {
		return fileUp;
	}

	/**
	 * 本地存储的磁盘根目录，以分隔符结尾；相对路径基于Web根目录
	 */
	public String getLocalDiskPath() {
		File root = new File(EProp.LocalFilePath);
		if (!root.isAbsolute()) {
			// A relative setting such as the default "upload" is placed under the web root, giving
			// <web root>/upload/.
			root = new File(PathKit.getWebRootPath(), EProp.LocalFilePath);
		}
		return root.getPath().concat(File.separator);
	}

	/**
	 * 本地存储的访问URL前缀，以 / 结尾
	 */
	public String getLocalUrl() {
		String url = EProp.LocalFileUrl;
		// "/upload" becomes "/upload/", so a relative path can be appended directly.
		return url.endsWith("/") ? url : url.concat("/");
	}
}
