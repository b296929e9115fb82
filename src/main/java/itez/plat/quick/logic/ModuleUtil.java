/*
 * Caches one ModuleWrapper per module code in a concurrent map, and returns null for codes that
 * ModuleManager does not know.
 */
package itez.plat.quick.logic;

import com.google.common.collect.Maps;

import itez.core.runtime.modules.ModuleBase;
import itez.core.runtime.modules.ModuleManager;

import java.util.Map;

/**
 * 逻辑模块工具
 * 
 */
public class ModuleUtil {

	private static final Map<String, ModuleWrapper> moduleCache = Maps.newConcurrentMap();

	/**
	 * 获取逻辑模块
	 * 
	 * @param moduleCode
	 * @return
	 */
	public static ModuleWrapper get(String moduleCode) {
		// Existence is checked before the cache, so an unknown code yields null even if a wrapper
		// was cached for it earlier.
		ModuleBase base = ModuleManager.me.getModule(moduleCode);
		if (base == null) {
			return null;
		}
		if (moduleCache.containsKey(moduleCode)) {
			return moduleCache.get(moduleCode);
		}
		ModuleWrapper wrapper = new ModuleWrapper(moduleCode);
		moduleCache.put(moduleCode, wrapper);
		return wrapper;
	}

}
