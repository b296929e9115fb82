/*
 * Builds Tencent Cloud SMS access objects from an ApiConf, by default the TENCENT one from
 * ApiCommon: a Credential made from its secretId and secretKey, an SmsClient bound to the fixed
 * ap-beijing region, and the smsAppId value. Credentials are kept in a static concurrent map
 * shared by all callers, and a disabled config yields null.
 */
package itez.tp.impl.tencent;

import com.tencentcloudapi.common.Credential;
import com.tencentcloudapi.sms.v20210111.SmsClient;

import itez.tp.ApiCommon;
import itez.tp.ApiConf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class TencentUtil {

    private static Map<Integer, Credential> CRED_CACHE = new ConcurrentHashMap<>();
    public static final String REGION = "ap-beijing";
    public static final Long INTERNATIONAL = 0L;    // 短信国内
    public static final Long SMSTYPE = 0L;    // 普通短信
    public static final Integer SEND_BAT_SIZE = 200;    // 腾讯短信批量发送最多包含200个手机号码

    public static Credential getCred() {
        return getCred(ApiCommon.getApi(ApiCommon.TP.TENCENT));
    }

    public static Credential getCred(ApiConf api) {
        if (!api.getEnable()) {
            return null;
        }

        // The cache key is the config's hashCode, so any config with an equal hashCode gets the
        // cached Credential without its keys being reread; entries are never removed.
        Integer hash = api.hashCode();
        if (CRED_CACHE.containsKey(hash)) {
            return CRED_CACHE.get(hash);
        }

        // 实例化一个认证对象，入参需要传入腾讯云账户 SecretId 和 SecretKey
        String secretId = api.getVal("secretId");
        String secretKey = api.getVal("secretKey");

        Credential cred = new Credential(secretId, secretKey);
        CRED_CACHE.put(hash, cred);
        return cred;
    }


    public static SmsClient getSmsClient() {
        return getSmsClient(ApiCommon.getApi(ApiCommon.TP.TENCENT));
    }

    public static SmsClient getSmsClient(ApiConf api) {
        // The same enable check sits in getCred, so a disabled config returns null here before any
        // client is built.
        if (!api.getEnable()) {
            return null;
        }
        Credential cred = getCred(api);

        // 实例化要请求产品的client对象
        return new SmsClient(cred, REGION);
    }

    public static String getSmsAppId() {
        return getSmsAppId(ApiCommon.getApi(ApiCommon.TP.TENCENT));
    }

    public static String getSmsAppId(ApiConf api) {
        return api.getVal("smsAppId");
    }
}
