/*
 * Saves four app1 versions, three for android and one for ios. It then checks that chk returns the
 * newest matching version or null, and that getApps filters by app and system.
 */
package itez.plat.main.service.impl;

import static org.junit.Assert.*;

import itez.core.runtime.service.Ioc;
import itez.plat.main.model.AppUpdate;
import itez.plat.main.service.AppUpdateService;

import org.junit.Test;

/** J51：App 版本更新检查 */
public class AppUpdateServiceTest {

	/** 最新版本按数字逐段比较（1.10.0 新于 1.9.2），只看同一 App 与系统；已是最新时为 null */
	@Test
	public void chkNewest() {
		Env.start(Env.D8, "base_app_update");
		AppUpdateService ser = Ioc.get(AppUpdateService.class);
		for (String[] v : new String[][] { { "android", "1.9.2" }, { "android", "1.10.0" }, { "android", "1.2" }, { "ios", "2.0.0" } })
			ser.save(new AppUpdate().setAppId("app1").setOsType(v[0]).setAppVer(v[1]).setUrl("http://127.0.0.1/app1-" + v[1] + ".apk"));
		AppUpdate upd = ser.chk("app1", "android", "1.0.0");
		assertEquals("1.10.0", upd.getAppVer());
		assertEquals("http://127.0.0.1/app1-1.10.0.apk", upd.getUrl());
		// 1.9.10 is still older than 1.10.0, because the second parts compare numerically as 9
		// against 10.
		assertEquals("1.10.0", ser.chk("app1", "android", "1.9.10").getAppVer());
		// 1.10 against the newest 1.10.0 gives null, so a version that is shorter but equal on its
		// present parts is not treated as older.
		assertNull(ser.chk("app1", "android", "1.10"));
		assertNull(ser.chk("app2", "android", "0.1"));
		assertEquals(3, ser.getApps("app1", "android").size());
	}

}
