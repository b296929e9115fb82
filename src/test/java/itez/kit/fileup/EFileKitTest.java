package itez.kit.fileup;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

import com.jfinal.kit.PathKit;

public class EFileKitTest {

	private static String web;

	@BeforeClass
	public static void webRoot() throws Exception {
		web = Files.createTempDirectory("web").toString();
		// LocalFilePath=upload is relative to the web root
		PathKit.setWebRootPath(web);
	}

	/** J5: upload a file and an image to the local disk, list, read back, remove */
	@Test
	public void uploadListRemove() throws Exception {
		File src = File.createTempFile("upa", ".txt");
		Files.write(src.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
		String url = EFileKit.upload(src, "d1/site");
		// stored in a folder of the year, as the site backup copies them
		assertTrue(url, url.startsWith("/upload/d1/site/" + java.time.Year.now() + "/") && url.endsWith(".txt"));

		IFileUp up = EFileFactory.me.getFileUp();
		List<FileItem> items = up.list("d1/site", true);
		assertEquals(1, items.size());
		FileItem item = items.get(0);
		assertEquals(url, item.getFileUrl());
		assertEquals(5L, (long) item.getFileSize());
		File stored = up.getFile(item.getFilePath());
		assertEquals(new File(web, "upload/" + item.getFilePath()).getCanonicalPath(), stored.getCanonicalPath());
		assertEquals("hello", new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));

		// the same temp file again is stored under a new name (the collector reuses thu.jpg)
		EFileKit.upload(src, "d1/site");
		assertEquals(2, up.list("d1/site", true).size());

		String img = EFileKit.upload(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", "d1/img");
		assertTrue(img.endsWith(".png"));
		assertEquals(3, ImageIO.read(up.getFile(img.substring("/upload/".length()))).getWidth());
		// d1 holds only folders: files are found only recursively
		assertEquals(0, up.list("d1").size());
		assertEquals(3, up.list("d1", true).size());

		assertTrue(up.remove("d1/site"));
		assertTrue(up.list("d1/site").isEmpty());
	}

	/** paths end with a separator; nothing outside the store root is reachable and the root is not removable */
	@Test
	public void pathRules() {
		assertEquals(new File(web, "upload").getPath() + File.separator, EFileFactory.me.getLocalDiskPath());
		assertEquals("/upload/", EFileFactory.me.getLocalUrl());
		IFileUp up = EFileFactory.me.getFileUp();
		try {
			up.getFile("d1/../../etc/passwd");
			fail();
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage().startsWith("无效的存储路径"));
		}
		assertFalse(up.remove(""));
	}
}
