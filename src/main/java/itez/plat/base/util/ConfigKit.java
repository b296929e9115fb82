/*
 * Static shortcuts that fetch ConfigService from the Ioc container on every call and pass a
 * configuration code to it, returning the config record, its raw value, a boolean or an integer.
 */
package itez.plat.base.util;

import itez.core.runtime.service.Ioc;
import itez.plat.base.model.ConfigDefault;
import itez.plat.base.service.ConfigService;

public class ConfigKit {

	public static ConfigDefault getConfig(String code) {
		ConfigService ser = Ioc.get(ConfigService.class);
		return ser.getByCode(code);
	}

	public static String getValue(String code) {
		ConfigService ser = Ioc.get(ConfigService.class);
		return ser.getValue(code);
	}
	public static Boolean getBool(String code) {
		ConfigService ser = Ioc.get(ConfigService.class);
		return ser.getBool(code);
	}
	public static Integer getInt(String code) {
		ConfigService ser = Ioc.get(ConfigService.class);
		return ser.getInt(code);
	}
	
}
