/*
 * Tests ZipKit and ZipJava. A folder is zipped with entries under its own name, and unzipped with
 * lower-cased file extensions. zipAsync and unzipAsync report through a callback that receives the
 * ERet also held by the returned AsyncState. A failed async zip still calls back, with state
 * false. Entries whose names climb out of the target folder are not written, and zipping a missing
 * source throws.
 */
package itez.kit.zip;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

import itez.kit.ERet;
import itez.kit.async.AsyncState;

public class ZipJavaTest {

	/**
	 * Each call makes a new temporary directory, so the tests share no files.
	 */
	private static File tmp() throws Exception {
		return Files.createTempDirectory("ziptest").toFile();
	}

	/** J14: zip a folder (entries under its name), unzip it with lower-cased extensions, and the async zip */
	@Test
	public void zipUnzipAsync() throws Exception {
		File base = tmp(), data = new File(base, "data");
		new File(data, "sub").mkdirs();
		Files.write(new File(data, "sub/Photo.JPG").toPath(), "img".getBytes());
		Files.write(new File(data, "a.txt").toPath(), "hello".getBytes());

		// A trailing slash on the source is accepted. The archive is written next to the folder,
		// as the folder path plus .zip.
		String zip = ZipKit.me.zip(data.getPath() + "/", null);
		assertEquals(data.getPath() + ".zip", zip);
		List<String> names = new ArrayList<>();
		try (ZipFile zf = new ZipFile(zip)) {
			zf.stream().forEach(e -> names.add(e.getName()));
		}
		// The entry list is read in archive order, so it is sorted before it is compared.
		Collections.sort(names);
		assertEquals("[data/a.txt, data/sub/Photo.JPG]", names.toString());

		File out = new File(base, "out");
		assertEquals(out.getPath(), ZipKit.me.unzip(zip, out.getPath()));
		// The extension is lower-cased on unzip, so Photo.JPG is read back as Photo.jpg while the
		// base name keeps its case.
		assertEquals("img", new String(Files.readAllBytes(new File(out, "data/sub/Photo.jpg").toPath())));
		assertEquals("hello", new String(Files.readAllBytes(new File(out, "data/a.txt").toPath())));

		CountDownLatch done = new CountDownLatch(1);
		// A one-element array lets the callback lambda hand back its result, since a lambda can
		// only capture effectively final locals.
		ERet[] got = new ERet[1];
		String dest = new File(base, "async.zip").getPath();
		AsyncState state = ZipKit.me.zipAsync(data.getPath(), dest, r -> {
			got[0] = r;
			done.countDown();
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertEquals(dest, got[0].getStr("zip"));
		// The ERet given to the callback must be the very object the returned AsyncState holds as
		// its result.
		assertSame(got[0], state.getResult());
		assertTrue(new File(dest).length() > 0);

		CountDownLatch unzipped = new CountDownLatch(1);
		String outAsync = new File(base, "outAsync").getPath();
		ZipKit.me.unzipAsync(dest, outAsync, r -> {
			got[0] = r;
			unzipped.countDown();
		});
		assertTrue(unzipped.await(10, TimeUnit.SECONDS));
		assertEquals(outAsync, got[0].getStr("unzip"));
		assertTrue(new File(outAsync, "data/a.txt").exists());

		// a failing zip still completes the state, with state false
		CountDownLatch failed = new CountDownLatch(1);
		// Zipping a folder that does not exist must still reach the callback, with the state entry
		// false rather than an exception.
		ZipKit.me.zipAsync(new File(base, "none").getPath(), dest, r -> {
			got[0] = r;
			failed.countDown();
		});
		assertTrue(failed.await(10, TimeUnit.SECONDS));
		assertEquals(false, got[0].get("state"));
	}

	/** entries that climb out of the target folder are skipped; a missing source throws */
	@Test
	public void zipSlipAndMissing() throws Exception {
		File base = tmp(), zip = new File(base, "evil.zip");
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
			// ../evil.txt climbs out directly. ok/../../evil2.txt first enters ok and then climbs
			// two levels, one above out. Only ok/good.txt stays inside.
			for (String n : new String[] { "../evil.txt", "ok/../../evil2.txt", "ok/good.txt" }) {
				zos.putNextEntry(new ZipEntry(n));
				zos.write("x".getBytes());
				zos.closeEntry();
			}
		}
		File out = new File(base, "out");
		out.mkdirs();
		new ZipJava().unzip(zip.getPath(), out.getPath());
		assertTrue(new File(out, "ok/good.txt").exists());
		// out sits directly under base, so one level above out is base, and that is where an
		// escaped entry would land.
		assertFalse(new File(base, "evil.txt").exists());
		assertFalse(new File(base, "evil2.txt").exists());

		try {
			new ZipJava().zip(new File(base, "none").getPath(), null);
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().endsWith("不存在"));
		}
	}
}
