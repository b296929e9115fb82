/*
 * IFileUp that stores files under the local disk root from EFileFactory and returns URLs made of
 * the URL prefix plus the path relative to that root. Every path a caller supplies goes through
 * resolve, which normalizes it against the root and rejects anything outside it. target creates
 * the save directory before a write. Uploads overwrite any file of the same name, and list and
 * remove walk the tree below the resolved path.
 */
package itez.kit.fileup;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import itez.kit.EUid;

/**
 * 本地磁盘存储：文件存于 EFileFactory.getLocalDiskPath() 下，URL 为 getLocalUrl() + 相对路径
 */
class LocalFileUp implements IFileUp {

	@Override
	public boolean createFolder(String folderPath) {
		File dir = resolve(folderPath);
		// True when the directory exists or was just created. A regular file at that path makes
		// both checks fail.
		return dir.isDirectory() || dir.mkdirs();
	}

	@Override
	public String upload(File file, String saveDir) {
		// 默认重命名，同名的临时文件不会互相覆盖
		return upload(file, saveDir, true);
	}

	@Override
	public String upload(BufferedImage image, String saveDir, String newFileName) {
		// Images keep the caller's file name by default, unlike file uploads.
		return upload(image, saveDir, newFileName, false);
	}

	@Override
	public String upload(File file, String saveDir, boolean renameFile) {
		// With renaming, report.pdf is stored as a 32-character UUID plus .pdf. Without it the
		// original name is kept, and an existing file of that name is replaced.
		String name = renameFile ? uniqueName(file.getName()) : file.getName();
		File dest = target(saveDir, name);
		try {
			Files.copy(file.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new RuntimeException("文件上传失败：" + file.getName(), e);
		}
		return toUrl(dest);
	}

	@Override
	public String upload(BufferedImage image, String saveDir, String newFileName, boolean renameFile) {
		String name = renameFile ? uniqueName(newFileName) : newFileName;
		File dest = target(saveDir, name);
		try {
			// 图片格式取自文件扩展名
			if (!ImageIO.write(image, extName(name), dest)) {
				throw new IOException("不支持的图片格式");
			}
		} catch (IOException e) {
			throw new RuntimeException("图片上传失败：" + name, e);
		}
		return toUrl(dest);
	}

	@Override
	public List<FileItem> list(String dir) {
		return list(dir, false);
	}

	@Override
	public List<FileItem> list(String dir, boolean recursive) {
		List<FileItem> items = new ArrayList<>();
		// listFiles returns null for a missing path or a plain file, which yields an empty list.
		File[] files = resolve(dir).listFiles();
		if (files == null) {
			return items;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				if (recursive) {
					// Recursion passes through relPath and back through resolve, so nested files
					// come back with paths relative to the storage root. Directories are never
					// listed themselves.
					items.addAll(list(relPath(f), true));
				}
			} else {
				items.add(new FileItem(f.getName(), f.getName(), extName(f.getName()), f.length(), relPath(f), toUrl(f)));
			}
		}
		return items;
	}

	@Override
	public boolean remove(String pathName) {
		File file = resolve(pathName);
		// 存储根目录本身不可删除
		if (!file.exists() || file.toPath().equals(root())) {
			return false;
		}
		// Files.walk yields a directory before its contents. Reverse path order puts children
		// ahead of parents, so each directory is already empty when it is deleted.
		try (Stream<Path> paths = Files.walk(file.toPath())) {
			// 先删子项再删目录
			paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		} catch (IOException e) {
			return false;
		}
		// Individual delete results are ignored, so success is judged by whether the path is gone
		// afterwards.
		return !file.exists();
	}

	@Override
	public File getFile(String pathName) {
		return resolve(pathName);
	}

	@Override
	public String getFileStoreUrl() {
		return EFileFactory.me.getLocalUrl();
	}

	/** 存储内的文件，目录不存在时创建 */
	private File target(String saveDir, String name) {
		createFolder(saveDir);
		// The name is joined with / and resolved again, so a name containing .. is still checked
		// against the root.
		return resolve(saveDir + "/" + name);
	}

	/** 相对路径转为存储根目录下的文件，不允许越出根目录 */
	private File resolve(String pathName) {
		Path root = root();
		// Backslashes become slashes, and normalize collapses .. before the prefix test.
		// "a/../../x" ends up outside the root and is rejected, while "a/../b" becomes root/b. An
		// absolute path replaces the root in resolve and fails the test too.
		Path file = root.resolve(pathName == null ? "" : pathName.replace("\\", "/")).normalize();
		if (!file.startsWith(root)) {
			throw new IllegalArgumentException("无效的存储路径：" + pathName);
		}
		return file.toFile();
	}

	/** 存储根目录下的相对路径，以 / 分隔 */
	private String relPath(File file) {
		// The absolute, normalized form matches how root is built, so relativize works. Platform
		// separators are turned into / for use in URLs.
		return root().relativize(file.toPath().toAbsolutePath().normalize()).toString().replace(File.separatorChar, '/');
	}

	private static Path root() {
		// Recomputed from EProp through EFileFactory on every call.
		return Paths.get(EFileFactory.me.getLocalDiskPath()).toAbsolutePath().normalize();
	}

	private String toUrl(File file) {
		return getFileStoreUrl().concat(relPath(file));
	}

	private static String uniqueName(String name) {
		String ext = extName(name);
		// A name without a dot gets a bare UUID. "a.tar.gz" keeps only "gz".
		return ext.isEmpty() ? EUid.generator() : EUid.generator().concat(".").concat(ext);
	}

	private static String extName(String name) {
		int dot = name.lastIndexOf('.');
		// Takes the text after the last dot, so a trailing dot yields an empty extension.
		return dot == -1 ? "" : name.substring(dot + 1);
	}
}
