/*
 * Inserts an enabled TENCENT row in base_tp_api and checks that TencentUtil builds the SMS client
 * and reads secretId and smsAppId from its data JSON.
 */
package itez.tp.impl.tencent;

import static org.junit.Assert.*;

import com.jfinal.plugin.activerecord.Db;

import itez.core.runtime.modules.ModuleManager;

import org.junit.Test;

/** J76：腾讯云短信客户端，参数取平台默认的 TENCENT 设置 */
public class TencentUtilTest {

	@Test
	public void smsClient() {
		ModuleManager.me.startDataBase();
		Db.use("main").update("delete from base_tp_api where code = 'TENCENT'");
		Db.use("main").update("insert into base_tp_api (id, code, data, enable) values ('t76', 'TENCENT', ?, 1)",
				"{\"secretId\":\"id76\",\"secretKey\":\"key76\",\"smsAppId\":\"1400076\"}");
		try {
			assertNotNull(TencentUtil.getSmsClient());
			assertEquals("id76", TencentUtil.getCred().getSecretId());
			assertEquals("1400076", TencentUtil.getSmsAppId());
			// Once enable is cleared, getSmsClient returns null, so the row is read again rather
			// than kept from the first call.
			Db.use("main").update("update base_tp_api set enable = 0 where id = 't76'");
			assertNull(TencentUtil.getSmsClient());
		} finally {
			Db.use("main").update("delete from base_tp_api where id = 't76'");
		}
	}

}
