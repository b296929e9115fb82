/*
 * Tests the document store in two steps: append registers a FileItem under a plan for the
 * logged-in user, and downAdd fetches a file from a local HTTP server, stores it and registers it.
 * The stored record's name, extension, size, URL and path under the tenant's store folder are
 * checked, along with the saved bytes. A URL that the server does not serve must raise an error
 * naming that URL.
 */
package itez.plat.main.service.impl;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import itez.core.runtime.service.Ioc;
import itez.kit.fileup.EFileFactory;
import itez.kit.fileup.FileItem;
import itez.plat.main.model.FileStore;
import itez.plat.main.model.User;
import itez.plat.main.service.FileStoreService;

import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;

/** J52：文档库登记与下载入库 */
public class FileStoreServiceTest {

	/** append 登记 FileItem（归档存 plan）；downAdd 下载本地 HTTP 服务的文件存入文件存储并登记，下载失败抛出异常 */
	@Test
	public void appendAndDownAdd() throws Exception {
		Env.start(Env.D8, "base_file_store");
		// The logged-in user's id is expected to become the record's cuid.
		Env.login(new User().setId("u8"));
		FileStoreService ser = Ioc.get(FileStoreService.class);
		FileStore fs = ser.append(new FileItem("合同.pdf", "x1.pdf", "pdf", 3L, "ut8/store/x1.pdf", "/upload/ut8/store/x1.pdf"), "contract");
		fs = ser.findById(fs.getId());
		assertEquals("contract", fs.getPlan());
		assertEquals("合同.pdf", fs.getDisplayName());
		assertEquals("u8", fs.getCuid());
		assertEquals(Integer.valueOf(0), fs.getDownCnt());

		byte[] body = "%PDF-1.4 test".getBytes("UTF-8");
		// Port 0 lets the system pick a free port, which is read back when building root.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/docs/a.pdf", ex -> {
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		String root = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			// The query string ?v=1 is expected not to appear in the display name a.pdf.
			FileStore down = ser.findById(ser.downAdd(root + "/docs/a.pdf?v=1").getId());
			assertEquals("a.pdf", down.getDisplayName());
			assertEquals("pdf", down.getExtName());
			assertEquals(Long.valueOf(body.length), down.getFileSize());
			// The file URL is the store's local URL prefix followed by the relative file path.
			assertEquals(EFileFactory.me.getLocalUrl() + down.getFilePath(), down.getFileUrl());
			assertTrue(down.getFilePath().startsWith("ut8/store/"));
			assertArrayEquals(body, Files.readAllBytes(EFileFactory.me.getFileUp().getFile(down.getFilePath()).toPath()));
			try {
				// No context covers /docs/none.pdf, so the server answers 404 and the download
				// must fail.
				ser.downAdd(root + "/docs/none.pdf");
				fail();
			} catch (RuntimeException e) {
				assertEquals("文件下载失败：" + root + "/docs/none.pdf", e.getMessage());
			}
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}

}
