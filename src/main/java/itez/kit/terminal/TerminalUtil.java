/*
 * Client helpers for a remote management service. checkIn sends DOMAIN and TOKEN to the server and
 * stores the returned public key in the shared KEYS[0]. getDataStr, encrypt and decrypt all throw
 * until that key is present, so checkIn must run first. Outgoing parameters are signed with an MD5
 * of selected values followed by TOKEN, chosen fields are RSA-encrypted with the stored key, and
 * the form is posted under SERVER_ROOT. Every failure is logged and rethrown as a
 * RuntimeException.
 */
package itez.kit.terminal;

import static itez.kit.terminal.TerminalCommon.DOMAIN;
import static itez.kit.terminal.TerminalCommon.KEYS;
import static itez.kit.terminal.TerminalCommon.SERVER_ROOT;
import static itez.kit.terminal.TerminalCommon.TOKEN;

import itez.kit.ECode;
import itez.kit.EHttp;
import itez.kit.ELog;
import itez.kit.EStr;
import itez.kit.log.ELogBase;
import itez.kit.restful.EMap;
import itez.kit.restful.Result;
import itez.kit.rsa.RsaKit;

/**
 * 远程服务签到工具<br>
 * SERVER_ROOT:远程服务根路径<br>
 * DOMAIN:域名<br>
 * TOKEN:通讯密匙<br>
 * KEYS:密码数组，0为服务器公钥<br>
 */
public abstract class TerminalUtil {

    private static ELogBase log = ELog.log(TerminalUtil.class);

    /**
     * 获取注册信息，每次启动调用。
     */
    public static void checkIn() {
        // The token is checked before any network call, so a missing configuration fails at
        // startup rather than on the server side.
        if (EStr.isEmpty(TOKEN)) {
            throw new RuntimeException("本地Token未设置！");
        }
        String url = EStr.join(SERVER_ROOT, "/mgr/api/term/checkin?domain=", DOMAIN, "&token=", TOKEN);
        String json = EHttp.me.get(url);
        if (EStr.isEmpty(json)) {
            log.error("签到失败");
            throw new RuntimeException("签到失败");
        }
        Result ret = Result.parseJson(json);
        if (null == ret) {
            log.error("签到结果为空");
            throw new RuntimeException("签到结果为空");
        }
        // On success the "key" field of the reply replaces KEYS[0], so calling checkIn again
        // refreshes the key for all later requests.
        if (ret.getState()) {
            KEYS[0] = ret.getData().getStr("key");
            log.info("签到成功");
        } else {
            log.error("签到失败，原因：{}", ret.getMsg());
            throw new RuntimeException(ret.getMsg());
        }
    }

    /** 修改用户密码，密码必须加密 */
    public static void chgpass(String pass) {
        EMap params = EMap.by("domain", DOMAIN).set("pass", pass);
        // The signature is computed over domain and then pass while pass is still plaintext. The
        // following encrypt call then replaces pass in the same map, so the signed value differs
        // from the value that is sent.
        genSign(params, new String[] {
                "domain", "pass"
        });
        encrypt(params, new String[] {
                "pass"
        });
        String url = "/mgr/api/term/chgpass";
        // A rejected or empty reply throws, as getDataStr does when KEYS[0] is empty or the post
        // fails.
        Result ret = getData(url, params);
        if (ret == null) {
            log.error("重置密码未返回有效结果");
            throw new RuntimeException("重置密码未返回有效结果");
        } else if (!ret.getState()) {
            log.error("重置密码失败：" + ret.getMsg());
            throw new RuntimeException(ret.getMsg());
        } else {
            log.info("重置密码成功！");
        }
    }

    /**
     * 发送请求
     * 
     * @param url
     *        请求接口地址
     * @param params
     *        请求参数
     * @return 响应内容
     */
    public static String getDataStr(String url, EMap params) {
        if (EStr.isEmpty(KEYS[0])) {
            log.error("本地私钥不存在");
            throw new RuntimeException("本地私钥不存在");
        }
        try {
            // The path is normalised so that "mgr/api/x" and "/mgr/api/x" both become SERVER_ROOT
            // + "/mgr/api/x".
            if (!url.startsWith("/")) url = "/" + url;
            return EHttp.me.postForm(SERVER_ROOT + url, params);
        } catch (Exception e) {
            log.error("发送请求时发生错误：" + e.getMessage());
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * 获取数据，自动转换为Result类型
     */
    public static Result getData(String url, EMap params) {
        String json = getDataStr(url, params);
        // An empty reply becomes null rather than a parse error, and callers such as chgpass treat
        // that null as failure.
        if (EStr.isEmpty(json)) return null;
        return Result.parseJson(json);
    }

    /**
     * 生成签名(md5)
     * 
     * @param params
     *        传递的参数
     * @param keys
     *        参数名组(按顺序)
     * @return {@code Map<String,Object>} 带签名的参数
     */
    public static EMap genSign(EMap params, String[] keys) {
        if (EStr.isEmpty(TOKEN)) {
            log.error("本地TOKEN不存在");
            throw new RuntimeException("本地TOKEN不存在");
        }
        StringBuffer sb = new StringBuffer();
        // The values are concatenated in the order of keys, with no separator. For example, keys
        // {"domain","pass"} with "a.com" and "x" produce md5("a.comx" + TOKEN).
        for (String key : keys) {
            sb.append(params.getStr(key));
        }
        try {
            String sign = ECode.md5(sb.toString() + TOKEN);
            // The signature is added under "sign" to the same map, which is changed in place and
            // also returned.
            params.set("sign", sign);
            return params;
        } catch (Exception e) {
            log.error("生成签名异常：{}", e.getMessage());
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * 使用公钥加密
     * 
     * @param params
     *        传递的参数
     * @param keys
     *        需加密的参数名组
     * @return {@code Map<String,Object>} 加密后的参数
     */
    public static EMap encrypt(EMap params, String[] keys) {
        if (EStr.isEmpty(KEYS[0])) {
            log.error("本地私钥不存在");
            throw new RuntimeException("本地私钥不存在");
        }
        try {
            for (String key : keys) {
                String val = params.getStr(key);
                // Empty values are left as they are instead of being encrypted.
                if (EStr.isEmpty(val)) continue;
                // The UTF-8 bytes are encrypted with the server key, and the Base64 text is
                // written back under the same parameter name.
                byte[] code = RsaKit.encryptByPublicKey(val.getBytes(EStr.UTF_8), KEYS[0]);
                params.set(key, RsaKit.encryptBASE64(code));
            }
            return params;
        } catch (Exception e) {
            log.error("加密异常：{}", e.getMessage());
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * 使用公钥解密
     * 
     * @param params
     *        传递的参数
     * @param keys
     *        需解密的参数名组
     * @return {@code Map<String,Object>} 解密后的参数
     */
    public static EMap decrypt(EMap params, String[] keys) {
        if (EStr.isEmpty(KEYS[0])) {
            log.error("本地私钥不存在");
            throw new RuntimeException("本地私钥不存在");
        }
        try {
            for (String key : keys) {
                String val = params.getStr(key);
                if (EStr.isEmpty(val)) continue;
                // The stored string is handed to RsaKit as is, and the decrypted bytes are turned
                // back into UTF-8 text under the same name.
                byte[] code = RsaKit.decryptByPublicKey(val, KEYS[0]);
                params.set(key, new String(code, EStr.UTF_8));
            }
            return params;
        } catch (Exception e) {
            log.error("解密异常：{}", e.getMessage());
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * 校验md5签名
     * 
     * @param params
     *        接收到的参数(带sign)
     * @param keys
     *        参数名组(按顺序)
     * @return 签名是否正确
     */
    public static boolean valiSign(EMap params, String[] keys) {
        if (EStr.isEmpty(TOKEN)) {
            log.error("本地TOKEN不存在");
            throw new RuntimeException("本地TOKEN不存在");
        }
        String signRes = params.getStr("sign");
        // A missing signature throws instead of returning false, so callers must handle both
        // outcomes.
        if (EStr.isEmpty(signRes)) {
            log.error("未找到签名");
            throw new RuntimeException("未找到签名");
        }
        StringBuffer sb = new StringBuffer();
        for (String key : keys) {
            sb.append(params.getStr(key));
        }
        try {
            // The expected signature is rebuilt exactly as genSign does it and compared to the
            // received one with a case-sensitive equals.
            String sign = ECode.md5(sb.toString() + TOKEN);
            if (!signRes.equals(sign)) return false;
            return true;
        } catch (Exception e) {
            log.error("签名校验异常：{}", e.getMessage());
            throw new RuntimeException(e.getMessage());
        }
    }

}
