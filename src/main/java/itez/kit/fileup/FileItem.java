/*
 * Description of one stored file, built by LocalFileUp.list with both names set to the on-disk
 * name. Fields are assigned only in the constructor and read through getters.
 */
package itez.kit.fileup;

/**
 * 存储中的文件信息，字段与 FileStore 相同
 */
public class FileItem {

	/** 原始文件名 */
	private String displayName;
	/** 存储文件名 */
	private String fileName;
	/** 扩展名（不含点） */
	private String extName;
	/**
	 * Size in bytes, as File.length reports it.
	 */
	private Long fileSize;
	/** 存储内的相对路径，如 d1/site/a.txt */
	private String filePath;
	/** 访问URL */
	private String fileUrl;

	public FileItem(String displayName, String fileName, String extName, Long fileSize, String filePath, String fileUrl) {
		this.displayName = displayName;
		this.fileName = fileName;
		this.extName = extName;
		this.fileSize = fileSize;
		this.filePath = filePath;
		this.fileUrl = fileUrl;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getFileName() {
		return fileName;
	}

	public String getExtName() {
		return extName;
	}

	public Long getFileSize() {
		return fileSize;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFileUrl() {
		return fileUrl;
	}
}
