/*
 * Plays the terminal with a local HTTP server that holds an RSA private key, while the saved
 * terminal record carries the public key and a token. pushData is expected to send a form with the
 * domain, each value encrypted and an MD5 signature over the plain values. The server replies with
 * an echo encrypted under the private key, which decrypt must open. pushFile sends a multipart
 * body with a sign field. The last steps check that genSign output passes valiSign until a signed
 * value changes.
 */
package itez.plat.main.service.impl;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import itez.core.runtime.service.Ioc;
import itez.kit.ECode;
import itez.kit.restful.EMap;
import itez.kit.restful.Result;
import itez.plat.main.model.Terminal;
import itez.plat.main.service.TerminalService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import org.junit.Test;

/** J56：向终端自身的接口推送数据和文件（签名、加密） */
public class TerminalServiceTest {

	/**
	 * 终端（本地 HTTP 服务，持私钥）收到的表单：domain、加密的各数据值、对明文的签名；
	 * 终端以私钥加密的回复由 decrypt 解开；文件以 multipart 推送；签名被改动时 valiSign 为 false
	 */
	@Test
	public void pushToTerminal() throws Exception {
		Env.start(Env.D8, "base_terminal");
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		// A 1024-bit key with PKCS#1 padding fits at most 117 bytes of plain text, enough for the
		// short values here.
		gen.initialize(1024);
		KeyPair keys = gen.generateKeyPair();
		// The handler fills form and fileBody, and the test reads them after each push call
		// returns.
		Map<String, String> form = new HashMap<>();
		StringBuilder fileBody = new StringBuilder();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/api/", ex -> {
			ByteArrayOutputStream in = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads the request body until read stops returning bytes.
			for (int n; (n = ex.getRequestBody().read(buf)) > 0;)
				in.write(buf, 0, n);
			String reply = "{\"state\":true,\"msg\":\"ok\"}";
			if (ex.getRequestURI().getPath().equals("/api/x")) {
				// Splits the urlencoded form on & and =, which works only while no encoded value
				// holds a raw =.
				for (String kv : in.toString("UTF-8").split("&"))
					form.put(URLDecoder.decode(kv.split("=")[0], "UTF-8"), URLDecoder.decode(kv.split("=")[1], "UTF-8"));
				// Decrypts field a with the private key, prefixes 收到 and re-encrypts it with the
				// private key, so only the public key can read the echo.
				reply = "{\"state\":true,\"msg\":\"ok\",\"data\":{\"echo\":\"" + rsa(Cipher.ENCRYPT_MODE, keys, "收到" + rsa(Cipher.DECRYPT_MODE, keys, form.get("a"))) + "\"}}";
			} else
				fileBody.append(in.toString("UTF-8"));
			byte[] out = reply.getBytes("UTF-8");
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
		try {
			TerminalService ser = Ioc.get(TerminalService.class);
			String pub = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
			// The URL ends with /, and both /api/x and api/file reach the /api/ context.
			Terminal ter = ser.saveTer(new Terminal().setCode("ter8").setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/").setToken("tk8").setPubKey(pub));
			assertEquals("ter8", ser.getTer().getCode());

			Result ret = ser.pushData("ter8", "/api/x", EMap.by("a", 1).set("b", "中文"));
			assertTrue(ret.getState());
			assertEquals("ut8", form.get("domain"));
			assertEquals("1", rsa(Cipher.DECRYPT_MODE, keys, form.get("a")));
			assertEquals("中文", rsa(Cipher.DECRYPT_MODE, keys, form.get("b")));
			// The signature is the MD5 of domain, values in order and token: "ut8" + "1" + "中文" +
			// "tk8".
			assertEquals(ECode.md5("ut81中文tk8"), form.get("sign"));
			assertEquals("收到1", ser.decrypt(ter, ret.getData(), new String[] { "echo" }).getStr("echo"));

			File f = File.createTempFile("ter8", ".txt");
			Files.write(f.toPath(), "file-content-8".getBytes("UTF-8"));
			assertTrue(ser.pushFile("ter8", "api/file", Collections.singletonMap("file", f), EMap.by("dir", "/news")).getState());
			assertTrue(fileBody.toString().contains("file-content-8"));
			assertTrue(fileBody.toString().contains("name=\"sign\""));

			EMap signed = ser.genSign(ter, EMap.by("x", "y"), new String[] { "x" });
			assertTrue(ser.valiSign(ter, signed, new String[] { "x" }));
			// Changing x after signing must fail validation.
			assertFalse(ser.valiSign(ter, signed.set("x", "z"), new String[] { "x" }));
		} finally {
			server.stop(0);
		}
	}

	/** 终端一方：以私钥加密或解密（Base64） */
	private static String rsa(int mode, KeyPair keys, String text) {
		try {
			Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			c.init(mode, keys.getPrivate());
			return mode == Cipher.ENCRYPT_MODE ? Base64.getEncoder().encodeToString(c.doFinal(text.getBytes("UTF-8")))
					: new String(c.doFinal(Base64.getDecoder().decode(text)), "UTF-8");
		} catch (Exception e) {
			// Checked exceptions are wrapped so the helper can be called inside the server
			// handler.
			throw new RuntimeException(e);
		}
	}

}
