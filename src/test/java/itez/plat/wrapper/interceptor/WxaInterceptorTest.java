/*
 * Checks that WxaInterceptor and WxaMsgInterceptor bind the base_comp_wx parameters of their own
 * type, WXA and OP respectively, to jfinal-weixin's thread config while the action runs. With no
 * row, WxaInterceptor throws ErrException. Rows of both types are deleted before and after, so
 * other data cannot change which config is picked.
 */
package itez.plat.wrapper.interceptor;

import static org.junit.Assert.*;

import com.jfinal.aop.Interceptor;
import com.jfinal.aop.Invocation;
import com.jfinal.plugin.activerecord.Db;

import itez.core.runtime.modules.ModuleManager;
import itez.kit.exception.ErrException;
import itez.plat.main.model.CompWx;
import itez.weixin.api.ApiConfig;
import itez.weixin.api.ApiConfigKit.ConfigType;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/** J73：微信拦截器在动作执行期间绑定 base_comp_wx 中对应类别的接口参数，之后移除 */
public class WxaInterceptorTest {

	/**
	 * Holds the config the action body saw, read after invoke returns.
	 */
	private final AtomicReference<ApiConfig> seen = new AtomicReference<>();

	/** 执行一个带拦截器的动作，动作记下当时的接口参数 */
	private void run(Interceptor inter) throws Exception {
		// The Invocation targets toString only to have a Method; the lambda is the action body,
		// and it reads the config bound for the current thread.
		new Invocation(this, Object.class.getMethod("toString"), new Interceptor[] { inter }, args -> {
			seen.set((ApiConfig) com.jfinal.weixin.sdk.api.ApiConfigKit.getApiConfig());
			return null;
		}, new Object[0]).invoke();
	}

	@Test
	public void bindConfig() throws Exception {
		ModuleManager.me.startDataBase();
		// With both types cleared, the first run must find no mini-program config.
		Db.use("main").update("delete from base_comp_wx where configType in ('WXA', 'OP')");
		try {
			run(new WxaInterceptor());
			fail();
		} catch (ErrException e) {
			assertEquals("未配置小程序的接口参数！", e.getMessage());
		}
		try {
			new CompWx().setConfigType("WXA").setAppId("wxa73").setAppSecret("s73").setToken("t73").save();
			new CompWx().setConfigType("OP").setAppId("op73").setAppSecret("s73").setToken("t73").setEncryptMessage(0).save();
			run(new WxaInterceptor());
			assertEquals("wxa73", seen.get().getAppId());
			assertEquals(ConfigType.WXA, seen.get().getType());
			run(new WxaMsgInterceptor());
			assertEquals("op73", seen.get().getAppId());
			assertEquals(ConfigType.OP, seen.get().getType());
			// 动作结束后不再绑定（未绑定时 jfinal-weixin 报错）
			Object after = null;
			try {
				after = com.jfinal.weixin.sdk.api.ApiConfigKit.getApiConfig();
			} catch (RuntimeException e) {
			}
			assertNotSame(seen.get(), after);
		} finally {
			Db.use("main").update("delete from base_comp_wx where configType in ('WXA', 'OP')");
		}
	}

}
