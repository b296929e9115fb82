/*
 * Wraps a module looked up by code and works out which ActiveRecord database it uses.
 */
package itez.plat.quick.logic;

import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.DbPro;

import itez.core.runtime.modules.ModuleBase;
import itez.core.runtime.modules.ModuleManager;
import itez.core.wrapper.dbo.DbProp;

/**
 * 逻辑模块：已加载的模块及其数据库
 * 
 */
public class ModuleWrapper {

	private final ModuleBase module;

	public ModuleWrapper(String moduleCode) {
		// The lookup result is kept as is, so an unknown code leaves module null.
		this.module = ModuleManager.me.getModule(moduleCode);
	}

	public ModuleBase getModule() {
		return module;
	}

	/**
	 * 模块的数据库，没有自己数据库的模块使用主模块的数据库
	 * 
	 * @return
	 */
	public DbPro db() {
		DbProp prop = ModuleManager.me.getModuleDbProp(module.getModuleCode());
		if (prop == null) {
			prop = ModuleManager.me.getModuleDbProp(ModuleManager.DEFAULT_MODULE);
		}
		// Db.use selects the ActiveRecord config registered under the prop's rename; for example,
		// site is used when the module's config renames it to site.
		return Db.use(prop.getReName());
	}

}
