/*
 * Stand-in for the terminal management server https://terminal.example: check-in
 * (/mgr/api/term/checkin) hands the server's RSA public key to a terminal with the token it is given; the signed call
 * /mgr/api/term/chgpass decrypts the password with the server's private key and checks the md5 sign
 * (domain + password + token) before it answers with state true.
 */
package itez.stub;

import com.alibaba.fastjson.JSONObject;
import com.jfinal.kit.HashKit;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;

public class TerminalServer extends StubServer {

	private final String token;
	private final KeyPair keys;

	public TerminalServer(String token) throws Exception {
		super("terminal.example");
		this.token = token;
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(2048);
		this.keys = gen.generateKeyPair();
	}

	@Override
	protected String answer(String path, Map<String, String> paras, String body) throws Exception {
		JSONObject rsp = new JSONObject();
		if (path.equals("/mgr/api/term/checkin") && token.equals(paras.get("token"))) {
			String key = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
			return rsp.fluentPut("state", true).fluentPut("data", new JSONObject().fluentPut("key", key)).toJSONString();
		}
		if (path.equals("/mgr/api/term/chgpass") && paras.get("pass") != null) {
			Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			c.init(Cipher.DECRYPT_MODE, keys.getPrivate());
			String pass = new String(c.doFinal(Base64.getDecoder().decode(paras.get("pass"))), StandardCharsets.UTF_8);
			if (HashKit.md5(paras.get("domain") + pass + token).equals(paras.get("sign"))) {
				return rsp.fluentPut("state", true).fluentPut("msg", "操作成功").toJSONString();
			}
			return rsp.fluentPut("state", false).fluentPut("msg", "签名错误").toJSONString();
		}
		return rsp.fluentPut("state", false).fluentPut("msg", "Token无效").toJSONString();
	}

}
