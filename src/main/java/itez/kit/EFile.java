/*
 * Static helpers for whole-file UTF-8 text reads and writes, classpath resource reading, recursive
 * copy and delete, and unzipping through ZipKit. The methods keep no state and do not depend on
 * each other. Apart from unzip, each one rethrows a checked IOException as UncheckedIOException,
 * so callers need no try blocks. read, write and readInJar all use EStr.UTF_8, so text saved by
 * write reads back unchanged through read.
 */
package itez.kit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;

import itez.kit.zip.ZipKit;

/**
 * 文件工具（文本按 UTF-8），IO 错误以 UncheckedIOException 抛出
 */
public class EFile {

	/**
	 * 读取类路径下的文本资源，不存在时返回 null
	 */
	public static String readInJar(String path) {
		// Try-with-resources closes the stream on every exit path, including the early null
		// return. The path is resolved from the classpath root, as ClassLoader.getResourceAsStream
		// does.
		try (InputStream in = EFile.class.getClassLoader().getResourceAsStream(path)) {
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies in 4096-byte chunks until read returns -1, so a 10000-byte resource takes
			// reads of 4096, 4096 and 1808 bytes.
			for (int len; (len = in.read(buf)) != -1;) {
				out.write(buf, 0, len);
			}
			return new String(out.toByteArray(), EStr.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * 读取整个文本文件
	 */
	public static String read(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()), EStr.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * 写入整个文本文件（覆盖）
	 */
	public static void write(File file, String content) {
		try {
			// A null content writes an empty file instead of throwing. Files.write with no options
			// creates the file or truncates an existing one, but the parent directory must already
			// exist.
			Files.write(file.toPath(), (content == null ? "" : content).getBytes(EStr.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * 递归复制目录；源为文件时复制为目标文件（覆盖）
	 */
	public static void copyDir(File src, File dest) {
		try {
			if (src.isDirectory()) {
				// mkdirs also creates any missing ancestors of dest before the children are copied
				// into it.
				dest.mkdirs();
				// listFiles returns null on an I/O error, so the check skips the children rather
				// than failing with a NullPointerException.
				File[] files = src.listFiles();
				if (files != null) {
					for (File f : files) {
						copyDir(f, new File(dest, f.getName()));
					}
				}
			} else {
				// A destination given as a bare relative name has no parent, hence the null check
				// before creating parent directories.
				if (dest.getParentFile() != null) {
					dest.getParentFile().mkdirs();
				}
				Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * 递归删除目录（或文件），不存在时忽略；不跟随符号链接
	 */
	public static void deleteDir(String path) {
		Path root = new File(path).toPath();
		// NOFOLLOW_LINKS makes a dangling symbolic link count as existing, so the link itself is
		// still removed. A path that does not exist returns quietly.
		if (!Files.exists(root, LinkOption.NOFOLLOW_LINKS)) {
			return;
		}
		try {
			// walkFileTree calls postVisitDirectory only after every entry inside the directory
			// has been visited, so each directory is already empty when it is deleted. The first
			// failed delete stops the walk and is rethrown.
			Files.walkFileTree(root, new SimpleFileVisitor<Path>() {
				@Override
				public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
					Files.delete(file);
					return FileVisitResult.CONTINUE;
				}

				@Override
				public FileVisitResult postVisitDirectory(Path dir, IOException e) throws IOException {
					Files.delete(dir);
					return FileVisitResult.CONTINUE;
				}
			});
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * 解压至同级目录（文件名第一个点之前的部分）
	 */
	public static void unzip(String zipPath) {
		ZipKit.me.unzip(zipPath, null);
	}

}
