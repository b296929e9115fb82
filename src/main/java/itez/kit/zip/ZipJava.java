/*
 * Zips a file or directory tree with java.util.zip and unpacks archives with Apache Commons
 * Compress, logging the start and end of each. The blocking methods wrap every failure in a
 * RuntimeException. The async variants register a state with AsyncKit, run the blocking method on
 * a new thread, and complete the state with an ERet holding either the result path or state false
 * with the error message. compress recurses through directories and names entries relative to the
 * source's own name. uncompress writes entries in stream order below the destination folder.
 */
package itez.kit.zip;

import itez.kit.ELog;
import itez.kit.ERet;
import itez.kit.EStr;
import itez.kit.async.AsyncKit;
import itez.kit.async.AsyncState;
import itez.kit.async.ICallBack;
import itez.kit.log.ELogBase;
import itez.kit.log.ExceptionUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;

/**
 * 文件压缩/解压实现类
 */
public class ZipJava implements IZip {

	/**
	 * Size of the copy buffer used when writing entries and when extracting them.
	 */
	public static final int BUFFER_SIZE = 2048;

	private ELogBase log = ELog.log(ZipJava.class);

	@Override
	public String zip(String srcPath, String destPath) {
		if (EStr.isEmpty(srcPath)) {
			throw new RuntimeException("未传入源路径");
		}
		int len = srcPath.length();

		// A single trailing separator is stripped so the name and default target come out right:
		// "data/" becomes "data", which archives to "data.zip" with entries under "data/".
		char lastChr = srcPath.charAt(len - 1);
		if (lastChr == '/' || lastChr == '\\') {
			srcPath = srcPath.substring(0, len - 1);
		}
		File src = new File(srcPath);
		if (!src.exists()) {
			throw new RuntimeException(srcPath + "不存在");
		}
		if (EStr.isEmpty(destPath)) {
			destPath = srcPath + ".zip";
		}
		File zipFile = new File(destPath);
		ZipOutputStream zos = null;
		try {
			log.info("开始压缩：{}", srcPath);
			FileOutputStream fos = new FileOutputStream(zipFile);
			CheckedOutputStream cos = new CheckedOutputStream(fos, new CRC32());
			zos = new ZipOutputStream(cos);
			compress(src, zos, src.getName());
			log.info("压缩完成：{}", destPath);
			return destPath;
		} catch (Exception e) {
			log.error("压缩时发生错误。");
			log.error(ExceptionUtil.getMessage(e));
			throw new RuntimeException("压缩逻辑发生错误", e);
		} finally {
			// Closing the zip stream writes the archive's central directory and also closes the
			// wrapped checksum and file streams.
			if (zos != null) {
				try {
					zos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public AsyncState zipAsync(String srcPath, String destPath) {
		return zipAsync(srcPath, destPath, null);
	}

	@Override
	public AsyncState zipAsync(String srcPath, String destPath, ICallBack callback) {
		// The state is registered before the thread starts, so the caller receives it immediately
		// and the callback is attached before completion.
		final AsyncState state = AsyncKit.me.start(callback);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The state is completed after zip returns, with the archive path under "zip", or
				// with state false and the error when zip throws.
				ERet ret;
				try {
					String zipPath = zip(srcPath, destPath);
					ret = ERet.ok("zip", zipPath);
				} catch (RuntimeException e) {
					ret = ERet.create("state", false).set("msg", e.getMessage());
				}
				state.complete(ret);
			}
		}).start();
		return state;
	}

	/**
	 * 压缩
	 */
	private static void compress(File sourceFile, ZipOutputStream zos, String entryName) throws Exception {
		byte[] buf = new byte[BUFFER_SIZE];
		// A regular file becomes one entry copied in BUFFER_SIZE chunks.
		if (sourceFile.isFile()) {
			zos.putNextEntry(new ZipEntry(entryName));
			FileInputStream in = new FileInputStream(sourceFile);
			int len;
			while ((len = in.read(buf)) != -1) {
				zos.write(buf, 0, len);
			}
			zos.closeEntry();
			in.close();
		} else {
			File[] listFiles = sourceFile.listFiles();
			// A folder with no listing, whether empty or unreadable, gets a single "name/" entry
			// so it still appears in the archive.
			if (listFiles == null || listFiles.length == 0) {
				zos.putNextEntry(new ZipEntry(entryName + "/"));
				zos.closeEntry();// 空文件夾的處理
			} else {
				for (File file : listFiles) {
					// Entry names always use "/" as the separator, whatever the platform separator
					// is.
					compress(file, zos, entryName + "/" + file.getName());// 递归文件夹
				}
			}
		}
	}

	/**
	 * 解压缩
	 */
	private static void uncompress(File sourceFile, String destPath) throws Exception {
		FileInputStream fis = new FileInputStream(sourceFile);
		ZipArchiveInputStream zstream = new ZipArchiveInputStream(fis);
		ZipArchiveEntry entry = null;
		byte[] buf = new byte[BUFFER_SIZE];
		// A separator is appended to both sides of the prefix test so that a root of "/out"
		// accepts "/out/a" but not "/out2/a".
		String destRoot = new File(destPath).getCanonicalPath() + File.separator;
		while ((entry = zstream.getNextZipEntry()) != null) {
			String path = destPath.concat(File.separator).concat(entry.getName());
			// 跳过指向目标目录之外的条目
			if (!(new File(path).getCanonicalPath() + File.separator).startsWith(destRoot)) {
				continue;
			}
			// Directory entries only create folders; no data is written for them.
			if (entry.isDirectory()) {
				File dest = new File(path);
				if (!dest.exists()) {
					dest.mkdirs();
				}
				continue;
			}
			// 文件名后缀转为小写
			int dot = path.lastIndexOf(".");
			// The dot is searched in the whole path, so a dotted folder name with an undotted file
			// lowercases the rest: "v1.Dir/File" becomes "v1.dir/file", while "docs/Readme.TXT"
			// becomes "docs/Readme.txt".
			if (dot != -1) {
				path = path.substring(0, dot).concat(path.substring(dot).toLowerCase());
			}
			// 条目可能不带目录项（zip 只为空目录写目录项），先建父目录
			new File(path).getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(path);
			int len = -1;
			// Reading the archive stream returns only the current entry's bytes and yields -1 at
			// the end of that entry.
			while ((len = zstream.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
			fos.close();
		}
		zstream.close();
		fis.close();
	}

	@Override
	public String unzip(String srcPath, String destPath) {
		if (EStr.isEmpty(srcPath)) {
			throw new RuntimeException("未传入源路径");
		}
		File src = new File(srcPath);
		if (!src.exists()) {
			throw new RuntimeException(srcPath + "不存在");
		}
		if (EStr.isEmpty(destPath)) {
			// By default the output goes to a sibling folder named after the source up to its
			// first dot: "/tmp/a.b.zip" extracts into "/tmp/a".
			destPath = src.getAbsoluteFile().getParent().concat(File.separator).concat(src.getName().split("\\.")[0]);
		}
		try {
			log.info("开始解压缩：{}", srcPath);
			uncompress(src, destPath);
			log.info("解压缩完成：{}", destPath);
			return destPath;
		} catch (Exception e) {
			log.error("解压缩时发生错误。");
			log.error(ExceptionUtil.getMessage(e));
			throw new RuntimeException("解压缩逻辑发生错误", e);
		}
	}

	@Override
	public AsyncState unzipAsync(String srcPath, String destPath) {
		return unzipAsync(srcPath, destPath, null);
	}

	@Override
	public AsyncState unzipAsync(String srcPath, String destPath, ICallBack callback) {
		final AsyncState state = AsyncKit.me.start(callback);
		// Same flow as zipAsync, with the extracted folder reported under "unzip".
		new Thread(() -> {
			ERet ret;
			try {
				ret = ERet.ok("unzip", unzip(srcPath, destPath));
			} catch (RuntimeException e) {
				ret = ERet.create("state", false).set("msg", e.getMessage());
			}
			state.complete(ret);
		}).start();
		return state;
	}

}
