/*
 * Enums for third-party APIs, parameter modes and user sources. getApi looks up the current
 * tenant's settings for an API through TpApiService.
 */
package itez.tp;

import itez.core.runtime.service.Ioc;
import itez.plat.main.service.TpApiService;

/**
 * 第三方接口公共定义
 */
public class ApiCommon {

	/**
	 * 第三方接口
	 */
	public enum TP {
		/**
		 * Each constant carries a display caption.
		 */
		WXMP("微信公众号"), TENCENT("腾讯云");

		private final String caption;

		private TP(String caption) {
			this.caption = caption;
		}

		public String getCaption() {
			return caption;
		}
	}

	/**
	 * 接口参数的使用方式：DEF 使用平台默认参数，SELF 使用本租户的参数
	 */
	public enum MODE {
		DEF, SELF
	}

	/**
	 * 用户来源：MGR 管理员添加，REG 用户注册
	 */
	public enum USR_SOURCE {
		MGR, REG
	}

	/**
	 * 当前租户的接口参数
	 */
	public static ApiConf getApi(TP tp) {
		return Ioc.get(TpApiService.class).getApi(tp);
	}

}
