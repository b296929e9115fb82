/*
 * Looks up publishing terminals and sends them signed, encrypted data, with or without files. Each
 * push resolves the terminal (by code if needed), builds the target address with apiUrl and builds
 * the form with pack. pack first signs the plain values with genSign and then encrypts them with
 * encrypt, so the terminal must decrypt before checking the signature. The String variants return
 * the raw response, and the Result variants parse it as JSON. sign needs the terminal's token, and
 * crypt needs its pubKey. Either one missing raises a RuntimeException.
 */
package itez.plat.main.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.kit.ECode;
import itez.kit.EHttp;
import itez.kit.EJson;
import itez.kit.EStr;
import itez.kit.restful.EMap;
import itez.kit.restful.Result;
import itez.kit.rsa.RsaKit;
import itez.plat.main.model.Terminal;
import itez.plat.main.service.TerminalService;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 发布终端：向终端自身的接口（base_terminal.url + api）推送文件和数据。<br>
 * 同 TerminalUtil：签名为各签名 key 的值按序拼接后加终端 token 的 md5，签名 key 为 domain（终端的域）加扩展 key；
 * 加密以终端公钥（pubKey）RSA 加密，密文 Base64。推送时对 domain 与全部数据 key（按名称排序）签名，再加密全部数据值。
 */
@Define
@Singleton
public class TerminalServiceImpl extends EModelService<Terminal> implements TerminalService {

	@Override
	public Terminal getTer() {
		return getByDomain($domain());
	}

	@Override
	public Terminal getByDomain(String domain) {
		// Takes the first terminal for the domain.
		return selectFirst(Querys.and(Query.eq("domain", domain)), null, false);
	}

	@Override
	public List<Terminal> getTers(Querys query) {
		return select(query, null, null, false);
	}

	/** 各域启用的终端 */
	@Override
	public List<Terminal> getActiveTer() {
		// Only terminals with used = 1.
		return getTers(Querys.and(Query.eq("used", 1)));
	}

	@Override
	public List<Terminal> getAllTer() {
		// A null query selects every terminal.
		return getTers(null);
	}

	/** 不含通讯密钥 token */
	@Override
	public String getAllTerJson() {
		// The token is removed from each loaded model before serializing.
		return EJson.toJson(getAllTer().stream().map(t -> t.remove("token")).collect(Collectors.toList()));
	}

	@Override
	public Terminal saveTer(Terminal ter) {
		// The result of saveOrUpdate is not checked, and the same object is returned.
		saveOrUpdate(ter);
		return ter;
	}

	@Override
	public String pushFile2Str(Terminal ter, String api, Map<String, File> url, EMap data) {
		return EHttp.me.postFile(apiUrl(ter, api), url, pack(ter, data));
	}

	@Override
	public String pushFile2Str(String terCode, String api, Map<String, File> url, EMap data) {
		// getByCode throws when no terminal has the code.
		return pushFile2Str(getByCode(terCode), api, url, data);
	}

	@Override
	public Result pushFile(Terminal ter, String api, Map<String, File> url, EMap data) {
		return Result.parseJson(pushFile2Str(ter, api, url, data));
	}

	@Override
	public Result pushFile(String terCode, String api, Map<String, File> url, EMap data) {
		return pushFile(getByCode(terCode), api, url, data);
	}

	@Override
	public String pushData2Str(Terminal ter, String api, EMap data) {
		return EHttp.me.postForm(apiUrl(ter, api), pack(ter, data));
	}

	@Override
	public String pushData2Str(String terCode, String api, EMap data) {
		return pushData2Str(getByCode(terCode), api, data);
	}

	@Override
	public Result pushData(Terminal ter, String api, EMap data) {
		return Result.parseJson(pushData2Str(ter, api, data));
	}

	@Override
	public Result pushData(String terCode, String api, EMap data) {
		return pushData(getByCode(terCode), api, data);
	}

	/** 未设置 domain 时取终端的域，签名写入 sign */
	@Override
	public EMap genSign(Terminal ter, EMap data, String[] extendKeys) {
		// An existing domain value in the data is kept and not replaced.
		if (!data.containsKey("domain"))
			data.set("domain", ter.getDomain());
		return data.set("sign", sign(ter, data, extendKeys));
	}

	@Override
	public EMap encrypt(Terminal ter, EMap data, String[] extendKeys) {
		return crypt(ter, data, extendKeys, true);
	}

	/** 以终端公钥解密（终端以私钥加密） */
	@Override
	public EMap decrypt(Terminal ter, EMap data, String[] extendKeys) {
		return crypt(ter, data, extendKeys, false);
	}

	/** 未带签名时抛出异常 */
	@Override
	public boolean valiSign(Terminal ter, EMap data, String[] extendKeys) {
		String signRes = data.getStr("sign");
		if (EStr.isEmpty(signRes))
			throw new RuntimeException("未找到签名");
		// The signature is recomputed over the same keys and compared exactly.
		return signRes.equals(sign(ter, data, extendKeys));
	}

	private String sign(Terminal ter, EMap data, String[] extendKeys) {
		if (EStr.isEmpty(ter.getToken()))
			throw new RuntimeException("终端TOKEN不存在：" + ter.getCode());
		StringBuilder sb = new StringBuilder();
		// Values are joined in the order given, without separators. A missing key adds the text
		// "null", because StringBuilder appends null that way.
		Stream.concat(Stream.of("domain"), extendKeys == null ? Stream.empty() : Arrays.stream(extendKeys)).forEach(k -> sb.append(data.getStr(k)));
		try {
			// Example: domain d, keys [a,b] with values 1 and 2, token t gives md5 of "d12t".
			return ECode.md5(sb.append(ter.getToken()).toString());
		} catch (Exception e) {
			throw new RuntimeException("生成签名异常：" + e.getMessage(), e);
		}
	}

	/** 加密或解密各 key 的值，空值不处理 */
	private EMap crypt(Terminal ter, EMap data, String[] keys, boolean encrypt) {
		if (EStr.isEmpty(ter.getPubKey()))
			throw new RuntimeException("终端公钥不存在：" + ter.getCode());
		try {
			for (String key : keys) {
				String val = data.getStr(key);
				// Empty values are left as they are, so an empty value reaches the terminal
				// unencrypted.
				if (EStr.isEmpty(val))
					continue;
				data.set(key, encrypt ? RsaKit.encryptBASE64(RsaKit.encryptByPublicKey(val.getBytes(EStr.UTF_8), ter.getPubKey()))
						: new String(RsaKit.decryptByPublicKey(val, ter.getPubKey()), EStr.UTF_8));
			}
			return data;
		} catch (Exception e) {
			throw new RuntimeException((encrypt ? "加密异常：" : "解密异常：") + e.getMessage(), e);
		}
	}

	/** 推送的表单：数据的副本，签名并加密全部数据值 */
	private Map<String, String> pack(Terminal ter, EMap data) {
		EMap params = EMap.create().set(data == null ? new HashMap<>() : data);
		// Every key except domain and sign is signed and encrypted, in sorted order. For example,
		// data {b, a} gives keys [a, b].
		String[] keys = ((Map<?, ?>) params).keySet().stream().map(String::valueOf).filter(k -> !"domain".equals(k) && !"sign".equals(k)).sorted().toArray(String[]::new);
		// Signing comes before encryption, so sign covers the plain values.
		encrypt(ter, genSign(ter, params, keys), keys);
		Map<String, String> form = new HashMap<>();
		// Null values are sent as empty strings.
		params.forEach((k, v) -> form.put(String.valueOf(k), v == null ? "" : String.valueOf(v)));
		return form;
	}

	/** 终端地址与接口路径拼接 */
	private String apiUrl(Terminal ter, String api) {
		// Strips trailing slashes and adds exactly one. For example, root "h//" with api "push" or
		// "/push" gives "h/push".
		String root = ter.getUrl().replaceAll("/+$", "");
		return api.startsWith("/") ? root + api : root + "/" + api;
	}

	private Terminal getByCode(String terCode) {
		// Matches the code across all terminals.
		Terminal ter = selectFirst(Querys.and(Query.eq("code", terCode)), null, false);
		if (ter == null)
			throw new RuntimeException("终端不存在：" + terCode);
		return ter;
	}

}
