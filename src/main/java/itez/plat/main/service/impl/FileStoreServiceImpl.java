/*
 * Registers stored files in a document library. append turns a FileItem into a saved record
 * stamped with the current user. downAdd fetches a URL, writes the bytes to a temporary file,
 * uploads that file under the domain's store directory, then registers it through append.
 */
package itez.plat.main.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.runtime.service.common.IUser;
import itez.kit.EHttp;
import itez.kit.EProp;
import itez.kit.EStr;
import itez.kit.fileup.EFileFactory;
import itez.kit.fileup.FileItem;
import itez.plat.main.model.FileStore;
import itez.plat.main.service.FileStoreService;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.file.Files;

/**
 * 文档库：文件存于 EFileFactory 的存储，记录存于 base_file_store（group 存于 plan 列）
 */
@Define
@Singleton
public class FileStoreServiceImpl extends EModelService<FileStore> implements FileStoreService {

	@Override
	public FileStore append(FileItem fi) {
		return append(fi, null);
	}

	@Override
	public FileStore append(FileItem fi, String group) {
		FileStore fs = new FileStore().setPlan(group).setDisplayName(fi.getDisplayName()).setFileName(fi.getFileName()).setExtName(fi.getExtName())
				.setFileSize(fi.getFileSize()).setFilePath(fi.getFilePath()).setFileUrl(fi.getFileUrl()).setDownCnt(0).setCuid($uid());
		IUser user = $user();
		if (user != null)
			fs.setCuname(user.getCaption());
		fs.save();
		return fs;
	}

	/** 下载 url 的文件，存入当前域的 store 目录并登记，下载失败时抛出异常 */
	@Override
	public FileStore downAdd(String url) {
		byte[] bytes = EHttp.me.getByte(url);
		if (bytes == null)
			throw new RuntimeException("文件下载失败：" + url);
		String name = url.replaceAll("[?#].*$", "");
		// Example: a URL ending in my%20file.pdf?v=2 loses the query, keeps my%20file.pdf, decodes
		// to "my file.pdf" and gets the extension pdf. A URL ending in "/" leaves an empty name,
		// which is later replaced by the stored file name. URLDecoder also turns '+' into a space.
		name = name.substring(name.lastIndexOf('/') + 1);
		try {
			name = URLDecoder.decode(name, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		int dot = name.lastIndexOf('.');
		String ext = dot == -1 ? "" : name.substring(dot + 1);
		String saveDir = EStr.ifEmpty($domain(), EProp.DomainDefault) + "/store";
		File temp = null;
		try {
			File tempDir = new File(EProp.FileUploadTemp);
			tempDir.mkdirs();
			// With no extension the suffix is null, and createTempFile then uses ".tmp".
			temp = File.createTempFile("down", dot == -1 ? null : "." + ext, tempDir);
			Files.write(temp.toPath(), bytes);
			// 存储时重命名为唯一文件名
			String fileUrl = EFileFactory.me.getFileUp().upload(temp, saveDir);
			String fileName = fileUrl.substring(fileUrl.lastIndexOf('/') + 1);
			return append(new FileItem(EStr.ifEmpty(name, fileName), fileName, ext, (long) bytes.length, saveDir + "/" + fileName, fileUrl));
		} catch (IOException e) {
			throw new RuntimeException("文件保存失败：" + url, e);
		} finally {
			// The temporary file is removed whether the upload succeeds or fails.
			if (temp != null)
				temp.delete();
		}
	}

}
